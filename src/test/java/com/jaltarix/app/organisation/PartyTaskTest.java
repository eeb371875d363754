/*
 * Drives the 党建任务 page of MainActivity's organisation tab under Robolectric against a
 * BackendServer that holds OrgScreens' organisation plus three party tasks for dept 100 and task
 * records for two of them. Tests open the page with OrgScreens.openTab, open a task's
 * TaskDetailActivity through openTask, and accept the task or go on to UploadTaskActivity. On that
 * screen, choosePeople runs the UploadPeopleActivityt picker and pickPhotos hands back pictures as
 * PictureSelector does, each result returned by hand through the shadow's receiveResult. Checks
 * read the server's store through storedRecord, its list of calls, and its objects, whose keys are
 * the uploaded files.
 */
package com.jaltarix.app.organisation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elvatra.mvpframework.TestXApplication;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltarix.app.AppTestSupport;
import com.jaltarix.app.R;
import com.jaltarix.app.ui.MainActivity;
import com.jaltarix.app.ui.activity.UploadPeopleActivityt;
import com.jaltarix.app.ui.fragment.dangjTaskFragment.TaskDetailActivity;
import com.jaltarix.app.ui.fragment.dangjTaskFragment.UploadTaskActivity;
import com.jaltarix.app.utils.OosSettings;
import com.jaltarix.standin.BackendServer;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The organisation tab's page 党建任务: the department's party tasks, accepting one, and uploading
 * its meeting record, on the tests' own organisation and tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class PartyTaskTest {

    /**
     * Holds the picture files pickPhotos writes; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set again in each setUp; the task helpers and storedRecord write to and read from its store.
     */
    private BackendServer server;

    /**
     * Tasks of 北关镇党委 (dept 100), newest first: 91 not yet accepted, 92 accepted, 93 done.
     */
    @Before
    public void setUp() {
        // The tasks and records are written under the server's lock, before TESTER logs in, so the
        // page's first request already finds them.
        server = AppTestSupport.server();
        OrgScreens.addOrganisation(server);
        synchronized (server) {
            // Task 91 gets no record: it is waiting and not yet accepted, so accepting it must
            // create its record.
            task(91, "召开北关支委会", "<p>讨论北关社区工作。</p>", "2024-06-10 08:00:00", "2024-06-11", "2024-06-20");
            task(92, "北关党员大会", "<p>全体党员参加。</p>", "2024-06-05 08:00:00", "2024-06-06", "2024-06-25");
            task(93, "北关主题党日", "<p>开展主题党日。</p>", "2024-06-01 08:00:00", "2024-06-02", "2024-06-08");
            // Task 92's record is accepted but has no description or files, so 92 is still
            // waiting.
            record(92, "").put("files", "");
            ObjectNode done = record(93, "开展了主题党日活动。");
            done.put("files", "img/task-1.png");
            done.put("address", "北关社区服务中心");
            done.put("times", "2024-06-03 09:00");
            // User ids 301 and 302 are 韩梅 and 马力, and 303 is 朱红; the done task's detail shows them
            // by name.
            done.put("joinUserIds", "301,302");
            done.put("leaveUserIds", "303");
            done.put("absentUserIds", "");
            done.put("userId", 301);
            done.put("finishTime", "2024-06-03 11:00:00");
        }
        AppTestSupport.logIn(server, OrgScreens.TESTER);
    }

    /**
     * Each task is tied to dept 100 twice, through deptId and as the only entry of deptIds.
     */
    private void task(int id, String name, String des, String created, String begin, String end) {
        ObjectNode task = server.store().list("partyTasks").addObject();
        task.put("id", id);
        task.put("name", name);
        task.put("des", des);
        task.put("deptId", 100);
        task.putArray("deptIds").add(100);
        task.put("createTime", created);
        task.put("beginTime", begin);
        task.put("endTime", end);
    }

    /**
     * Each record belongs to dept 100 and is accepted by user 301, TESTER's userId, with isBack
     * "0"; callers add the remaining fields.
     */
    private ObjectNode record(int taskId, String doDes) {
        ObjectNode record = server.store().list("partyTaskRecords").addObject();
        record.put("taskId", taskId);
        record.put("deptId", 100);
        record.put("isAccept", "1");
        record.put("acceptUserId", 301);
        record.put("isBack", "0");
        record.put("doDes", doDes);
        return record;
    }

    /**
     * The match must be on both task and department; the Jackson deepCopy means that later writes
     * to the store, or by the caller, leave the returned node and the store apart. Returns null
     * when no record matches.
     */
    private ObjectNode storedRecord(int taskId) {
        synchronized (server) {
            for (ObjectNode record : server.store().rows("partyTaskRecords")) {
                if (record.path("taskId").asInt() == taskId && record.path("deptId").asInt() == 100) {
                    return record.deepCopy();
                }
            }
            return null;
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static XRecyclerView taskList(MainActivity main) {
        // The task list is the recyclerView found from the grandparent of the 待处理 tab, so the
        // search starts within the page that holds it.
        return (XRecyclerView) ((View) main.findViewById(R.id.tv_wait).getParent().getParent()).findViewById(R.id.recyclerView);
    }

    /** The task detail of a row of the page's list, as the row opens it. */
    private static TaskDetailActivity openTask(MainActivity main, int position) {
        // Rows are in the list's order, newest first: 0 is task 91 and 1 is task 92.
        OrgScreens.row(taskList(main), position).performClick();
        TaskDetailActivity detail = OrgScreens.next(main, TaskDetailActivity.class);
        // The detail's title stays empty until its request returns, so a non-empty title means the
        // task has loaded.
        AppTestSupport.waitFor(() -> text(detail, R.id.tv_title1).length() > 0);
        return detail;
    }

    @Test
    public void listTasksByStateOpenOneAndAcceptIt() {
        MainActivity main = OrgScreens.openTab("党建任务").get();
        // Waiting shows 91 and 92 and done shows 93, so the counts are 2 and 1; both the tab text
        // and the badge are waited for, since they may fill at different times.
        AppTestSupport.waitFor(() -> text(main, R.id.tv_wait).equals("待处理(2)") && text(main, R.id.tv_num).equals("2"));
        assertEquals("已处理(1)", text(main, R.id.tv_already));
        // the tab's badge: the department's tasks not done
        assertEquals("2", text(main, R.id.tv_num));
        assertEquals(List.of("召开北关支委会", "发布日期：2024-06-10 08:00:00", "开始日期：2024-06-11", "结束日期：2024-06-20"),
                OrgScreens.texts(OrgScreens.row(taskList(main), 0)));
        assertEquals(2, taskList(main).getAdapter().getItemCount());

        TaskDetailActivity detail = openTask(main, 0);
        assertEquals(List.of("召开北关支委会", "发布时间：2024-06-10 08:00:00", "开始时间：2024-06-11", "结束时间：2024-06-20", "接收任务"),
                List.of(text(detail, R.id.tv_title1), text(detail, R.id.tv_time), text(detail, R.id.tv_stime),
                        text(detail, R.id.tv_etime), text(detail, R.id.tv_upload)));
        // The description is HTML shown in a WebView, so the test reads the data last loaded into
        // it instead of a text.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.tv_content)).getLastLoadDataWithBaseURL().data
                .contains("<p>讨论北关社区工作。</p>"));

        detail.findViewById(R.id.tv_upload).performClick();
        assertTrue(AppTestSupport.waitForToast("接收成功"));
        // After accepting, the button changes to the upload action.
        AppTestSupport.waitFor(() -> text(detail, R.id.tv_upload).equals("上传资料"));
        assertEquals("上传资料", text(detail, R.id.tv_upload));
        // Accepting stores a record for 91 with the accepting user 301; storedRecord is called
        // twice and reads a fresh copy each time.
        assertEquals("1", storedRecord(91).path("isAccept").asText());
        assertEquals(301, storedRecord(91).path("acceptUserId").asInt());

        main.findViewById(R.id.tv_already).performClick();
        // Done holds only task 93, which has finishTime and a description.
        AppTestSupport.waitFor(() -> "北关主题党日".equals(OrgScreens.texts(OrgScreens.row(taskList(main), 0)).get(0)));
        assertEquals(1, taskList(main).getAdapter().getItemCount());
    }

    @Test
    public void anAcceptedTaskOffersTheUploadAndADoneOneShowsItsRecord() {
        MainActivity main = OrgScreens.openTab("党建任务").get();
        // Row 1 is task 92, whose record is accepted, so the detail offers the upload at once.
        TaskDetailActivity accepted = openTask(main, 1);
        AppTestSupport.waitFor(() -> text(accepted, R.id.tv_upload).equals("上传资料"));
        assertEquals("北关党员大会", text(accepted, R.id.tv_title1));
        // The record section and the files list are hidden while the task has no record
        // description.
        assertFalse(accepted.findViewById(R.id.ll_contain).isShown());
        assertFalse(accepted.findViewById(R.id.recyclerView).isShown());
        accepted.findViewById(R.id.tv_upload).performClick();
        Intent upload = shadowOf(accepted).getNextStartedActivity();
        assertEquals(UploadTaskActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("92", upload.getStringExtra("id"));
        // Clicking the upload starts the upload screen without calling the server's accept route
        // again.
        assertFalse(server.calls().contains("app/org/accept"));

        main.findViewById(R.id.tv_already).performClick();
        AppTestSupport.waitFor(() -> "北关主题党日".equals(OrgScreens.texts(OrgScreens.row(taskList(main), 0)).get(0)));
        TaskDetailActivity done = openTask(main, 0);
        AppTestSupport.waitFor(() -> text(done, R.id.tv_des).length() > 0);
        // The user id lists are turned into names, and an empty absentUserIds is shown as 无.
        assertEquals(List.of("开展了主题党日活动。", "韩梅,马力", "朱红", "无"),
                List.of(text(done, R.id.tv_des), text(done, R.id.tv_people), text(done, R.id.tv_qj_people),
                        text(done, R.id.tv_qx_people)));
        assertTrue(done.findViewById(R.id.ll_contain).isShown());
        assertFalse(done.findViewById(R.id.tv_upload).isShown());
        XRecyclerView files = done.findViewById(R.id.recyclerView);
        // The record's files string holds one path, so the files list has one row.
        assertEquals(1, files.getAdapter().getItemCount());
    }

    @Test
    public void uploadTheMeetingRecordOfATask() throws IOException {
        ActivityController<MainActivity> tab = OrgScreens.openTab("党建任务");
        MainActivity main = tab.get();
        // Task 92 is the one uploaded, so its record moves the task from waiting to done.
        TaskDetailActivity detail = openTask(main, 1);
        AppTestSupport.waitFor(() -> text(detail, R.id.tv_upload).equals("上传资料"));
        detail.findViewById(R.id.tv_upload).performClick();
        UploadTaskActivity upload = OrgScreens.next(detail, UploadTaskActivity.class);

        ((EditText) upload.findViewById(R.id.ed_content)).setText("支委会讨论了北关社区工作。");
        ((EditText) upload.findViewById(R.id.tv_location)).setText("北关社区服务中心");

        // the time picker: the wheels turned to 2024-06-12 14:30, then 确定
        upload.findViewById(R.id.tv_time).performClick();
        // The picker is the last dialog shown; its datePickerView holds five NumberPicker wheels:
        // year, month, day, hour and minute.
        Dialog timePicker = ShadowDialog.getLatestDialog();
        ViewGroup wheels = timePicker.findViewById(R.id.datePickerView);
        int[] chosen = {2024, 6, 12, 14, 30};
        for (int i = 0; i < chosen.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(chosen[i]);
        }
        NumberPicker minute = (NumberPicker) wheels.getChildAt(4);
        // NumberPicker.setValue does not call the change listener, so the minute's listener is
        // called by hand to pass the chosen value on.
        shadowOf(minute).getOnValueChangeListener().onValueChange(minute, 0, 30);
        assertTrue(wheels.isShown());
        timePicker.findViewById(R.id.tv_sure).performClick();
        assertEquals("2024-06-12 14:30", text(upload, R.id.tv_time));

        // Each button opens the picker for one role: participants 韩梅 and 马力 (301, 302), absent 牛群
        // (304), and on leave 朱红 (303).
        choosePeople(upload, R.id.tv_add_people1, "韩梅", "马力");
        choosePeople(upload, R.id.tv_no_people1, "牛群");
        choosePeople(upload, R.id.tv_qj_people1, "朱红");
        assertEquals(List.of("韩梅,马力", "牛群", "朱红"),
                List.of(text(upload, R.id.tv_add_people), text(upload, R.id.tv_no_people), text(upload, R.id.tv_qj_people)));

        // three photos from the album, each put into the object store in turn; the second is deleted
        List<String> before = new ArrayList<>(server.objects().keySet());
        // The grid then shows one item more than the pictures, so three pictures make four items.
        pickPhotos(upload, 3);
        XRecyclerView grid = upload.findViewById(R.id.recyclerView);
        assertTrue(AppTestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 4));
        List<String> uploaded = new ArrayList<>(server.objects().keySet());
        uploaded.removeAll(before);
        // Comparing the key lists before and after the pick gives each new object, one per
        // picture.
        assertEquals(3, uploaded.size());
        for (String key : uploaded) {
            assertTrue(key, key.startsWith("hbdjcloud/"));
        }
        // Deleting row 1 removes the second picture, so only the first and third keys should end
        // up in the record.
        OrgScreens.row(grid, 1).findViewById(R.id.img_del).performClick();
        AppTestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(3, grid.getAdapter().getItemCount());

        upload.findViewById(R.id.tv_sure).performClick();
        // The toast and the finishing upload screen together show that the server accepted the
        // record.
        assertTrue(AppTestSupport.waitForToast("上传成功") && upload.isFinishing());
        // the detail screen closes on the upload's event
        assertTrue(detail.isFinishing());

        ObjectNode record = storedRecord(92);
        // The picked names are stored as user ids: join 301,302, absent 304 and leave 303.
        assertEquals(List.of("支委会讨论了北关社区工作。", "北关社区服务中心", "2024-06-12 14:30", "301,302", "304", "303"),
                List.of(record.path("doDes").asText(), record.path("address").asText(), record.path("times").asText(),
                        record.path("joinUserIds").asText(), record.path("absentUserIds").asText(),
                        record.path("leaveUserIds").asText()));
        // Each stored file is the server's URL followed by the object key, kept in the order the
        // pictures were picked.
        assertEquals(List.of(server.url() + uploaded.get(0), server.url() + uploaded.get(2)),
                Arrays.asList(record.path("files").asText().split(",")));

        // back on the tab: the task has moved to the done ones
        tab.pause().resume();
        // and the waiting list's refresh has ended (a switch of list asked for meanwhile is dropped)
        AppTestSupport.waitFor(() -> text(main, R.id.tv_num).equals("1") && text(main, R.id.tv_wait).equals("待处理(1)")
                && taskList(main).getAdapter().getItemCount() == 1
                && AppTestSupport.settled(taskList(main)));
        // Task 91 is the only one still waiting, so the badge falls from 2 to 1.
        assertEquals("1", text(main, R.id.tv_num));
        main.findViewById(R.id.tv_already).performClick();
        AppTestSupport.waitFor(() -> taskList(main).getAdapter().getItemCount() == 2);
        // Task 92 is the newest done task, so it comes before 93 in the done list.
        assertEquals("北关党员大会", OrgScreens.texts(OrgScreens.row(taskList(main), 0)).get(0));
        assertEquals(List.of("待处理(1)", "已处理(2)"), List.of(text(main, R.id.tv_wait), text(main, R.id.tv_already)));
    }

    @Test
    public void theUploadChecksItsFieldsAndSendsNothingIncomplete() throws IOException {
        // The upload screen is built directly for task 92, with no detail screen before it.
        UploadTaskActivity upload = Robolectric.buildActivity(UploadTaskActivity.class,
                new Intent().putExtra("id", "92").putExtra("back", "0")).setup().get();
        upload.findViewById(R.id.tv_sure).performClick();
        // Each press of 确定 names the first missing field, in order: description, address, files,
        // then participants.
        assertEquals("请输入描述", ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.ed_content)).setText("支委会记录");
        upload.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.tv_location)).setText("北关社区");
        upload.findViewById(R.id.tv_sure).performClick();
        assertEquals("请上传附件", ShadowToast.getTextOfLatestToast());
        pickPhotos(upload, 1);
        XRecyclerView grid = upload.findViewById(R.id.recyclerView);
        // Two items: the one picture plus the grid's extra item.
        AppTestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        upload.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择参与人员", ShadowToast.getTextOfLatestToast());

        // None of the incomplete presses reached the server, and the record's empty description is
        // unchanged.
        assertFalse(server.calls().contains("app/org/doTask"));
        assertEquals("", storedRecord(92).path("doDes").asText());
    }

    @Test
    public void thePeoplePickerLeavesOutTheParticipantsAndReturnsNothingWhenNobodyIsTicked() {
        UploadTaskActivity upload = Robolectric.buildActivity(UploadTaskActivity.class,
                new Intent().putExtra("id", "92").putExtra("back", "0")).setup().get();
        choosePeople(upload, R.id.tv_add_people1, "马力");
        assertEquals("马力", text(upload, R.id.tv_add_people));

        upload.findViewById(R.id.tv_no_people1).performClick();
        // The picker Intent for absent people carries the ids already chosen as participants, here
        // 马力's 302.
        Intent intent = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(List.of("302"), intent.getStringArrayListExtra("list"));
        UploadPeopleActivityt picker = Robolectric.buildActivity(UploadPeopleActivityt.class, intent).setup().get();
        XRecyclerView people = picker.findViewById(R.id.recyclerView);
        // Called only to wait until the picker's list has loaded.
        OrgScreens.row(people, 0);
        assertEquals("选择缺席人员", text(picker, R.id.tv_title));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < people.getAdapter().getItemCount(); i++) {
            names.add(OrgScreens.texts(OrgScreens.row(people, i)).get(0));
        }
        // Four users minus the participant 马力 leaves three rows, in the store's order.
        assertEquals(List.of("韩梅", "朱红", "牛群"), names);
        // ticked and unticked again: nobody is chosen
        OrgScreens.row(people, 1).performClick();
        // The second click on the same row unticks it again, so nothing is chosen.
        OrgScreens.row(people, 1).performClick();
        picker.findViewById(R.id.tv_sure).performClick();
        assertTrue(picker.isFinishing());
        // With nothing chosen the picker finishes without a result Intent, and the upload screen
        // keeps showing 请选择.
        assertNull(shadowOf(picker).getResultIntent());
        shadowOf(upload).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("请选择", text(upload, R.id.tv_no_people));
    }

    @Test
    public void aReturnedTaskKeepsItsParticipantsAndAFailedPictureAddsNothing() throws Exception {
        // the storage cannot be reached
        OosSettings.save("http://127.0.0.1:1", server.url());
        // With back "1" the screen loads task 93's record, so its participants and its one file
        // are filled in.
        ActivityController<UploadTaskActivity> screen = Robolectric.buildActivity(UploadTaskActivity.class,
                new Intent().putExtra("id", "93").putExtra("back", "1")).setup();
        UploadTaskActivity upload = screen.get();
        assertTrue(AppTestSupport.waitFor(() -> text(upload, R.id.tv_add_people).equals("韩梅,马力")));
        // the absent picker leaves out the loaded participants
        upload.findViewById(R.id.tv_no_people1).performClick();
        // The absent picker leaves out both loaded participants, 301 and 302.
        assertEquals(List.of("301", "302"), shadowOf(upload).getNextStartedActivityForResult().intent.getStringArrayListExtra("list"));

        // a picture whose upload fails: the loading dialog (no 从相册选择 in it) closes, the loaded file stays alone
        // (a second 从相册选择 right after the last would count as a double tap)
        TestXApplication.forgetLastPick();
        pickPhotos(upload, 1);
        // The loading dialog is a different dialog from the upload choice, which is why the album
        // view is missing from it; the test waits until it has closed.
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_xc) == null
                && !ShadowDialog.getLatestDialog().isShowing()));
        // Two items are the loaded file plus the grid's extra item; the failed picture added none.
        assertEquals(2, ((XRecyclerView) upload.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // closed screens leave the event bus
        ActivityController<TaskDetailActivity> detail = Robolectric.buildActivity(TaskDetailActivity.class,
                new Intent().putExtra("id", "93").putExtra("back", "0").putExtra("type", "2")).setup();
        AppTestSupport.waitFor(() -> text(detail.get(), R.id.tv_title1).length() > 0);
        // Destroying both screens must take them off the default EventBus; both are checked
        // afterwards.
        detail.pause().stop().destroy();
        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(detail.get()));
        assertFalse(EventBus.getDefault().isRegistered(upload));
    }

    /**
     * Opens the people picker from the upload screen, ticks these people, presses 确定 and hands
     * the picker's result back to the upload screen.
     */
    private static void choosePeople(UploadTaskActivity upload, int button, String... names) {
        // The button both chooses the picker's role and starts it for a result, and that Intent is
        // taken from the shadow.
        upload.findViewById(button).performClick();
        Intent intent = shadowOf(upload).getNextStartedActivityForResult().intent;
        UploadPeopleActivityt picker = Robolectric.buildActivity(UploadPeopleActivityt.class, intent).setup().get();
        XRecyclerView people = picker.findViewById(R.id.recyclerView);
        // Waits for the first row, so the loop below reads a loaded list.
        OrgScreens.row(people, 0);
        for (String name : names) {
            for (int i = 0; i < people.getAdapter().getItemCount(); i++) {
                View row = OrgScreens.row(people, i);
                // A name is matched against the whole texts of each row, and every row holding it
                // is clicked, which toggles that row's tick.
                if (OrgScreens.texts(row).contains(name)) {
                    row.performClick();
                }
            }
        }
        picker.findViewById(R.id.tv_sure).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result is handed back with the original request Intent, as
        // Activity.onActivityResult would get it.
        shadowOf(upload).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Chooses 从相册选择 in the upload dialog and hands pictures back as the picture selector
     * returns them (PictureSelector's result extras).
     */
    private void pickPhotos(UploadTaskActivity upload, int count) throws IOException {
        upload.findViewById(R.id.img_upload).performClick();
        View album = ShadowDialog.getLatestDialog().findViewById(R.id.tv_xc);
        // The album choice must be visible in the dialog; a dialog without it fails here.
        assertTrue(album.isShown());
        album.performClick();
        Intent selector = shadowOf(upload).getNextStartedActivityForResult().intent;
        ArrayList<LocalMedia> media = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each picture is a real PNG copied from the app's resources into the temporary
            // folder, so the path leads to a readable image.
            File photo = folder.newFile("photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(java.nio.file.Files.readAllBytes(new File("src/main/res/mipmap-xhdpi/ic_phb_1.png").toPath()));
            }
            LocalMedia item = new LocalMedia();
            item.setPath(photo.getPath());
            media.add(item);
        }
        // The picture selector's request is answered with RESULT_OK and the media list in
        // PictureSelector's own extras.
        shadowOf(upload).receiveResult(selector, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
    }
}

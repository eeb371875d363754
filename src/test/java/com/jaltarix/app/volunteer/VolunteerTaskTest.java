/*
 * Robolectric tests of the service tab's volunteer tasks: the state tabs of the task list, a
 * task's detail with other people's work, accepting a task and finishing it with a description and
 * photos. setUp resets the server's tasks and records to fixed fixtures, then signs in "liming".
 * openTasks() goes from the main screen through the service tab to the task list. openDetail()
 * opens the detail from a list row. pickPhotos() answers the picture selector with real image
 * files from a temporary folder. Each record is keyed by task id and user id, and its status "1"
 * is accepted, "2" done.
 */
package com.jaltarix.app.volunteer;

import static com.jaltarix.app.AppTestSupport.click;
import static com.jaltarix.app.AppTestSupport.started;
import static com.jaltarix.app.AppTestSupport.texts;
import static com.jaltarix.app.AppTestSupport.waitFor;
import static com.jaltarix.app.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.elvatra.mvpframework.TestXApplication;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltarix.app.AppTestSupport;
import com.jaltarix.app.R;
import com.jaltarix.app.ui.MainActivity;
import com.jaltarix.app.ui.user.task.MyTaskActivity;
import com.jaltarix.app.ui.user.task.TaskDetailActivity;
import com.jaltarix.app.ui.user.task.ZyUploadTaskActivity;
import com.jaltarix.app.utils.OosSettings;
import com.jaltarix.standin.BackendServer;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The service tab's volunteer tasks (志愿服务) against the backend stand-in: the user's tasks by
 * state, a task's detail with who has done it, accepting it and finishing it with a description
 * and photos, on the tests' own tasks for 李明 (第一党支部).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class VolunteerTaskTest {

    /**
     * Holds the picked photo files; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set fresh in setUp; the tests use its store, its object keys, its base URL and its log of
     * calls.
     */
    private BackendServer server;

    /**
     * Tasks open to 李明, newest first: 91 not accepted (赵丽 has done it), 92 accepted, 93 done by
     * him; 94 belongs to another branch.
     */
    @Before
    public void setUp() {
        server = AppTestSupport.server();
        synchronized (server) {
            server.store().list("volunteerTasks").removeAll();
            server.store().list("volunteerRecords").removeAll();
            // Arguments are id, department, name, description, creation time, begin and end date.
            // Department 2 is the user's branch, 1 the committee above it, 3 another branch.
            task(91, 2, "清理河道垃圾", "沿河清理垃圾两小时。", "2024-06-10 08:00:00", "2024-06-15", "2024-06-16");
            task(92, 1, "社区义诊服务", "协助医生为老人义诊。", "2024-06-05 08:00:00", "2024-06-08", "2024-06-30");
            task(93, 2, "植树活动", "在河堤植树。", "2024-06-01 08:00:00", "2024-06-02", "2024-06-03");
            task(94, 3, "东关村修路", "协助修路。", "2024-06-11 08:00:00", "2024-06-12", "2024-06-13");
            // Arguments are task id, user id, status, description, comma-separated files and
            // finish time. User 2 is the signed-in user. Task 91 has only user 3's finished work,
            // so the signed-in user has not accepted it yet.
            record(91, 3, "2", "清理了东岸的垃圾。", "img/task-1.png,img/article.png", "2024-06-15 11:00:00");
            record(92, 2, "1", "", "", "");
            record(93, 2, "2", "种下了五棵树。", "img/task-1.png", "2024-06-02 10:00:00");
        }
        AppTestSupport.logIn(server, "liming");
    }

    @Test
    public void tasksListByStateAndOneIsAcceptedFromItsDetail() {
        MyTaskActivity tasks = openTasks().get();
        // The unfinished tab holds 91 (not accepted) and 92 (accepted), newest creation time
        // first. 93 is done, and 94 belongs to another branch.
        assertEquals(List.of("清理河道垃圾", "2024-06-10 08:00:00", "社区义诊服务", "2024-06-05 08:00:00"), rowTexts(tasks));
        click(tasks.findViewById(R.id.mTabLayout), "已完成");
        assertTrue(waitFor(() -> rowTexts(tasks).equals(List.of("植树活动", "2024-06-01 08:00:00"))));
        click(tasks.findViewById(R.id.mTabLayout), "未完成");
        assertTrue(waitFor(() -> rowTexts(tasks).size() == 4));

        TaskDetailActivity detail = openDetail(tasks, "清理河道垃圾");
        // the task on top, then who has done it, with the text and files of each
        assertEquals(List.of("清理河道垃圾", "开始时间：2024-06-15", "结束时间：2024-06-16", "发布机构：第一党支部",
                "任务描述：沿河清理垃圾两小时。", "赵丽", "2024-06-15 11:00:00", "清理了东岸的垃圾。"),
                texts(rows(detail)));
        // Row 1 is user 3's work, and its nested list holds the two files of that record.
        XRecyclerView files = rows(detail).getChildAt(1).findViewById(R.id.recyclerView);
        assertEquals(2, files.getAdapter().getItemCount());
        // a tapped file opens the preview on that file
        files.getRecyclerView().getChildAt(1).performClick();
        // The preview starts at the tapped file's position, here 1.
        assertEquals(1, shadowOf(detail).getNextStartedActivity().getIntExtra("index", -1));
        // on return, newer work without files takes that row: it shows none of the files before
        synchronized (server) {
            // Newer work by user 6, with no files, comes first among the records and so takes row
            // 1.
            record(91, 6, "2", "清理了西岸的垃圾。", "", "2024-06-16 09:00:00");
        }
        // Pausing and resuming the detail makes it reload, as returning from another screen does.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        assertTrue(waitFor(() -> texts(rows(detail)).contains("清理了西岸的垃圾。")));
        // The reused row must hide the file list left over from the earlier record.
        assertFalse(rows(detail).getChildAt(1).findViewById(R.id.recyclerView).isShown());
        // The user has no record for task 91, so only the accept button is offered.
        assertTrue(detail.findViewById(R.id.tv_get).isShown());
        assertFalse(detail.findViewById(R.id.tv_deal).isShown());

        detail.findViewById(R.id.tv_get).performClick();
        assertTrue(waitForToast("接收成功"));
        assertFalse(detail.findViewById(R.id.tv_get).isShown());
        assertTrue(detail.findViewById(R.id.tv_deal).isShown());
        ObjectNode record = stored(91, 2);
        // Accepting stores a record with isAccept "1" and status "1" for the signed-in user.
        assertEquals(List.of("1", "1"), List.of(record.path("isAccept").asText(), record.path("status").asText()));

        detail.findViewById(R.id.tv_deal).performClick();
        Intent upload = shadowOf(detail).getNextStartedActivity();
        assertEquals(ZyUploadTaskActivity.class.getName(), upload.getComponent().getClassName());
        // The task id is passed as a string extra.
        assertEquals("91", upload.getStringExtra("id"));
    }

    @Test
    public void anAcceptedTaskIsFinishedWithADescriptionAndPhotosAndThenListsAsFinished() throws IOException {
        ActivityController<MyTaskActivity> controller = openTasks();
        MyTaskActivity tasks = controller.get();
        TaskDetailActivity detail = openDetail(tasks, "社区义诊服务");
        assertEquals(List.of("社区义诊服务", "开始时间：2024-06-08", "结束时间：2024-06-30", "发布机构：城关镇党委",
                "任务描述：协助医生为老人义诊。"), texts(rows(detail)));
        assertFalse(detail.findViewById(R.id.tv_get).isShown());
        detail.findViewById(R.id.tv_deal).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        ZyUploadTaskActivity upload = Robolectric.buildActivity(ZyUploadTaskActivity.class, next).setup().get();
        assertEquals("完成任务", ((TextView) upload.findViewById(R.id.tv_title)).getText().toString());

        ((EditText) upload.findViewById(R.id.ed_content)).setText("为三十位老人量了血压。");
        // two photos from the album, put into the object store one after the other
        List<String> before = new ArrayList<>(server.objects().keySet());
        pickPhotos(upload, 2);
        XRecyclerView grid = upload.findViewById(R.id.recyclerView);
        // Three items in the grid for two photos, and the separate upload image is hidden.
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 3));
        assertFalse(upload.findViewById(R.id.img_upload).isShown());
        List<String> uploaded = new ArrayList<>(server.objects().keySet());
        uploaded.removeAll(before);
        assertEquals(2, uploaded.size());
        for (String key : uploaded) {
            // Each key lies under "hbdjcloud/" and ends in ".jpg", although the picked files are
            // PNGs.
            assertTrue(key, key.startsWith("hbdjcloud/") && key.endsWith(".jpg"));
        }

        upload.findViewById(R.id.tv_sure).performClick();
        assertTrue(waitForToast("完成成功"));
        assertTrue(upload.isFinishing());
        ObjectNode record = stored(92, 2);
        assertEquals("2", record.path("status").asText());
        assertEquals("为三十位老人量了血压。", record.path("des").asText());
        // The record's files are the full URLs of the uploads, joined with commas in upload order.
        assertEquals(List.of(server.url() + uploaded.get(0), server.url() + uploaded.get(1)),
                Arrays.asList(record.path("files").asText().split(",")));
        synchronized (server) {
            // the task's hours go to the user
            assertEquals(30 + 3, server.user("liming").path("hours").asInt());
        }

        // back on the list: the task has moved to the finished ones
        controller.pause().resume();
        assertTrue(waitFor(() -> rowTexts(tasks).equals(List.of("清理河道垃圾", "2024-06-10 08:00:00"))));
        click(tasks.findViewById(R.id.mTabLayout), "已完成");
        // Four texts are two rows: 92 and 93, each with title and time, and 92 comes first as the
        // newer one.
        assertTrue(waitFor(() -> rowTexts(tasks).size() == 4));
        assertEquals("社区义诊服务", rowTexts(tasks).get(0));
        // its detail now shows his work and offers neither button
        TaskDetailActivity done = openDetail(tasks, "社区义诊服务");
        assertTrue(waitFor(() -> texts(rows(done)).contains("为三十位老人量了血压。")));
        assertTrue(texts(rows(done)).contains("李明"));
        assertFalse(done.findViewById(R.id.tv_get).isShown());
        assertFalse(done.findViewById(R.id.tv_deal).isShown());
    }

    @Test
    public void finishingChecksDescriptionAndPhotosAndSendsNothingIncomplete() throws Exception {
        // the storage cannot be reached
        OosSettings.save("http://127.0.0.1:1", server.url());
        ActivityController<ZyUploadTaskActivity> screen = Robolectric.buildActivity(ZyUploadTaskActivity.class,
                new Intent().putExtra("id", "92")).setup();
        ZyUploadTaskActivity upload = screen.get();
        upload.findViewById(R.id.tv_sure).performClick();
        // Submitting with no description stops at the description check.
        assertEquals("请输入描述", ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.ed_content)).setText("  ");
        upload.findViewById(R.id.tv_sure).performClick();
        // A description of spaces also counts as empty, so a second toast of the same text is
        // shown.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请输入描述", ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.ed_content)).setText("为老人量了血压。");
        upload.findViewById(R.id.tv_sure).performClick();
        // With a description but no attachment, the check moves on to the attachment.
        assertEquals("请上传附件", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // a photo whose upload fails: the dialog closes and no attachment is kept
        // (a second 从相册选择 right after the last would count as a double tap)
        TestXApplication.forgetLastPick();
        pickPhotos(upload, 1);
        // (the latest dialog is the loading one once the photo dialog, with its 从相册选择, is passed)
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_xc) == null
                && !ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(upload.findViewById(R.id.img_upload).isShown());
        upload.findViewById(R.id.tv_sure).performClick();
        assertEquals("请上传附件", ShadowToast.getTextOfLatestToast());

        // No incomplete submission reaches the server, and the record stays accepted with status
        // "1".
        assertFalse(server.calls().contains("app/volunteer/doTask"));
        assertEquals("1", stored(92, 2).path("status").asText());
        // the closed screen leaves the event bus
        screen.pause().stop().destroy();
        // Destroying the screen must also unregister it from the default event bus.
        assertFalse(EventBus.getDefault().isRegistered(upload));
    }

    // ---- helpers

    private void task(int id, int dept, String name, String des, String created, String begin, String end) {
        ObjectNode task = server.store().list("volunteerTasks").addObject();
        // Every task is worth 3 hours, which the hours check in the finishing test relies on.
        task.put("id", id).put("name", name).put("des", des).put("deptId", dept).put("hours", 3)
                .put("createTime", created).put("beginTime", begin).put("endTime", end);
    }

    private void record(int taskId, int userId, String status, String des, String files, String finished) {
        // Every fixture record is marked accepted.
        server.store().list("volunteerRecords").addObject().put("taskId", taskId).put("userId", userId)
                .put("isAccept", "1").put("status", status).put("des", des).put("files", files).put("finishTime", finished);
    }

    private ObjectNode stored(int taskId, int userId) {
        synchronized (server) {
            // Returns a deep copy of the first record matching both ids. If none matches, it fails
            // while still holding the lock.
            for (ObjectNode record : server.store().rows("volunteerRecords")) {
                if (record.path("taskId").asInt() == taskId && record.path("userId").asInt() == userId) {
                    return record.deepCopy();
                }
            }
            throw new AssertionError("no record of task " + taskId);
        }
    }

    /** The main screen's tab 党建服务, its entry 志愿服务, and the task list it opens, loaded. */
    private ActivityController<MyTaskActivity> openTasks() {
        // Built directly, since setUp has already signed in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.navigationBar), "党建服务");
        View tab = main.getSupportFragmentManager().getFragments().get(3).getView();
        assertTrue(tab.isShown());
        tab.findViewById(R.id.tv_zyfw).performClick();
        Intent intent = started(main, MyTaskActivity.class);
        ActivityController<MyTaskActivity> controller = Robolectric.buildActivity(MyTaskActivity.class, intent).setup();
        // Four texts mean the two unfinished rows have loaded.
        assertTrue(waitFor(() -> rowTexts(controller.get()).size() == 4));
        return controller;
    }

    /** The detail of the task in this row of the list, once its task and people are shown. */
    private static TaskDetailActivity openDetail(MyTaskActivity tasks, String name) {
        click(rows(tasks), name);
        Intent intent = shadowOf(tasks).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), intent.getComponent().getClassName());
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> texts(rows(detail)).contains(name)));
        return detail;
    }

    /** Chooses 从相册选择 in the photo dialog and hands the pictures back as the picture selector does. */
    private void pickPhotos(Activity upload, int count) throws IOException {
        upload.findViewById(R.id.img_upload).performClick();
        // The album button must be on the photo dialog the upload image opens.
        View album = ShadowDialog.getLatestDialog().findViewById(R.id.tv_xc);
        assertTrue(album.isShown());
        album.performClick();
        // The request the album button started; the result must be delivered for this request.
        Intent selector = shadowOf(upload).getNextStartedActivityForResult().intent;
        ArrayList<LocalMedia> media = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File photo = folder.newFile("photo" + i + ".png");
            // newFile creates an empty file, so REPLACE_EXISTING lets a real PNG from the app's
            // resources overwrite it.
            Files.copy(new File("src/main/res/mipmap-xhdpi/ic_phb_1.png").toPath(), photo.toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            LocalMedia item = new LocalMedia();
            item.setPath(photo.getPath());
            media.add(item);
        }
        // Hands the media list back packed as the selector packs it, so the screen reads it as a
        // real pick.
        shadowOf(upload).receiveResult(selector, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
    }

    private static RecyclerView rows(Activity screen) {
        return ((XRecyclerView) screen.findViewById(R.id.recyclerView)).getRecyclerView();
    }

    /**
     * All text of the list rows, in order: each task's title then its creation time.
     */
    private static List<String> rowTexts(Activity screen) {
        return texts(rows(screen));
    }
}

/*
 * Robolectric tests for the service express screens, run against the backend server that
 * AppTestSupport provides. Each test seeds request rows through screens.service, opens the screens
 * (mostly via the overview() helper, which goes through MainActivity's service tab), clicks
 * through them and then checks the visible texts, the started intents, or what the server recorded
 * and stored. setUp builds a fresh server and FastScreens and logs in before any screen opens, and
 * tearDown destroys every activity FastScreens started. The private helpers wrap steps that
 * repeat: waiting for the category picker, confirming a form that should be refused, and reading a
 * category row's three counts.
 */
package com.jaltarix.app.fast;

import static com.jaltarix.app.AppTestSupport.await;
import static com.jaltarix.app.AppTestSupport.click;
import static com.jaltarix.app.AppTestSupport.find;
import static com.jaltarix.app.AppTestSupport.rowOf;
import static com.jaltarix.app.AppTestSupport.started;
import static com.jaltarix.app.AppTestSupport.waitFor;
import static com.jaltarix.app.fast.FastScreens.answer;
import static com.jaltarix.app.fast.FastScreens.awaitSuccess;
import static com.jaltarix.app.fast.FastScreens.dialog;
import static com.jaltarix.app.fast.FastScreens.pick;
import static com.jaltarix.app.fast.FastScreens.pickPhotos;
import static com.jaltarix.app.fast.FastScreens.tab;
import static com.jaltarix.app.fast.FastScreens.text;
import static com.jaltarix.app.fast.FastScreens.titles;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.elvatra.mvpframework.utils.XUriUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

import com.fasterxml.jackson.databind.JsonNode;

import com.jaltarix.app.AppTestSupport;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.FastDetailEntity;
import com.jaltarix.app.entity.LocationEntity;
import com.jaltarix.app.ui.MainActivity;
import com.jaltarix.app.ui.MapActivity;
import com.jaltarix.app.ui.activity.TreeListActivity;
import com.jaltarix.app.ui.activity.fast.FastAcitivity;
import com.jaltarix.app.ui.activity.fast.FastDetailFinshActivity;
import com.jaltarix.app.ui.activity.fast.FastDetailIngActivity;
import com.jaltarix.app.ui.activity.fast.FastDetailWaitActivity;
import com.jaltarix.app.ui.activity.fast.MyNeedActivity;
import com.jaltarix.app.ui.activity.fast.NeedListActivity;
import com.jaltarix.app.ui.activity.fast.PublishNeedActivity;
import com.jaltarix.app.utils.OosSettings;
import com.jaltarix.standin.BackendServer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Service express (服务快递) from the service tab: the overview of requests per category, publishing
 * a need with its location and photos, and the lists of a category's and of one's own requests,
 * against the backend stand-in. A tall screen, so that every row of a page is laid out and shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class FastRequestTest {

    /**
     * The backend whose store the tests seed and inspect; reads of store() are done while holding
     * its monitor.
     */
    private BackendServer server;
    /**
     * Starts and tracks the activities under test, seeds rows on the server, and reports uploads
     * and stored records.
     */
    private FastScreens screens;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        screens = new FastScreens(server);
        // The login must come before any screen starts; the publishing test expects this user to
        // send userId 2 and zrDeptId 2.
        screens.logIn("liming");
    }

    @After
    public void tearDown() {
        // Destroying every tracked activity stops one test's screens from carrying over into the
        // next test.
        screens.destroyAll();
    }

    @Test
    public void overviewCountsEachCategorysRequestsAndMineAndFollowsTheChosenDepartment() {
        // Row fields in order: id, category, title, state, creator, department, handler. The
        // counts below read category 1 as 环境卫生, category 2 as 设施维修, states 1/2/3 as 待指派/待处理/已完成,
        // and department 2 as 第一党支部.
        screens.service(1, 1, "楼道杂物", 1, "zhaoli", 2, null);
        screens.service(2, 1, "垃圾清运", 1, "zhaoli", 2, null);
        screens.service(3, 1, "绿化带清理", 3, "zhaoli", 2, "liming");
        screens.service(4, 2, "路灯损坏", 2, "zhaoli", 2, "liming");
        screens.service(5, 2, "井盖缺失", 1, "sunqiang", 3, null);
        screens.service(6, 1, "单元门损坏", 1, "wufang", 5, null);

        FastAcitivity fast = overview();
        assertEquals("当前组织：第一党支部", text(fast, R.id.tv_tree));
        // Rows 1 and 2 are waiting and row 3 is done, all in department 2. Row 6 is left out
        // because it belongs to department 5.
        assertEquals(Arrays.asList("2", "0", "1"), counts(fast, "环境卫生"));
        // Only row 4 counts here. Row 5 is in the same category but in department 3, so the branch
        // does not show it.
        assertEquals(Arrays.asList("0", "1", "0"), counts(fast, "设施维修"));
        assertEquals(Arrays.asList("0", "0", "0"), counts(fast, "邻里纠纷"));
        // The 我的处理 row counts the requests whose handler is the logged-in user (rows 3 and 4),
        // regardless of category.
        View mine = rowOf(fast.getWindow().getDecorView(), "我的处理");
        assertEquals("1", text(mine, R.id.tv_num1));
        assertEquals("1", text(mine, R.id.tv_num2));

        // the organisation tree (its button is hidden on the screen; its action still works), opened
        // on the user's branch; a group below it is chosen
        fast.findViewById(R.id.tv_change).performClick();
        // The tree is started for a result. The test starts it itself from the captured intent and
        // later passes the result back by hand.
        ShadowActivity.IntentForResult forTree = shadowOf(fast).getNextStartedActivityForResult();
        TreeListActivity tree = screens.start(TreeListActivity.class, forTree.intent);
        View branch = rowOf(tree.getWindow().getDecorView(), "第一党支部");
        // The group row does not exist until its branch is expanded through tv_zkyc.
        assertNull(find(tree.getWindow().getDecorView(), "第一党小组"));
        branch.findViewById(R.id.tv_zkyc).performClick();
        rowOf(tree.getWindow().getDecorView(), "第一党小组").performClick();
        assertTrue(tree.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tree).getResultCode());
        // Passing the tree's result code and intent back to the overview is what makes it switch
        // department.
        shadowOf(fast).receiveResult(forTree.intent, shadowOf(tree).getResultCode(), shadowOf(tree).getResultIntent());

        // The label changes as soon as the result arrives. The counts come from a new request, so
        // the next line polls for them.
        assertEquals("当前组织：第一党小组", text(fast, R.id.tv_tree));
        // Of the seeded rows, only row 6 (category 1, state 1, department 5) matches 1, 0, 0 for
        // the chosen group.
        assertTrue(waitFor(() -> Arrays.asList("1", "0", "0").equals(counts(fast, "环境卫生"))));
        assertEquals(Arrays.asList("0", "0", "0"), counts(fast, "设施维修"));
        // The mine row still shows 1 after the switch, so its count does not follow the chosen
        // department.
        assertEquals("1", text(mine, R.id.tv_num1));
    }

    @Test
    public void publishingANeedWithPlaceTimeAndPhotosStoresItForTheDepartment() throws Exception {
        FastAcitivity fast = overview();
        // On the overview, tv_sure is the entry to the need form.
        fast.findViewById(R.id.tv_sure).performClick();
        PublishNeedActivity publish = screens.next(fast, PublishNeedActivity.class);
        assertEquals("需求录入", text(publish, R.id.tv_title));
        ((EditText) publish.findViewById(R.id.ed_title)).setText("消防通道堵塞");
        ((EditText) publish.findViewById(R.id.ed_content)).setText("2号楼消防通道停放电动车。");
        // The picker only opens once the categories have loaded, so the helper retries the click.
        openCategories(publish);
        pick("分类选择", "设施维修");
        assertEquals("设施维修", text(publish, R.id.tv_type));
        publish.findViewById(R.id.rl_level).performClick();
        pick("等级选择", "非常紧急");
        assertEquals("非常紧急", text(publish, R.id.tv_level));

        // the map screen lists the phone's position; the picked place comes back on the event bus
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions and a known GPS fix must be in place before the map screen
        // opens, because its first row is built from that position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(115.881);
        here.setLatitude(39.332);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        publish.findViewById(R.id.rl_location).performClick();
        MapActivity map = screens.next(publish, MapActivity.class);
        // The row label carries the longitude and latitude set above, in that order.
        rowOf(map.getWindow().getDecorView(), "当前位置(115.881,39.332)").performClick();
        map.findViewById(R.id.tv_sure).performClick();
        assertTrue(map.isFinishing());
        assertEquals("当前位置(115.881,39.332)", text(publish, R.id.tv_location));

        publish.findViewById(R.id.rl_time).performClick();
        // The time is taken from whatever the dialog answers. Only its format is checked here, and
        // the string is kept to compare with the stored solveTime.
        answer(null);
        String time = text(publish, R.id.tv_time);
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        // two photos from the album go to the object storage one after the other
        publish.findViewById(R.id.img_upload).performClick();
        List<byte[]> photos = pickPhotos(publish, 2);
        // awaitUploads returns the object keys in upload order, so key 0 belongs to photo 0.
        List<String> keys = screens.awaitUploads(2);
        assertArrayEquals(photos.get(0), server.object(keys.get(0)));
        assertArrayEquals(photos.get(1), server.object(keys.get(1)));
        assertTrue(awaitSuccess("上传成功"));

        publish.findViewById(R.id.tv_sure).performClick();
        // Sending needs a confirmation dialog first. The second answer(null) accepts it.
        assertEquals("确定提交吗?", text(dialog().getWindow().getDecorView(), R.id.tv_content));
        answer(null);
        assertTrue(awaitSuccess("需求录入成功"));
        assertTrue(publish.isFinishing());
        // stored(1) is the record the form created, since no rows were seeded in this test.
        JsonNode stored = screens.stored(1);
        assertEquals("消防通道堵塞", stored.path("title").asText());
        assertEquals("2号楼消防通道停放电动车。", stored.path("content").asText());
        // Picking 设施维修 sends classifyId 2, and 非常紧急 sends level "3" as a string.
        assertEquals(2, stored.path("classifyId").asInt());
        assertEquals("3", stored.path("level").asText());
        assertEquals("当前位置(115.881,39.332)", stored.path("location").asText());
        // lonLat is the coordinate pair from the picked place, without the label text around it.
        assertEquals("115.881,39.332", stored.path("lonLat").asText());
        assertEquals(time, stored.path("solveTime").asText());
        // path joins the full URLs of both photos with a comma, in upload order: the server URL
        // followed by each key.
        assertEquals(server.url() + keys.get(0) + "," + server.url() + keys.get(1), stored.path("path").asText());
        assertEquals(2, stored.path("userId").asInt());
        assertEquals(1, stored.path("status").asInt());
        assertEquals(2, stored.path("zrDeptId").asInt());

        // back on the overview the department has one more request waiting in that category
        screens.resume(fast);
        assertTrue(waitFor(() -> Arrays.asList("1", "0", "0").equals(counts(fast, "设施维修"))));
    }

    @Test
    public void aNeedIsSentOnlyWhenEveryFieldIsGiven() {
        // With an empty intent, the form checks its fields in a fixed order: title, content,
        // category, level, place, time. Each refusal names the first one that is missing.
        PublishNeedActivity publish = screens.start(PublishNeedActivity.class, new Intent());
        refused(publish, "请输入标题");
        ((EditText) publish.findViewById(R.id.ed_title)).setText("消防通道堵塞");
        ((EditText) publish.findViewById(R.id.ed_content)).setText("  ");
        // Content made only of spaces is refused as if it were empty.
        refused(publish, "请输入内容");
        ((EditText) publish.findViewById(R.id.ed_content)).setText("2号楼消防通道停放电动车。");
        refused(publish, "请选择分类");
        openCategories(publish);
        pick("分类选择", "环境卫生");
        refused(publish, "请选择等级");
        publish.findViewById(R.id.rl_level).performClick();
        pick("等级选择", "一般");
        refused(publish, "请选择位置");
        LocationEntity place = new LocationEntity();
        place.setCity("幸福社区2号楼");
        // Posting a LocationEntity on the default bus fills in the place the same way the map
        // screen's pick does.
        EventBus.getDefault().post(place);
        refused(publish, "请选择时间");
        // After all six refusals, the report endpoint was never called and no service row was
        // stored.
        assertFalse(server.calls().contains("app/party/servicefastReport"));
        synchronized (server) {
            assertEquals(0, server.store().list("services").size());
        }
    }

    @Test
    public void aFailedPhotoUploadOrSendingIsShownAndTheNeedCanBeSentAgain() throws Exception {
        // The object-storage settings are saved with the closed address, so the photo uploads
        // cannot complete.
        OosSettings.save(FastScreens.closedUrl(), server.url());
        PublishNeedActivity publish = screens.start(PublishNeedActivity.class, new Intent());
        publish.findViewById(R.id.img_upload).performClick();
        pickPhotos(publish, 2);
        // The latest dialog is the upload progress. The test waits for it to close before it reads
        // the toast.
        Dialog uploading = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> !uploading.isShowing()));
        assertTrue(awaitSuccess("上传失败"));
        // The upload button stays visible after the failure, so photos can be picked again.
        assertTrue(publish.findViewById(R.id.img_upload).isShown());

        ((EditText) publish.findViewById(R.id.ed_title)).setText("消防通道堵塞");
        ((EditText) publish.findViewById(R.id.ed_content)).setText("2号楼消防通道停放电动车。");
        openCategories(publish);
        pick("分类选择", "环境卫生");
        publish.findViewById(R.id.rl_level).performClick();
        pick("等级选择", "一般");
        LocationEntity place = new LocationEntity();
        place.setCity("幸福社区2号楼");
        EventBus.getDefault().post(place);
        publish.findViewById(R.id.rl_time).performClick();
        answer(null);
        // the server cannot be reached: 提交 can be pressed again
        XUriUtil.saveHost(FastScreens.closedUrl());
        publish.findViewById(R.id.tv_sure).performClick();
        answer(null);
        // The confirm button is disabled while the report is being sent and enabled again after
        // the failure. The form stays open, so the user can press it again.
        assertFalse(publish.findViewById(R.id.tv_sure).isEnabled());
        assertTrue(waitFor(() -> publish.findViewById(R.id.tv_sure).isEnabled()));
        assertFalse(publish.isFinishing());
    }

    @Test
    public void withoutCategoriesTheCategoryPickerDoesNotOpen() {
        synchronized (server) {
            // The classify list returned to the form will be empty.
            server.store().list("serviceClassifies").removeAll();
        }
        PublishNeedActivity publish = screens.start(PublishNeedActivity.class, new Intent());
        // First wait until the form has asked for categories, then run the main looper so the
        // empty answer is handled before the click.
        waitFor(() -> server.calls().contains("app/party/servicefastClassifyList"));
        shadowOf(Looper.getMainLooper()).idle();
        publish.findViewById(R.id.rl_type).performClick();
        // With no categories, the click shows a toast instead of a picker and the type label keeps
        // its default.
        assertEquals("未获取到分类,请重试", ShadowToast.getTextOfLatestToast());
        assertEquals("请选择", text(publish, R.id.tv_type));
    }

    @Test
    public void aCategorysRequestsAreListedByStateTenAPageAndOpenTheirStatesScreen() {
        // Rows 1 to 11 are waiting requests of category 1 in department 2. Rows 12 and 13 add one
        // 待处理 and one 已完成. Rows 14 and 15 fall outside (another category, another department).
        for (int i = 1; i <= 11; i++) {
            screens.service(i, 1, "环境问题" + i, 1, "zhaoli", 2, null);
        }
        screens.service(12, 1, "垃圾清运", 2, "zhaoli", 2, "liming");
        screens.service(13, 1, "绿化带清理", 3, "zhaoli", 2, "liming");
        screens.service(14, 2, "路灯损坏", 1, "zhaoli", 2, null);
        screens.service(15, 1, "井盖缺失", 1, "sunqiang", 3, null);
        // handed up to the town committee: still listed, marked as reported
        screens.service(16, 1, "化粪池外溢", 1, "zhaoli", 1, null);
        screens.handedUp(16, 2, 1, "liming");

        FastAcitivity fast = overview();
        // 12 waiting = rows 1 to 11 plus row 16.
        assertEquals(Arrays.asList("12", "1", "1"), counts(fast, "环境卫生"));
        rowOf(fast.getWindow().getDecorView(), "环境卫生").findViewById(R.id.tv_dcl).performClick();
        NeedListActivity list = screens.next(fast, NeedListActivity.class);
        assertEquals("环境卫生", text(list, R.id.tv_title));
        ViewPager pager = list.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());

        // 待指派: the newest ten of the department's waiting requests of the category, then the rest
        XRecyclerView waiting = tab(list, 0);
        // The first page holds ten rows, newest first: row 16, then 环境问题11 down to 环境问题3.
        assertTrue(waitFor(() -> titles(waiting).size() == 10));
        assertEquals("化粪池外溢", titles(waiting).get(0));
        assertEquals("环境问题3", titles(waiting).get(9));
        View reported = rowOf(waiting, "化粪池外溢");
        // Only the handed-up row shows the tv_bao mark.
        assertTrue(reported.findViewById(R.id.tv_bao).isShown());
        View row = rowOf(waiting, "环境问题11");
        assertFalse(row.findViewById(R.id.tv_bao).isShown());
        // Row texts in order: title, level, content, place, organisation, creator, creation time.
        assertEquals(Arrays.asList("环境问题11", "紧急", "环境问题11，请尽快处理。", "位置：幸福社区11号楼", "发起组织：第一党支部",
                "发起人：赵丽", "2024-06-01 08:10:00"), AppTestSupport.texts(row));
        // Loading more adds the remaining two rows, 环境问题2 and 环境问题1, at the end.
        waiting.beginLoadingMore();
        assertTrue(waitFor(() -> titles(waiting).size() == 12));
        assertEquals("环境问题1", titles(waiting).get(11));

        // each state's row opens the screen of that state with the request
        row.performClick();
        // The waiting screen gets the id both as a string extra and inside the serialized entity.
        Intent wait = started(list, FastDetailWaitActivity.class);
        assertEquals("11", wait.getStringExtra("id"));
        assertEquals("11", ((FastDetailEntity) wait.getSerializableExtra("data")).getId());
        // Clicking a tab moves the pager. Each state's rows open that state's detail screen.
        click(list.findViewById(R.id.mTabLayout), "待处理");
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Collections.singletonList("垃圾清运"), titles(tab(list, 1)));
        rowOf(tab(list, 1), "垃圾清运").performClick();
        assertEquals("12", ((FastDetailEntity) started(list, FastDetailIngActivity.class).getSerializableExtra("data")).getId());
        click(list.findViewById(R.id.mTabLayout), "已完成");
        assertEquals(Collections.singletonList("绿化带清理"), titles(tab(list, 2)));
        rowOf(tab(list, 2), "绿化带清理").performClick();
        assertEquals("13", ((FastDetailEntity) started(list, FastDetailFinshActivity.class).getSerializableExtra("data")).getId());

        // the overview's 已完成 opens the list on that tab
        rowOf(fast.getWindow().getDecorView(), "环境卫生").findViewById(R.id.tv_ywc).performClick();
        NeedListActivity done = screens.next(fast, NeedListActivity.class);
        assertEquals(2, ((ViewPager) done.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void myRequestsAreListedByState() {
        // Logging in again as zhaoli makes rows 1 to 3 this user's own. Rows 4 and 5 belong to
        // other creators and must not be listed.
        screens.logIn("zhaoli");
        screens.service(1, 1, "楼道杂物", 1, "zhaoli", 2, null);
        screens.service(2, 2, "路灯损坏", 2, "zhaoli", 2, "liming");
        screens.service(3, 3, "噪音扰民", 3, "zhaoli", 2, "liming");
        screens.service(4, 1, "垃圾清运", 1, "wufang", 2, null);
        screens.service(5, 1, "井盖缺失", 2, "sunqiang", 3, "sunqiang");
        FastAcitivity fast = overview();
        fast.findViewById(R.id.tv_my).performClick();
        MyNeedActivity mine = screens.next(fast, MyNeedActivity.class);
        assertEquals("我的列表", text(mine, R.id.tv_title));
        // Each tab loads on its own, so the test waits for each one to hold its single row.
        assertTrue(waitFor(() -> titles(tab(mine, 0)).size() == 1));
        assertEquals(Collections.singletonList("楼道杂物"), titles(tab(mine, 0)));
        assertTrue(waitFor(() -> titles(tab(mine, 1)).size() == 1 && titles(tab(mine, 2)).size() == 1));
        assertEquals(Collections.singletonList("路灯损坏"), titles(tab(mine, 1)));
        assertEquals(Collections.singletonList("噪音扰民"), titles(tab(mine, 2)));
        click(mine.findViewById(R.id.mTabLayout), "已完成");
        rowOf(tab(mine, 2), "噪音扰民").performClick();
        assertEquals("3", ((FastDetailEntity) started(mine, FastDetailFinshActivity.class).getSerializableExtra("data")).getId());

        // made again (a turned phone), each tab still lists its own state
        MyNeedActivity turned = screens.recreate(mine);
        assertTrue(waitFor(() -> AppTestSupport.settled(tab(turned, 0)) && AppTestSupport.settled(tab(turned, 2))
                && titles(tab(turned, 2)).size() == 1));
        assertEquals(Collections.singletonList("楼道杂物"), titles(tab(turned, 0)));
    }

    // ---- helpers

    /** Opens the category picker once the categories have come. */
    private static void openCategories(PublishNeedActivity publish) {
        // The click is repeated inside waitFor because a click made before the categories arrive
        // shows a toast instead of the picker.
        assertTrue(waitFor(() -> {
            publish.findViewById(R.id.rl_type).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            return picker != null && picker.isShowing() && find(picker.getWindow().getDecorView(), "分类选择") != null;
        }));
    }

    /** Confirms the form: the check's message is shown, nothing is sent. */
    private static void refused(PublishNeedActivity publish, String message) {
        // Confirm, answer the dialog, then run the main looper so the check's toast is posted
        // before it is read.
        publish.findViewById(R.id.tv_sure).performClick();
        answer(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** The service tab's 服务快递 opens the overview; waits for its categories. */
    private FastAcitivity overview() {
        MainActivity main = screens.start(MainActivity.class, null);
        ViewGroup bar = main.findViewById(R.id.navigationBar);
        ((ViewGroup) bar.getChildAt(2)).getChildAt(3).performClick();
        View tab = main.getSupportFragmentManager().getFragments().get(3).getView();
        await(tab, "服务快递").performClick();
        FastAcitivity fast = screens.next(main, FastAcitivity.class);
        // 邻里纠纷 appears once the categories have loaded and their rows are shown.
        await(fast.getWindow().getDecorView(), "邻里纠纷");
        // Clearing the queue means screens.next only finds activities started after this point.
        shadowOf(fast).clearNextStartedActivities();
        return fast;
    }

    /** The 待指派, 待处理 and 已完成 counts the category's row shows. */
    private static List<String> counts(Activity fast, String category) {
        View row = rowOf(fast.getWindow().getDecorView(), category);
        // The three numbers are read from tv_num1, tv_num2 and tv_num3 of the row whose text
        // matches the category.
        return Arrays.asList(text(row, R.id.tv_num1), text(row, R.id.tv_num2), text(row, R.id.tv_num3));
    }
}

package com.jaltarix.app.fast;

import static com.jaltarix.app.AppTestSupport.click;
import static com.jaltarix.app.AppTestSupport.find;
import static com.jaltarix.app.AppTestSupport.rowOf;
import static com.jaltarix.app.AppTestSupport.started;
import static com.jaltarix.app.AppTestSupport.waitFor;
import static com.jaltarix.app.AppTestSupport.waitForToast;
import static com.jaltarix.app.fast.FastScreens.answer;
import static com.jaltarix.app.fast.FastScreens.awaitSuccess;
import static com.jaltarix.app.fast.FastScreens.dialog;
import static com.jaltarix.app.fast.FastScreens.pickPhotos;
import static com.jaltarix.app.fast.FastScreens.tab;
import static com.jaltarix.app.fast.FastScreens.text;
import static com.jaltarix.app.fast.FastScreens.titles;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.NotificationMessage;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.JsonNode;
import com.jaltarix.app.AppTestSupport;
import com.jaltarix.app.R;
import com.jaltarix.app.XRecivier;
import com.jaltarix.app.ui.activity.fast.DealActivity;
import com.jaltarix.app.ui.activity.fast.DealReciverActivity;
import com.jaltarix.app.ui.activity.fast.FastDetailFinshActivity;
import com.jaltarix.app.ui.activity.fast.FastDetailIngActivity;
import com.jaltarix.app.ui.activity.fast.FastDetailWaitActivity;
import com.jaltarix.app.ui.activity.fast.MyDealActivity;
import com.jaltarix.app.ui.activity.fast.MyNeedActivity;
import com.jaltarix.app.ui.activity.fast.NeedListActivity;
import com.jaltarix.app.utils.OosSettings;
import com.jaltarix.standin.BackendServer;
import com.renvaren.base.entity.BaseItemData;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Service express requests being worked on, against the backend stand-in: accepting, returning
 * and escalating a waiting request, viewing one in progress, handling one with a description and
 * photos, and the initiator's evaluation of a finished one. Who may do what follows from the
 * request's state on the server, and the lists show each step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class FastHandlingTest {

    private BackendServer server;
    /**
     * Made fresh for each test around the same server. Screens are started, recreated and
     * destroyed through it.
     */
    private FastScreens screens;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        screens = new FastScreens(server);
        // Every test begins as liming; later logIn calls switch the acting user mid-test.
        screens.logIn("liming");
    }

    @After
    public void tearDown() {
        // Closes the screens started through screens after every test, including any a failed
        // assertion left open.
        screens.destroyAll();
    }

    /**
     * Shows a waiting request in full, with its two photos and one hand-up entry, and accepts it.
     * The request then moves from the waiting tab to the in-progress tab, also after the list is
     * recreated.
     */
    @Test
    public void acceptingAWaitingRequestMakesTheUserItsHandler() {
        // path holds two comma-separated photo paths, which the detail's photo grid shows as two
        // items.
        screens.service(1, 1, "单元门损坏", 1, "wufang", 2, null).put("path", "img/task-1.png,img/task-2.png");
        screens.handedUp(1, 5, 2, "wufang");
        // A second request in another category, which must not appear in this category's lists.
        screens.service(2, 2, "路灯损坏", 1, "zhaoli", 2, null);
        NeedListActivity list = categoryList();
        rowOf(tab(list, 0), "单元门损坏").performClick();
        FastDetailWaitActivity detail = screens.next(list, FastDetailWaitActivity.class);

        // Waits for the responsible-department line, which is only filled once the detail has
        // loaded.
        assertTrue(waitFor(() -> text(detail, R.id.tv_zrname).equals("责任部门：第一党支部")));
        // The screen's full ordered text: the request details, then the hand-up record, then the
        // 退回 and 接单 buttons.
        assertEquals(Arrays.asList("单元门损坏", "单元门损坏", "等级：", "紧急", "单元门损坏，请尽快处理。", "位置：幸福社区1号楼",
                "发起组织：第一党小组", "责任部门：第一党支部", "发起人：吴芳", "发布时间：2024-06-01 08:00:00", "上报/退回记录",
                "上报组织：第一党小组", "上报人：吴芳", "上报时间：2024-06-01 12:00:00", "退回", "接单"),
                AppTestSupport.texts(detail));
        assertEquals(2, ((XRecyclerView) detail.findViewById(R.id.recyclerView)).getRecyclerView().getAdapter().getItemCount());

        detail.findViewById(R.id.tv_sure).performClick();
        // Accepting reports 接单成功 and closes the detail screen.
        assertTrue(awaitSuccess("接单成功"));
        assertTrue(detail.isFinishing());
        JsonNode stored = screens.stored(1);
        // Accepting sets status 2, records the handler user and department, and stamps updateTime.
        assertEquals(2, stored.path("status").asInt());
        assertEquals(2, stored.path("doUserId").asInt());
        assertEquals(2, stored.path("doDeptId").asInt());
        assertFalse(stored.path("updateTime").asText().isEmpty());

        // the category's lists: no longer waiting, now being handled
        screens.resume(list);
        // Waits for both tabs to reach the new state, since they reload separately.
        assertTrue(waitFor(() -> titles(tab(list, 0)).isEmpty() && titles(tab(list, 1)).size() == 1));
        assertEquals(Collections.singletonList("单元门损坏"), titles(tab(list, 1)));

        // made again (a turned phone), each tab still lists its own state of its own category
        NeedListActivity turned = screens.recreate(list);
        // Requiring settled on both tabs makes an empty first tab mean loaded rather than still
        // loading.
        assertTrue(waitFor(() -> AppTestSupport.settled(tab(turned, 0)) && AppTestSupport.settled(tab(turned, 1))
                && titles(tab(turned, 1)).size() == 1));
        assertEquals(Collections.emptyList(), titles(tab(turned, 0)));
    }

    /**
     * An escalated request is returned with a reason to the group it came from. That group then
     * sees it waiting, with only the accept button.
     */
    @Test
    public void aRequestHandedUpCanBeReturnedWithAReasonAndTheLowerDepartmentTakesItAgain() {
        screens.service(1, 1, "单元门损坏", 1, "wufang", 2, null);
        screens.handedUp(1, 5, 2, "wufang");
        NeedListActivity list = categoryList();
        rowOf(tab(list, 0), "单元门损坏").performClick();
        FastDetailWaitActivity detail = screens.next(list, FastDetailWaitActivity.class);
        // The return button only appears for a request handed up to this department, so the test
        // waits for it.
        assertTrue(waitFor(() -> detail.findViewById(R.id.tv_refund).isShown()));

        detail.findViewById(R.id.tv_refund).performClick();
        // The return dialog names the department the request goes back to.
        assertEquals("退回部门：第一党小组", text(dialog().getWindow().getDecorView(), R.id.tv_title));
        // The reason given here is stored on the new history entry.
        answer("请小组先行协调");
        assertTrue(waitForToast("退回成功"));
        JsonNode stored = screens.stored(1);
        // Returning moves responsibility back to department 5, which handed it up, and sets status
        // 1 again.
        assertEquals(5, stored.path("zrDeptId").asInt());
        assertEquals(1, stored.path("status").asInt());
        List<JsonNode> history = screens.history(1);
        // Two history entries: the hand-up and then the return, which has isReturn 1.
        assertEquals(2, history.size());
        assertEquals(1, history.get(1).path("isReturn").asInt());
        assertEquals("请小组先行协调", history.get(1).path("reason").asText());

        // the screen reloads: no longer this department's to accept or return; the return is recorded
        assertTrue(waitFor(() -> AppTestSupport.texts(detail).contains("退回组织：第一党支部")));
        assertTrue(AppTestSupport.texts(detail).contains("退回人：李明"));
        // The accept button is set INVISIBLE rather than removed, and the return button is no
        // longer shown.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.tv_sure).getVisibility());
        assertFalse(detail.findViewById(R.id.tv_refund).isShown());
        screens.resume(list);
        // After the reload, the request's list row shows its tv_bao marker.
        assertTrue(waitFor(() -> rowOf(tab(list, 0), "单元门损坏").findViewById(R.id.tv_bao).isShown()));

        // the group it came from has it waiting again: it may accept it, not hand it back
        screens.logIn("wufang");
        // The same extras as categoryList(), now opened as wufang.
        Intent groupList = new Intent().putExtra("id", "1").putExtra("pos", "0").putExtra("title", "环境卫生");
        NeedListActivity groups = screens.start(NeedListActivity.class, groupList);
        rowOf(tab(groups, 0), "单元门损坏").performClick();
        FastDetailWaitActivity again = screens.next(groups, FastDetailWaitActivity.class);
        assertTrue(waitFor(() -> AppTestSupport.texts(again).contains("退回组织：第一党支部")));
        // Waiting at the group again, the request can be accepted but, having started there, not
        // returned.
        assertTrue(again.findViewById(R.id.tv_sure).isShown());
        assertFalse(again.findViewById(R.id.tv_refund).isShown());
    }

    /**
     * Escalates a request from the branch to its parent. The parent sees the return button and may
     * return the request or accept it.
     */
    @Test
    public void escalatingARequestHandsItToTheParentDepartmentWhichMayAcceptOrReturnIt() {
        screens.service(1, 1, "化粪池外溢", 1, "zhaoli", 2, null);
        NeedListActivity list = categoryList();
        rowOf(tab(list, 0), "化粪池外溢").performClick();
        FastDetailWaitActivity detail = screens.next(list, FastDetailWaitActivity.class);
        // Waits for both the parent department's reply and the detail data, so the escalate dialog
        // can name the parent.
        assertTrue(waitFor(() -> parentDeptLoaded(detail)
                && text(detail, R.id.tv_zrname).equals("责任部门：第一党支部")));
        // nothing to hand back: it started here
        assertFalse(detail.findViewById(R.id.tv_refund).isShown());

        // the escalate button is hidden once the request is loaded; its action still works
        detail.findViewById(R.id.tv_upload).performClick();
        // The escalation dialog names the parent department taken from that reply.
        assertEquals("上报部门：城关镇党委", text(dialog().getWindow().getDecorView(), R.id.tv_title));
        answer("需镇里协调环卫车辆");
        assertTrue(waitForToast("上报成功"));
        JsonNode stored = screens.stored(1);
        // Escalating moves responsibility to department 1 and writes one history entry from
        // department 2 with isReturn 0.
        assertEquals(1, stored.path("zrDeptId").asInt());
        List<JsonNode> history = screens.history(1);
        assertEquals(1, history.size());
        assertEquals(2, history.get(0).path("deptId").asInt());
        assertEquals(0, history.get(0).path("isReturn").asInt());
        assertEquals("需镇里协调环卫车辆", history.get(0).path("reason").asText());
        assertTrue(waitFor(() -> AppTestSupport.texts(detail).contains("上报组织：第一党支部")));
        assertTrue(AppTestSupport.texts(detail).containsAll(Arrays.asList("上报人：李明", "责任部门：城关镇党委")));
        // After escalating, this department can no longer accept the request.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.tv_sure).getVisibility());

        // the town committee has it waiting, may hand it back to the branch, or accept it
        screens.logIn("admin");
        NeedListActivity town = screens.start(NeedListActivity.class,
                new Intent().putExtra("id", "1").putExtra("pos", "0").putExtra("title", "环境卫生"));
        rowOf(tab(town, 0), "化粪池外溢").performClick();
        FastDetailWaitActivity above = screens.next(town, FastDetailWaitActivity.class);
        // For the town committee the request was handed up from the branch, so the return button
        // is shown.
        assertTrue(waitFor(() -> above.findViewById(R.id.tv_refund).isShown()));
        above.findViewById(R.id.tv_refund).performClick();
        assertEquals("退回部门：第一党支部", text(dialog().getWindow().getDecorView(), R.id.tv_title));
        // Cancelling the return dialog leaves the request as it was before it is accepted.
        dialog().findViewById(R.id.tv_cancle).performClick();
        above.findViewById(R.id.tv_sure).performClick();
        assertTrue(awaitSuccess("接单成功"));
        // The admin is now the handler, with status 2.
        assertEquals(1, screens.stored(1).path("doUserId").asInt());
        assertEquals(2, screens.stored(1).path("status").asInt());
    }

    /**
     * An in-progress request, opened from the second tab of category 2, shows who accepted it and
     * when.
     */
    @Test
    public void anInProgressRequestShowsItsHandler() {
        screens.service(1, 2, "路灯损坏", 2, "zhaoli", 2, "liming");
        NeedListActivity list = screens.start(NeedListActivity.class,
                new Intent().putExtra("id", "2").putExtra("pos", "1").putExtra("title", "设施维修"));
        rowOf(tab(list, 1), "路灯损坏").performClick();
        FastDetailIngActivity detail = screens.next(list, FastDetailIngActivity.class);
        assertTrue(waitFor(() -> detail.findViewById(R.id.tv_cl_name).isShown()));
        assertEquals(Arrays.asList("需求详情", "路灯损坏", "等级：", "紧急", "路灯损坏，请尽快处理。", "位置:幸福社区1号楼",
                "发起组织：第一党支部", "责任部门：第一党支部", "发起人：赵丽", "发布时间：2024-06-01 08:00:00",
                "处理人:李明", "组织:第一党支部", "接单时间:2024-06-02 09:00:00"), AppTestSupport.texts(detail));
        assertEquals(1, ((XRecyclerView) detail.findViewById(R.id.recyclerView)).getRecyclerView().getAdapter().getItemCount());
    }

    /**
     * Handling needs a description and at least one uploaded photo. Once both are given,
     * submitting finishes the request and stores both photo addresses.
     */
    @Test
    public void handlingARequestNeedsADescriptionAndPhotosAndFinishesIt() throws Exception {
        screens.service(1, 2, "路灯损坏", 2, "zhaoli", 2, "liming");
        MyDealActivity mine = screens.start(MyDealActivity.class, new Intent().putExtra("pos", "0"));
        assertEquals("我的处理", text(mine, R.id.tv_title));
        rowOf(tab(mine, 0), "路灯损坏").performClick();
        DealActivity deal = screens.next(mine, DealActivity.class);
        assertTrue(waitFor(() -> text(deal, R.id.tv_zrname).equals("责任部门：第一党支部")));
        assertEquals("需求等级：紧急", text(deal, R.id.tv_level));
        assertTrue(deal.findViewById(R.id.tv_sure).isShown());

        submit(deal);
        // The description is checked before the photos.
        assertEquals("请输入描述", ShadowToast.getTextOfLatestToast());
        ((EditText) deal.findViewById(R.id.ed_content)).setText("已更换灯泡，恢复照明。");
        submit(deal);
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        // Neither refused submission reached the server.
        assertFalse(server.calls().contains("app/party/servicefastDo"));

        deal.findViewById(R.id.img_upload).performClick();
        List<byte[]> photos = pickPhotos(deal, 2);
        List<String> keys = screens.awaitUploads(2);
        assertArrayEquals(photos.get(1), server.object(keys.get(1)));
        assertTrue(awaitSuccess("上传成功"));
        submit(deal);
        assertTrue(waitForToast("处理成功"));
        assertTrue(deal.isFinishing());
        JsonNode stored = screens.stored(1);
        assertEquals(3, stored.path("status").asInt());
        assertEquals("已更换灯泡，恢复照明。", stored.path("des").asText());
        // doPath joins the full addresses of the uploads with commas, in upload order.
        assertEquals(server.url() + keys.get(0) + "," + server.url() + keys.get(1), stored.path("doPath").asText());
        assertFalse(stored.path("doTime").asText().isEmpty());

        // my lists: no longer in progress, done
        screens.resume(mine);
        // Once handled, the request leaves the in-progress tab and appears in the done tab.
        assertTrue(waitFor(() -> titles(tab(mine, 0)).isEmpty() && titles(tab(mine, 1)).size() == 1));
        rowOf(tab(mine, 1), "路灯损坏").performClick();
        // A done row opens the finished-request screen.
        started(mine, FastDetailFinshActivity.class);

        // made again (a turned phone), each tab still lists its own state
        MyDealActivity turned = screens.recreate(mine);
        assertTrue(waitFor(() -> AppTestSupport.settled(tab(turned, 0)) && AppTestSupport.settled(tab(turned, 1))
                && titles(tab(turned, 1)).size() == 1));
        assertEquals(Collections.emptyList(), titles(tab(turned, 0)));
    }

    /**
     * Runs a failing photo upload on both handling screens, the list-opened one and the
     * push-opened one. Each shows the failure and adds no photo, and once destroyed, neither
     * screen stays registered on EventBus.
     */
    @Test
    public void aFailedPhotoUploadIsShownAndAddsNoPhotoAndAClosedScreenLeavesTheEventBus() throws Exception {
        screens.service(1, 2, "路灯损坏", 2, "zhaoli", 2, "liming");
        // Saves storage settings built from closedUrl() and the server's address; under them the
        // uploads fail, as the 上传失败 check below shows.
        OosSettings.save(FastScreens.closedUrl(), server.url());
        MyDealActivity mine = screens.start(MyDealActivity.class, new Intent().putExtra("pos", "0"));
        rowOf(tab(mine, 0), "路灯损坏").performClick();
        Activity deal = screens.next(mine, DealActivity.class);
        // The screen a push opens, taken through the same failing upload as DealActivity.
        Activity pushed = screens.start(DealReciverActivity.class, new Intent().putExtra("id", "1"));
        for (Activity screen : Arrays.asList(deal, pushed)) {
            assertTrue(waitFor(() -> text(screen, R.id.tv_zrname).equals("责任部门：第一党支部")));
            ((EditText) screen.findViewById(R.id.ed_content)).setText("已更换灯泡。");
            screen.findViewById(R.id.img_upload).performClick();
            pickPhotos(screen, 1);
            Dialog uploading = ShadowDialog.getLatestDialog();
            // The upload progress dialog must close on failure before the message is checked.
            assertTrue(waitFor(() -> !uploading.isShowing()));
            assertTrue(awaitSuccess("上传失败"));
            // The add-photo button stays and submitting still asks for a photo, so the failed
            // upload added none.
            assertTrue(screen.findViewById(R.id.img_upload).isShown());
            submit(screen);
            assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        }
        // Destroying the screens must unregister both of them from EventBus.
        screens.destroyAll();
        assertFalse(EventBus.getDefault().isRegistered(deal));
        assertFalse(EventBus.getDefault().isRegistered(pushed));
    }

    @Test
    public void aPushOpensTheHandlingScreenWhichTakesOnePhotoAtATime() throws Exception {
        screens.service(1, 2, "路灯损坏", 2, "zhaoli", 2, "liming");
        Application app = RuntimeEnvironment.getApplication();
        NotificationMessage message = new NotificationMessage();
        // The push extras carry request id 1 and type 2; with these, the opened screen is
        // DealReciverActivity.
        message.notificationExtras = "{\"id\":\"1\",\"type\":\"2\"}";
        new XRecivier().onNotifyMessageOpened(app, message);
        Intent opened;
        // Takes started intents off the application's queue until it reaches
        // DealReciverActivity's.
        do {
            opened = shadowOf(app).getNextStartedActivity();
        } while (!opened.getComponent().getClassName().equals(DealReciverActivity.class.getName()));
        assertEquals("1", opened.getStringExtra("id"));
        DealReciverActivity deal = screens.start(DealReciverActivity.class, opened);
        assertTrue(waitFor(() -> text(deal, R.id.tv_title1).equals("路灯损坏")));
        // The initiator line ends with two spaces, exactly as the screen sets it.
        assertEquals("发起人：赵丽  ", text(deal, R.id.tv_name));
        assertEquals("需求等级：紧急", text(deal, R.id.tv_level));

        ((EditText) deal.findViewById(R.id.ed_content)).setText("已更换灯泡。");
        submit(deal);
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        deal.findViewById(R.id.img_upload).performClick();
        List<byte[]> photo = pickPhotos(deal, 1);
        // The one picked photo is stored byte for byte.
        assertArrayEquals(photo.get(0), server.object(screens.awaitUploads(1).get(0)));
        assertTrue(awaitSuccess("上传成功"));
        submit(deal);
        assertTrue(waitForToast("处理成功"));
        assertEquals(3, screens.stored(1).path("status").asInt());
        // With a single photo, doPath is just its address, with no comma.
        assertEquals(server.url() + screens.uploads().get(0), screens.stored(1).path("doPath").asText());
    }

    /**
     * Only the initiator is offered the evaluate button on a finished request. Once evaluated,
     * both the initiator's screen and the handler's show the text.
     */
    @Test
    public void onlyTheInitiatorEvaluatesAFinishedRequestAndEveryoneThenSeesTheEvaluation() {
        screens.service(1, 3, "噪音扰民", 3, "zhaoli", 2, "liming");
        // the handler sees the result, without the evaluate button
        MyDealActivity handled = screens.start(MyDealActivity.class, new Intent().putExtra("pos", "1"));
        rowOf(tab(handled, 1), "噪音扰民").performClick();
        FastDetailFinshActivity byHandler = screens.next(handled, FastDetailFinshActivity.class);
        assertTrue(waitFor(() -> text(byHandler, R.id.tv_cl_name).equals("处理人：李明")));
        // The handler sees the result but no evaluate button.
        assertFalse(byHandler.findViewById(R.id.tv_sure).isShown());

        screens.logIn("zhaoli");
        MyNeedActivity mine = screens.start(MyNeedActivity.class, new Intent());
        // The initiator's 已完成 tab is the third one, which the following rowOf reads.
        click(mine.findViewById(R.id.mTabLayout), "已完成");
        rowOf(tab(mine, 2), "噪音扰民").performClick();
        FastDetailFinshActivity finished = screens.next(mine, FastDetailFinshActivity.class);
        assertTrue(waitFor(() -> finished.findViewById(R.id.tv_sure).isShown()));
        List<String> shown = AppTestSupport.texts(finished);
        int result = shown.indexOf("处理结果");
        // From 处理结果 to the end: handler, department, accept and handle times, place, description
        // and the 评价 button.
        assertEquals(Arrays.asList("处理结果", "处理人：李明", "组织:第一党支部", "接单时间：2024-06-02 09:00:00",
                "处理时间：2024-06-03 10:00:00", "幸福社区1号楼", "已处理完毕。", "评价"), shown.subList(result, shown.size()));
        assertEquals(1, ((XRecyclerView) finished.findViewById(R.id.recyclerView)).getRecyclerView().getAdapter().getItemCount());
        // the handler's photos under the result, the initiator's above it
        assertEquals(server.url() + "img/task-2.png", firstImage(finished, R.id.recyclerView));
        // recyclerView holds the handler's photo task-2 and recyclerView1 the initiator's task-1;
        // the checks below place them below and above 处理结果.
        assertEquals(server.url() + "img/task-1.png", firstImage(finished, R.id.recyclerView1));
        int resultTop = top(find(finished.getWindow().getDecorView(), "处理结果"));
        assertTrue(top(finished.findViewById(R.id.recyclerView)) > resultTop);
        assertTrue(top(finished.findViewById(R.id.recyclerView1)) < resultTop);

        // an empty evaluation: the dialog stays; blanks only: refused on the screen
        finished.findViewById(R.id.tv_sure).performClick();
        Dialog evaluation = dialog();
        // An empty evaluation keeps the dialog open and sends nothing.
        answer("");
        assertTrue(evaluation.isShowing());
        answer("   ");
        // Whitespace-only text gets past the dialog, but the screen refuses it with a toast.
        assertEquals("评价不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("app/party/servicefastEvaluate"));

        finished.findViewById(R.id.tv_sure).performClick();
        answer("处理及时，很满意");
        assertTrue(waitForToast("评价成功"));
        // After evaluating, the evaluation block appears and the evaluate button goes.
        assertTrue(waitFor(() -> finished.findViewById(R.id.ll_evlu).isShown()));
        assertEquals("处理及时，很满意", text(finished, R.id.tv_evlu));
        assertFalse(finished.findViewById(R.id.tv_sure).isShown());
        // The stored request has isEval 1 and the evaluation text.
        assertEquals(1, screens.stored(1).path("isEval").asInt());
        assertEquals("处理及时，很满意", screens.stored(1).path("evaluate").asText());

        // the handler now sees the evaluation too
        screens.logIn("liming");
        // The handler's list, still open from earlier, opens the detail again, now as liming.
        rowOf(tab(handled, 1), "噪音扰民").performClick();
        FastDetailFinshActivity later = screens.next(handled, FastDetailFinshActivity.class);
        assertTrue(waitFor(() -> later.findViewById(R.id.ll_evlu).isShown()));
        assertEquals("处理及时，很满意", text(later, R.id.tv_evlu));
    }

    // ---- helpers

    /** 环境卫生's requests as the overview's 待指派 opens them. */
    private NeedListActivity categoryList() {
        return screens.start(NeedListActivity.class,
                new Intent().putExtra("id", "1").putExtra("pos", "0").putExtra("title", "环境卫生"));
    }

    /** The address of the first picture of a photo grid. */
    private static String firstImage(Activity screen, int grid) {
        // The first item of the grid adapter's first data list; getBaseName holds the picture
        // address.
        return ((BaseItemData) ((XRecyclerView) screen.findViewById(grid)).getAdapter().getData(0).get(0)).getBaseName();
    }

    private static int top(View view) {
        int[] location = new int[2];
        // Screen coordinates, so views in different parents can be compared by their tops.
        view.getLocationOnScreen(location);
        return location[1];
    }

    /** Presses 提交处理结果 and confirms. */
    private static void submit(Activity deal) {
        deal.findViewById(R.id.tv_sure).performClick();
        assertEquals("确定上传处理结果吗?", text(dialog().getWindow().getDecorView(), R.id.tv_content));
        answer(null);
        // Idles so that any validation toast is shown before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The parent department's reply (servicefastUpDeptInfo) has reached the screen. */
    private static boolean parentDeptLoaded(FastDetailWaitActivity detail) {
        try {
            // A non-null private title field is taken as the sign that the parent department reply
            // has arrived.
            java.lang.reflect.Field title = FastDetailWaitActivity.class.getDeclaredField("title");
            title.setAccessible(true);
            return title.get(detail) != null;
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test with the reflection error attached.
            throw new IllegalStateException(e);
        }
    }
}

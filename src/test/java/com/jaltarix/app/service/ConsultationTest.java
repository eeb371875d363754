/*
 * Drives the party consultation screens through Robolectric against the test backend, seeding its
 * consults, consultAnswers and likes tables in setUp so that counts and order are fixed. Each test
 * opens the list from the services tab and clicks through to asking, the detail screen or the
 * user's own list, waiting on row texts and toasts because replies arrive asynchronously. Results
 * are checked on screen and in the backend store, with store access made under the server's lock,
 * and the request log shows which calls were sent.
 */
package com.jaltarix.app.service;

import static com.jaltarix.app.AppTestSupport.find;
import static com.jaltarix.app.AppTestSupport.rowOf;
import static com.jaltarix.app.AppTestSupport.started;
import static com.jaltarix.app.AppTestSupport.texts;
import static com.jaltarix.app.AppTestSupport.waitFor;
import static com.jaltarix.app.AppTestSupport.waitForToast;
import static com.jaltarix.app.service.ServiceScreens.fromServiceTab;
import static com.jaltarix.app.service.ServiceScreens.next;
import static com.jaltarix.app.service.ServiceScreens.rows;
import static com.jaltarix.app.service.ServiceScreens.settled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvatra.mvpframework.TestXApplication;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltarix.app.AppTestSupport;
import com.jaltarix.app.R;
import com.jaltarix.app.ui.activity.service.AdviceActivity;
import com.jaltarix.app.ui.activity.service.AdviceDetailActivity;
import com.jaltarix.app.ui.activity.service.AskActivity;
import com.jaltarix.app.ui.activity.service.MyAdviceActivity;
import com.jaltarix.standin.BackendServer;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Consultations (党务咨询) from the services tab against the backend stand-in: the list and its
 * search, asking, reading and answering one, liking answers, and the user's own consultations.
 * The consultations are the test's own. A tall screen, so that every row is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ConsultationTest {

    /**
     * MINE belongs to user 2, the logged-in liming; OTHERS belongs to user 3.
     */
    private static final String MINE = "党员转正需要哪些材料？";
    private static final String OTHERS = "入党积极分子培养期多久？";

    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // Logging in as liming makes user 2 the current user, which decides whose likes and
        // consultations count as the user's own.
        AppTestSupport.logIn(server, "liming");
        synchronized (server) {
            // Clears existing consultations and answers so that the list holds only the two seeded
            // below.
            server.store().list("consults").removeAll();
            server.store().list("consultAnswers").removeAll();
            consult(50, 2, MINE, "预备期满后转正需要准备什么？", "2024-06-01 09:00:00");
            consult(51, 3, OTHERS, "想了解培养期的规定。", "2024-06-02 09:00:00");
            answer(60, 51, 1, "一般为一年以上。", "2024-06-02 15:00:00");
            answer(61, 51, 6, "培养期满一年后可列为发展对象。", "2024-06-03 15:00:00");
            // Answer 60 gets two likes, from users 1 and 3, and answer 61 gets one from user 2;
            // type "1" is the kind the like helper matches for answers.
            server.store().list("likes").addObject().put("type", "1").put("targetId", 60).put("userId", 1);
            server.store().list("likes").addObject().put("type", "1").put("targetId", 60).put("userId", 3);
            server.store().list("likes").addObject().put("type", "1").put("targetId", 61).put("userId", 2);
        }
    }

    @Test
    public void consultationsAreListedNewestFirstAndFollowTheSearch() throws Exception {
        AdviceActivity list = fromServiceTab(R.id.tv_dwzx, AdviceActivity.class).get();
        // Each consultation shows three texts (title, author, time), so six rows means both have
        // loaded.
        assertTrue(waitFor(() -> rows(list).size() == 6 && settled(list)));
        // the screen asks twice (initData, onResume): a search typed before both replies are in can be overtaken
        TestXApplication.awaitNoCalls();
        // Runs reply handling posted to the main looper so that the rows come from the last reply.
        shadowOf(Looper.getMainLooper()).idle();
        // Newest first: OTHERS from 06-02 comes before MINE from 06-01.
        assertEquals(List.of(OTHERS, "赵丽", "2024-06-02 09:00:00", MINE, "李明", "2024-06-01 09:00:00"), rows(list));

        EditText search = list.findViewById(R.id.ed_search);
        search.setText("入党");
        // Only OTHERS has 入党 in its title, leaving three texts.
        assertTrue(waitFor(() -> rows(list).size() == 3 && settled(list)));
        assertEquals(OTHERS, rows(list).get(0));
        search.setText("");
        // Clearing the search brings both consultations back.
        assertTrue(waitFor(() -> rows(list).size() == 6));
    }

    @Test
    public void askingStoresTheQuestionAndTheListShowsItOnReturn() {
        ActivityController<AdviceActivity> controller = fromServiceTab(R.id.tv_dwzx, AdviceActivity.class);
        AdviceActivity list = controller.get();
        assertTrue(waitFor(() -> rows(list).size() == 6));
        list.findViewById(R.id.tv_sure).performClick();
        AskActivity ask = next(list, AskActivity.class);
        assertEquals("我要咨询", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());

        // both title and content are needed
        ask(ask, "退休后党组织关系放在哪里？", " ");
        // A content of a single space is refused just like an empty title.
        assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());
        ask(ask, "", "退休后组织关系怎么办？");
        assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());
        // After a refusal the button stays enabled and no ask request has been sent.
        assertTrue(ask.findViewById(R.id.tv_sure).isEnabled());
        assertFalse(server.calls().contains("app/party/ask"));

        ask(ask, "退休后党组织关系放在哪里？", "退休后组织关系怎么办？");
        assertTrue(waitForToast("提交成功"));
        // A successful ask closes the screen.
        assertTrue(ask.isFinishing());
        synchronized (server) {
            ObjectNode stored = server.store().find("consults", "title", "退休后党组织关系放在哪里？");
            assertEquals("退休后组织关系怎么办？", stored.path("content").asText());
            // The question is stored under the logged-in user, id 2.
            assertEquals(2, stored.path("userId").asInt());
        }

        // Pausing and resuming makes the list ask again in onResume, now with three consultations
        // (nine texts), the new one first under 李明.
        controller.pause().resume();
        assertTrue(waitFor(() -> rows(list).size() == 9));
        assertEquals(List.of("退休后党组织关系放在哪里？", "李明"), rows(list).subList(0, 2));
    }

    @Test
    public void aConsultationShowsItsAnswersTakesAnAnswerAndAnAnswersLikeToggles() {
        AdviceActivity list = fromServiceTab(R.id.tv_dwzx, AdviceActivity.class).get();
        assertTrue(waitFor(() -> rows(list).size() == 6));
        rowOf(list, OTHERS).performClick();
        AdviceDetailActivity detail = next(list, AdviceDetailActivity.class);
        // before the consultation is in, and then with the answer box empty, the button sends nothing
        detail.findViewById(R.id.tv_sure).performClick();
        // Two answers of four texts each: reply, author, answer time and like count.
        assertTrue(waitFor(() -> rows(detail).size() == 8));
        detail.findViewById(R.id.tv_sure).performClick();
        assertTrue(texts(detail).containsAll(List.of("咨询详情", OTHERS, "赵丽", "发布时间2024-06-02 09:00:00", "想了解培养期的规定。")));
        // The counts come from the seeded likes: two on answer 60, one on answer 61.
        assertEquals(List.of("一般为一年以上。", "王建国", "回答时间2024-06-02 15:00:00", "2",
                "培养期满一年后可列为发展对象。", "吴芳", "回答时间2024-06-03 15:00:00", "1"), rows(detail));

        // liking the first answer counts one more, liking it again takes it back
        View first = rowOf(detail, "一般为一年以上。");
        first.findViewById(R.id.img_dz).performClick();
        assertTrue(waitForToast("点赞成功"));
        // The two seeded likes plus this one give 3, and the icon switches to the pressed
        // resource.
        assertEquals("3", ((TextView) first.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(R.mipmap.ic_djfw_dz_pre, shadowOf(first.findViewById(R.id.img_dz).getBackground()).getCreatedFromResId());
        // The like is stored for user 2 and removed again by the second click.
        assertNotNull(like(60));
        first.findViewById(R.id.img_dz).performClick();
        assertTrue(waitForToast("取消成功"));
        assertEquals("2", ((TextView) first.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(R.mipmap.ic_djfw_dz_nor, shadowOf(first.findViewById(R.id.img_dz).getBackground()).getCreatedFromResId());
        assertNull(like(60));
        // the answer liked before shows so, and taking the like back counts one less
        View second = rowOf(detail, "培养期满一年后可列为发展对象。");
        // User 2 liked answer 61 in setUp, so it starts pressed; taking the like back drops its
        // count from 1 to 0.
        assertEquals(R.mipmap.ic_djfw_dz_pre, shadowOf(second.findViewById(R.id.img_dz).getBackground()).getCreatedFromResId());
        second.findViewById(R.id.img_dz).performClick();
        assertTrue(waitFor(() -> "0".equals(((TextView) second.findViewById(R.id.tv_num)).getText().toString())));
        assertNull(like(61));

        // an answer is stored and listed last
        EditText answer = detail.findViewById(R.id.ed_answer);
        answer.setText("可以咨询所在支部书记。");
        detail.findViewById(R.id.tv_sure).performClick();
        assertTrue(waitForToast("回复成功"));
        // A third answer adds four texts and is listed last, at positions 8 and 9, under the
        // user's name.
        assertTrue(waitFor(() -> rows(detail).size() == 12));
        assertEquals(List.of("可以咨询所在支部书记。", "李明"), rows(detail).subList(8, 10));
        // The answer box is emptied after sending.
        assertEquals("", answer.getText().toString());
        synchronized (server) {
            ObjectNode stored = server.store().find("consultAnswers", "reply", "可以咨询所在支部书记。");
            assertEquals(51, stored.path("consultId").asInt());
            assertEquals(2, stored.path("userId").asInt());
            // Exactly one answer request: the two earlier clicks, before loading and with an empty
            // box, sent nothing.
            assertEquals(1, Collections.frequency(server.calls(), "app/party/consultAnswer"));
        }
    }

    @Test
    public void myConsultationsListOnlyMineAndDeletingOneReloadsWithoutIt() {
        synchronized (server) {
            // A second consultation of user 2, newer than MINE, so the own list has two entries
            // and shows this one first.
            consult(52, 2, "流动党员如何参加组织生活？", "外出务工期间怎么参加？", "2024-06-03 09:00:00");
        }
        AdviceActivity list = fromServiceTab(R.id.tv_dwzx, AdviceActivity.class).get();
        list.findViewById(R.id.tv_my).performClick();
        ActivityController<MyAdviceActivity> screen = Robolectric.buildActivity(MyAdviceActivity.class,
                started(list, MyAdviceActivity.class)).setup();
        MyAdviceActivity mine = screen.get();
        // Each own consultation shows title, time and a delete label; OTHERS, from user 3, is
        // absent.
        assertTrue(waitFor(() -> rows(mine).size() == 6));
        assertEquals("我的咨询", ((TextView) mine.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(List.of("流动党员如何参加组织生活？", "2024-06-03 09:00:00", "删除", MINE, "2024-06-01 09:00:00", "删除"), rows(mine));

        // the title opens the consultation
        find(mine.getWindow().getDecorView(), MINE).performClick();
        // Clicking the title passes the consultation id as a string extra.
        assertEquals("50", started(mine, AdviceDetailActivity.class).getStringExtra("id"));

        // the network fails: no success is claimed
        ShadowToast.reset();
        // Points the app at a local address where nothing is expected to answer; the server URL is
        // restored afterwards so that the next delete goes through.
        XUriUtil.saveHost("http://127.0.0.1:1/");
        rowOf(mine, "流动党员如何参加组织生活？").findViewById(R.id.tv_cancle).performClick();
        // Waits for two toasts and checks that none of them reads 成功.
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() == 2));
        assertFalse(ShadowToast.showedToast("成功"));
        XUriUtil.saveHost(server.url());

        rowOf(mine, "流动党员如何参加组织生活？").findViewById(R.id.tv_cancle).performClick();
        assertTrue(waitForToast("删除成功"));
        // After deletion the list reloads with only MINE left.
        assertTrue(waitFor(() -> rows(mine).size() == 3));
        assertEquals(List.of(MINE, "2024-06-01 09:00:00", "删除"), rows(mine));
        synchronized (server) {
            assertNull(server.store().find("consults", "id", 52));
        }
        // closed, the screen no longer listens for deletions
        screen.pause().stop().destroy();
        // Destroying the screen must unregister it from EventBus.
        assertFalse(EventBus.getDefault().isRegistered(mine));
    }

    // ---- helpers

    private static void ask(AskActivity ask, String title, String content) {
        ((EditText) ask.findViewById(R.id.ed_title)).setText(title);
        ((EditText) ask.findViewById(R.id.ed_content)).setText(content);
        ask.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds the like of type "1" that user 2 gave the given answer, or null if there is none,
     * reading the store under the server lock.
     */
    private JsonNode like(int answerId) {
        synchronized (server) {
            for (JsonNode like : server.store().list("likes")) {
                if (like.path("type").asText().equals("1") && like.path("targetId").asInt() == answerId
                        && like.path("userId").asInt() == 2) {
                    return like;
                }
            }
            return null;
        }
    }

    /**
     * Appends a consultation row; both callers hold the server lock.
     */
    private void consult(int id, int userId, String title, String content, String createTime) {
        server.store().list("consults").addObject().put("id", id).put("userId", userId).put("title", title)
                .put("content", content).put("createTime", createTime);
    }

    private void answer(int id, int consultId, int userId, String reply, String createTime) {
        server.store().list("consultAnswers").addObject().put("id", id).put("consultId", consultId).put("userId", userId)
                .put("reply", reply).put("createTime", createTime);
    }
}

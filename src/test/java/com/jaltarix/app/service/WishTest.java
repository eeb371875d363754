/*
 * Drives the micro-wish screens reached from the services tab through a test server that setUp
 * fills with thirteen wishes, two likes and one reply, logged in as liming, whom the stored
 * records show as user 2. Each test opens the wish list with ServiceScreens.fromServiceTab. It
 * then follows each click by building the next screen from the Intent the previous one started,
 * and checks both the shown texts and what the server stored or was asked for. The tests read and
 * write the store only inside synchronized (server). The titles, publish, detail and like helpers
 * turn row texts, form input and like records into values the assertions compare.
 */
package com.jaltarix.app.service;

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

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.utils.XUriUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltarix.app.AppTestSupport;
import com.jaltarix.app.R;
import com.jaltarix.app.ui.activity.desier.DesierActivity;
import com.jaltarix.app.ui.activity.desier.DesierAskActivity;
import com.jaltarix.app.ui.activity.desier.DesierDetailActivity;
import com.jaltarix.app.ui.activity.desier.MyDesierActivity;
import com.jaltarix.standin.BackendServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Micro-wishes (微心愿) from the services tab against the backend stand-in: the list, paged and
 * searched, publishing one, a wish's likes and replies, and the user's own wishes, which the owner
 * marks fulfilled. The wishes are the test's own. A tall screen, so that every row is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class WishTest {

    /**
     * Titles of the logged-in user's two wishes. OPEN has status "1" and the newest time, so it
     * heads the list. FULFILLED has status "2" and the oldest time, so it comes last, on the
     * second page.
     */
    private static final String OPEN = "我的心愿：修缮活动室";
    private static final String FULFILLED = "我的心愿：组织义诊";

    /**
     * Fetched anew in each setUp; the helpers read its store and its call log.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        AppTestSupport.logIn(server, "liming");
        // The three lists are emptied first, so each test starts from the same rows whatever
        // earlier tests added.
        synchronized (server) {
            server.store().list("wishes").removeAll();
            server.store().list("wishAnswers").removeAll();
            server.store().list("likes").removeAll();
            // Wish 70 belongs to user 2, wishes 81 to 91 to user 3, and wish 71 to user 2 again.
            // By time, newest first, the order is 70, 81, 82, … 91, 71.
            wish(70, 2, OPEN, "活动室屋顶漏雨，希望修缮。", "2024-06-10 09:00:00", "1");
            for (int i = 1; i <= 11; i++) {
                // The day part counts down from 27 to 17 as i rises, so 社区心愿1 is the newest of the
                // eleven and 社区心愿11 the oldest.
                wish(80 + i, 3, "社区心愿" + i, "心愿内容" + i, String.format("2024-05-%02d 09:00:00", 28 - i), "1");
            }
            wish(71, 2, FULFILLED, "希望组织一次义诊。", "2024-04-01 09:00:00", "2");
            // Likes of type "2" are wish likes. User 3 on wish 70 gives OPEN one like, and user 6
            // on wish 81 gives 社区心愿1 one like. The logged-in user 2 likes nothing yet, which the
            // toggle test relies on.
            server.store().list("likes").addObject().put("type", "2").put("targetId", 70).put("userId", 3);
            server.store().list("likes").addObject().put("type", "2").put("targetId", 81).put("userId", 6);
            // One reply, by user 6, on wish 81; the detail test expects its name, time and text as
            // the first three reply texts.
            server.store().list("wishAnswers").addObject().put("id", 90).put("wishId", 81).put("userId", 6)
                    .put("reply", "我可以帮忙联系。").put("createTime", "2024-05-28 10:00:00");
        }
    }

    @Test
    public void wishesAreListedTenAPageAndFollowTheSearch() {
        DesierActivity list = fromServiceTab(R.id.tv_wxy, DesierActivity.class).get();
        // Ten titles means the first page is in; with 13 wishes stored and ten to a page, three
        // are left for loading more.
        assertTrue(waitFor(() -> titles(list).size() == 10));
        List<String> expected = new ArrayList<>(List.of(OPEN));
        for (int i = 1; i <= 9; i++) {
            expected.add("社区心愿" + i);
        }
        // Page one is OPEN, the newest, followed by 社区心愿1 to 9.
        assertEquals(expected, titles(list));
        // title, wisher, time, likes
        assertEquals(List.of(OPEN, "李明", "2024-06-10 09:00:00", "1"), rows(list).subList(0, 4));

        ((XRecyclerView) list.findViewById(R.id.recyclerView)).beginLoadingMore();
        // Waiting for settled as well keeps the search below from being typed while the load-more
        // refresh still runs, since a refresh asked for then is dropped.
        assertTrue(waitFor(() -> titles(list).size() == 13 && settled(list)));
        assertEquals(List.of("社区心愿10", "社区心愿11", FULFILLED), titles(list).subList(10, 13));

        EditText search = list.findViewById(R.id.ed_search);
        // Only FULFILLED holds the search term, so the list narrows to it; clearing the box brings
        // back the unfiltered first page of ten.
        search.setText("义诊");
        assertTrue(waitFor(() -> List.of(FULFILLED).equals(titles(list)) && settled(list)));
        search.setText("");
        assertTrue(waitFor(() -> titles(list).size() == 10));
    }

    @Test
    public void publishingAWishStoresItAndTheListShowsItOnReturn() {
        // The controller is kept so the list can be paused and resumed after publishing.
        ActivityController<DesierActivity> controller = fromServiceTab(R.id.tv_wxy, DesierActivity.class);
        DesierActivity list = controller.get();
        assertTrue(waitFor(() -> titles(list).size() == 10));
        list.findViewById(R.id.tv_go).performClick();
        DesierAskActivity ask = next(list, DesierAskActivity.class);
        assertEquals("提心愿", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());

        // A title or a content of only a space is refused with a toast before any request. The
        // button stays enabled, and the call log has no makeWish.
        publish(ask, " ", "希望增设健身器材。");
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        publish(ask, "增设健身器材", " ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.findViewById(R.id.tv_sure).isEnabled());
        assertFalse(server.calls().contains("app/party/makeWish"));

        // the network fails: the button takes the next try
        XUriUtil.saveHost("http://127.0.0.1:1/");
        // Port 1 on loopback refuses the connection, so this publish fails. The button turns
        // enabled again and the screen stays open; restoring the server's url lets the next try go
        // through.
        publish(ask, "增设健身器材", "希望增设健身器材。");
        assertTrue(waitFor(() -> ask.findViewById(R.id.tv_sure).isEnabled()));
        assertFalse(ask.isFinishing());
        XUriUtil.saveHost(server.url());

        publish(ask, "增设健身器材", "希望增设健身器材。");
        // A successful publish toasts and finishes the ask screen. The stored row carries the
        // typed content and the logged-in user's id 2.
        assertTrue(waitForToast("发布成功"));
        assertTrue(ask.isFinishing());
        synchronized (server) {
            ObjectNode stored = server.store().find("wishes", "title", "增设健身器材");
            assertEquals("希望增设健身器材。", stored.path("content").asText());
            assertEquals(2, stored.path("userId").asInt());
        }

        // Pausing and resuming the list reloads it, and the new wish shows as the first title.
        controller.pause().resume();
        assertTrue(waitFor(() -> "增设健身器材".equals(titles(list).get(0))));
    }

    @Test
    public void aWishShowsItsRepliesTakesLikesAndAReply() {
        DesierActivity list = fromServiceTab(R.id.tv_wxy, DesierActivity.class).get();
        assertTrue(waitFor(() -> titles(list).size() == 10));
        // 社区心愿1 is wish 81: posted by user 3 (赵丽), with one like and one reply, both by user 6
        // (吴芳). A wish opened from the full list carries type "1".
        rowOf(list, "社区心愿1").performClick();
        Intent intent = started(list, DesierDetailActivity.class);
        assertEquals("1", intent.getStringExtra("type"));
        DesierDetailActivity detail = Robolectric.buildActivity(DesierDetailActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> texts(detail).contains("社区心愿1")));
        assertTrue(texts(detail).containsAll(List.of("赵丽", "发布时间：2024-05-27 09:00:00", "心愿内容1")));
        // rows(detail) reads only the reply list, which gives three texts per reply: name, time
        // and text.
        assertEquals(List.of("吴芳", "2024-05-28 10:00:00", "我可以帮忙联系。"), rows(detail));
        // a wish opened from the list takes replies and has no fulfilled button
        assertTrue(detail.findViewById(R.id.ll_bottom).isShown());
        assertFalse(detail.findViewById(R.id.tv_sure).isShown());

        TextView likes = detail.findViewById(R.id.tv_num);
        // The count starts at 1, the like by user 6. The first click adds user 2's like and the
        // second takes it off. Each click toggles the count, the icon's background resource and
        // the record like(81) finds.
        assertEquals("1", likes.getText().toString());
        detail.findViewById(R.id.ll_dz).performClick();
        assertTrue(waitForToast("点赞成功"));
        assertEquals("2", likes.getText().toString());
        // the icon is the background the load set, with no image over it
        ImageView icon = detail.findViewById(R.id.img_dz);
        assertNull(icon.getDrawable());
        assertEquals(R.mipmap.ic_djfw_dz_pre, shadowOf(icon.getBackground()).getCreatedFromResId());
        assertNotNull(like(81));
        detail.findViewById(R.id.ll_dz).performClick();
        assertTrue(waitForToast("取消点赞成功"));
        assertEquals("1", likes.getText().toString());
        assertEquals(R.mipmap.ic_djfw_dz_nor, shadowOf(icon.getBackground()).getCreatedFromResId());
        assertNull(like(81));

        // an empty reply is refused on the screen; a reply is stored and listed last
        EditText reply = detail.findViewById(R.id.ed_answer);
        // Publishing with the box empty toasts once the looper idles, and sends no wishAnswer
        // request.
        detail.findViewById(R.id.tv_publish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("app/party/wishAnswer"));
        reply.setText("我也来出一份力。");
        detail.findViewById(R.id.tv_publish).performClick();
        assertTrue(waitForToast("回复成功"));
        // Two replies of three texts each make six rows. The new reply sits at indices 3 to 5 with
        // the user's name, the box is emptied, and the store holds it under wish 81 and user 2.
        assertTrue(waitFor(() -> rows(detail).size() == 6));
        assertEquals(List.of("李明", "我也来出一份力。"), List.of(rows(detail).get(3), rows(detail).get(5)));
        assertEquals("", reply.getText().toString());
        synchronized (server) {
            ObjectNode stored = server.store().find("wishAnswers", "reply", "我也来出一份力。");
            assertEquals(81, stored.path("wishId").asInt());
            assertEquals(2, stored.path("userId").asInt());
        }
    }

    @Test
    public void myWishesOpenForTheOwnerWhoMarksOneFulfilled() {
        DesierActivity list = fromServiceTab(R.id.tv_wxy, DesierActivity.class).get();
        assertTrue(waitFor(() -> titles(list).size() == 10));
        list.findViewById(R.id.tv_my).performClick();
        MyDesierActivity mine = next(list, MyDesierActivity.class);
        // My wishes are the two of user 2, newest first, each row giving title and time, so four
        // texts.
        assertTrue(waitFor(() -> rows(mine).size() == 4));
        assertEquals("我的心愿", ((TextView) mine.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(List.of(OPEN, "2024-06-10 09:00:00", FULFILLED, "2024-04-01 09:00:00"), rows(mine));

        // a fulfilled wish of mine: neither replies nor the fulfilled button
        rowOf(mine, FULFILLED).performClick();
        // Screens opened from the own list carry type "2". For a fulfilled wish, neither the reply
        // bar nor the fulfilled button shows.
        DesierDetailActivity done = detail(mine, "2");
        assertTrue(waitFor(() -> texts(done).contains(FULFILLED)));
        assertFalse(done.findViewById(R.id.ll_bottom).isShown());
        assertFalse(done.findViewById(R.id.tv_sure).isShown());

        // an open wish of mine: the fulfilled button instead of replies; pressing it fulfils it
        rowOf(mine, OPEN).performClick();
        DesierDetailActivity open = detail(mine, "2");
        assertTrue(waitFor(() -> texts(open).contains(OPEN)));
        assertFalse(open.findViewById(R.id.ll_bottom).isShown());
        assertTrue(open.findViewById(R.id.tv_sure).isShown());
        // Pressing the button on the open wish toasts, hides the button and sets wish 70's status
        // to "2" in the store.
        open.findViewById(R.id.tv_sure).performClick();
        assertTrue(waitForToast("心愿已实现"));
        assertTrue(waitFor(() -> !open.findViewById(R.id.tv_sure).isShown()));
        synchronized (server) {
            assertEquals("2", server.store().find("wishes", "id", 70).path("status").asText());
        }

        // from the list of all wishes, the fulfilled wish still takes replies
        rowOf(list, OPEN).performClick();
        // Back in the full list OPEN is now fulfilled, yet opened with type "1" it shows the reply
        // bar and no button.
        DesierDetailActivity fromList = detail(list, "1");
        assertTrue(waitFor(() -> texts(fromList).contains(OPEN)));
        assertTrue(fromList.findViewById(R.id.ll_bottom).isShown());
        assertFalse(fromList.findViewById(R.id.tv_sure).isShown());
    }

    // ---- helpers

    private void wish(int id, int userId, String title, String content, String createTime, String status) {
        // Adds one wish row to the store; callers hold the server lock, as setUp does around every
        // call.
        server.store().list("wishes").addObject().put("id", id).put("userId", userId).put("title", title)
                .put("content", content).put("createTime", createTime).put("status", status);
    }

    /** The wish titles the list shows (every row: title, wisher, time, likes). */
    private static List<String> titles(DesierActivity list) {
        List<String> rows = rows(list);
        List<String> titles = new ArrayList<>();
        // Each list row yields four texts, so every fourth text from index 0 is a title; this
        // relies on every row giving exactly four.
        for (int i = 0; i < rows.size(); i += 4) {
            titles.add(rows.get(i));
        }
        return titles;
    }

    private static void publish(DesierAskActivity ask, String title, String content) {
        ((EditText) ask.findViewById(R.id.ed_title)).setText(title);
        ((EditText) ask.findViewById(R.id.ed_content)).setText(content);
        ask.findViewById(R.id.tv_sure).performClick();
        // Idling the main looper lets a refusal toast show before the caller reads it. A request's
        // answer may come later, hence the waitFor calls after a valid publish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The wish screen the caller started, checked to be of this type. */
    private static DesierDetailActivity detail(Activity caller, String type) {
        // Takes the Intent the caller last started and checks its type extra: "1" from the full
        // list, "2" from the own list.
        Intent intent = started(caller, DesierDetailActivity.class);
        assertEquals(type, intent.getStringExtra("type"));
        return Robolectric.buildActivity(DesierDetailActivity.class, intent).setup().get();
    }

    /**
     * Returns user 2's wish like (type "2") on this wish, or null when there is none; the scan
     * runs under the server lock.
     */
    private JsonNode like(int wishId) {
        synchronized (server) {
            for (JsonNode like : server.store().list("likes")) {
                if (like.path("type").asText().equals("2") && like.path("targetId").asInt() == wishId
                        && like.path("userId").asInt() == 2) {
                    return like;
                }
            }
            return null;
        }
    }
}

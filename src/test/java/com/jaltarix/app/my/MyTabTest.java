package com.jaltarix.app.my;

import static com.jaltarix.app.AppTestSupport.click;
import static com.jaltarix.app.AppTestSupport.texts;
import static com.jaltarix.app.AppTestSupport.waitFor;
import static com.jaltarix.app.AppTestSupport.waitForToast;
import static com.jaltarix.app.my.MyScreens.TESTER_ID;
import static com.jaltarix.app.my.MyScreens.enter;
import static com.jaltarix.app.my.MyScreens.myTab;
import static com.jaltarix.app.my.MyScreens.next;
import static com.jaltarix.app.my.MyScreens.row;
import static com.jaltarix.app.my.MyScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltarix.app.AppTestSupport;
import com.jaltarix.app.R;
import com.jaltarix.app.ui.MainActivity;
import com.jaltarix.app.ui.activity.main.MsgDetailActivity;
import com.jaltarix.app.ui.activity.main.VideoDetailActivity;
import com.jaltarix.app.ui.user.MyCollectActivity;
import com.jaltarix.app.ui.user.MyMsgActivity;
import com.jaltarix.app.ui.user.UserAddressActivity;
import com.jaltarix.app.ui.user.ZyListActivity;
import com.jaltarix.app.ui.user.advice.AddMsgActivity;
import com.jaltarix.app.ui.user.advice.LeaveDetailActivity;
import com.jaltarix.app.ui.user.advice.LeaveMsgActivity;
import com.jaltarix.app.ui.user.points.PointsActivity;
import com.jaltarix.standin.BackendServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The My tab (我的党建) against the backend stand-in: the summary it shows, and volunteer hours,
 * points history, collection, messages, leave messages and the address book, each reached from
 * the tab on the tests' own data. A tall screen, so that every row of a page is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp")
public class MyTabTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // Every test thus starts with branches 200–202, users 401–404 and user 401 logged in with
        // 120 points and 36 hours.
        MyScreens.addMembers(server);
    }

    /**
     * Exams reach the tester from the branch 201 and its parent 200. The finished record for 703
     * leaves 701 and 702 to take, hence a badge of 2. After the later records finish those two as
     * well, the badge hides.
     */
    @Test
    public void tabShowsTheServersSummaryAndTheBadgeOfExamsToTake() {
        synchronized (server) {
            keep(1, 501);
            keep(2, 502);
            // Clears the messages list so that only the three added below are counted. Two of them
            // are unread, which gives the 2 in tv_msg1.
            server.store().list("messages").removeAll();
            message(601, TESTER_ID, "支部通知", "2024-06-02 08:00:00", false);
            message(602, TESTER_ID, "学习提醒", "2024-06-01 08:00:00", false);
            message(603, TESTER_ID, "会议纪要", "2024-05-30 08:00:00", true);
            exam(701, "1", 200);
            exam(702, "2", 201);
            exam(703, "1", 201);
            server.store().list("examRecords").addObject().put("id", 801).put("examId", 703).put("userId", TESTER_ID)
                    .put("finished", true);
        }
        ActivityController<MainActivity> controller = MyScreens.openMyTab();
        View tab = myTab(controller.get());

        // tv_bumen shows the tester's position, not the branch name.
        assertEquals("支部书记", text(tab, R.id.tv_bumen));
        assertEquals("120", text(tab, R.id.tv_points));
        assertEquals("2", text(tab, R.id.tv_collect));
        assertEquals("2", text(tab, R.id.tv_msg1));
        assertTrue(waitFor(() -> tab.findViewById(R.id.tv_num).isShown()));
        assertEquals("2", text(tab, R.id.tv_num));
        // the avatar, cut round: the middle of the stored picture
        ImageView head = tab.findViewById(R.id.img_head);
        // shownColour returns 0 until a BitmapDrawable is set, so the wait spans the avatar's
        // loading.
        assertTrue(waitFor(() -> MyScreens.shownColour(head) == Color.parseColor("#27ae60")));

        // back on the tab later: the server's new values, no exam left to take
        synchronized (server) {
            // These store changes are not pushed to the tab. The pause and resume below make it
            // fetch them.
            MyScreens.tester(server).put("points", 95).put("userName", "高飞飞");
            server.store().list("examRecords").addObject().put("id", 802).put("examId", 701).put("userId", TESTER_ID)
                    .put("finished", true);
            server.store().list("examRecords").addObject().put("id", 803).put("examId", 702).put("userId", TESTER_ID)
                    .put("finished", true);
        }
        controller.pause().resume();
        // Both conditions are waited for together, because the name and the badge may arrive from
        // separate requests.
        assertTrue(waitFor(() -> "高飞飞".equals(text(tab, R.id.tv_name)) && !tab.findViewById(R.id.tv_num).isShown()));
        assertEquals("95", text(tab, R.id.tv_points));
    }

    @Test
    public void volunteerHoursShowMyAndMyBranchsPlaceAndTheHistoryPageByPage() {
        // Days 4, 8 and 12 get type "2", shown as used hours with a minus; the others get type
        // "1", shown with a plus. The amount is the day, so day 12 reads "-12小时".
        for (int day = 1; day <= 12; day++) {
            record("hourRecords", String.format("志愿服务%02d", day), day % 4 == 0 ? "2" : "1", day,
                    String.format("2024-05-%02d 10:00:00", day));
        }
        MainActivity main = MyScreens.openMyTab().get();
        ZyListActivity zy = enter(main, R.id.rl_zy, ZyListActivity.class).get();

        assertTrue(waitFor(() -> "36".equals(((TextView) zy.findViewById(R.id.tv_num)).getText().toString())));
        // 陈静 (100) and 刘洋 (50) have more hours; 南街第二支部 (100) more than 南街第一支部 (86)
        assertTrue(waitFor(() -> "NO.3".equals(((TextView) zy.findViewById(R.id.tv_myno)).getText().toString())));
        assertEquals("NO.2", ((TextView) zy.findViewById(R.id.tv_zbno)).getText().toString());

        XRecyclerView list = zy.findViewById(R.id.recyclerView);
        // The first page holds 10 rows of two texts each, newest first, so 20 texts.
        List<String> shown = rows(list, 10);
        assertEquals(20, shown.size());
        assertEquals(List.of("志愿服务12", "-12小时", "志愿服务11", "+11小时"), shown.subList(0, 4));
        // gained hours red, used hours green
        assertEquals(zy.getColor(R.color.green), ((TextView) row(list, 0).findViewById(R.id.tv_point)).getCurrentTextColor());
        assertEquals(zy.getColor(R.color.red), ((TextView) row(list, 1).findViewById(R.id.tv_point)).getCurrentTextColor());

        list.beginLoadingMore();
        shown = rows(list, 12);
        // The second page adds days 2 and 1 as rows 10 and 11, which are texts 20 to 23.
        assertEquals(List.of("志愿服务02", "+2小时", "志愿服务01", "+1小时"), shown.subList(20, 24));
    }

    @Test
    public void pointsHistoryShowsTheShownPointsAndTheRecordsPageByPage() {
        // Only day 11 gets type "2". Amounts are day × 5, so day 11 shows "-55" and day 10 shows
        // "+50".
        for (int day = 1; day <= 11; day++) {
            record("integralRecords", String.format("积分记录%02d", day), day == 11 ? "2" : "1", day * 5,
                    String.format("2024-05-%02d 10:00:00", day));
        }
        MainActivity main = MyScreens.openMyTab().get();
        PointsActivity points = enter(main, R.id.ll_point, PointsActivity.class).get();

        // This is checked without waiting, so the figure is already set when setup returns.
        assertEquals("120", ((TextView) points.findViewById(R.id.tv_points)).getText().toString());
        XRecyclerView list = points.findViewById(R.id.recyclerView);
        List<String> shown = rows(list, 10);
        assertEquals(List.of("积分记录11", "-55", "积分记录10", "+50"), shown.subList(0, 4));
        assertEquals(points.getColor(R.color.green), ((TextView) row(list, 0).findViewById(R.id.tv_point)).getCurrentTextColor());
        assertEquals(points.getColor(R.color.red), ((TextView) row(list, 1).findViewById(R.id.tv_point)).getCurrentTextColor());

        list.beginLoadingMore();
        shown = rows(list, 11);
        // The 11th record, day 1 with 5 points, arrives with the second page as texts 20 and 21.
        assertEquals(List.of("积分记录01", "+5"), shown.subList(20, 22));
    }

    @Test
    public void articlesKeptOnTheirScreensAreListedInTheCollectionAndOpenTheirScreens() {
        // Type 1 is a plain article without a picture. Type 3 carries a picture and a video path,
        // which makes its row use the picture layout.
        article(901, 1, "南街党委召开党建推进会", "");
        article(902, 3, "视频：南街支部主题党日", "files/video/lesson-1.mp4");
        // kept with the keep button of the screens the home tab's rows open
        keepOn(MsgDetailActivity.class, 901, "南街党委召开党建推进会");
        keepOn(VideoDetailActivity.class, 902, "视频：南街支部主题党日");

        MainActivity main = MyScreens.openMyTab().get();
        // Waits for the two keeps made by keepOn to reach the tab's count.
        assertTrue(waitFor(() -> "2".equals(text(myTab(main), R.id.tv_collect))));
        MyCollectActivity collect = enter(main, R.id.lin_collect, MyCollectActivity.class).get();
        assertEquals("我的收藏", ((TextView) collect.findViewById(R.id.tv_title)).getText().toString());
        XRecyclerView list = collect.findViewById(R.id.recyclerView);
        // newest keep first; a video row shows its picture, an article row text only
        assertEquals(List.of("视频：南街支部主题党日", "2024-06-01 08:00:00", "南街党委召开党建推进会", "2024-06-01 08:00:00"),
                rows(list, 2));
        assertTrue(row(list, 0).findViewById(R.id.rl_contain2).isShown());
        assertTrue(row(list, 1).findViewById(R.id.rl_contain1).isShown());

        row(list, 0).performClick();
        VideoDetailActivity video = next(collect, VideoDetailActivity.class).get();
        assertTrue(waitFor(() -> texts(video).contains("视频：南街支部主题党日")));
        row(list, 1).performClick();
        // A peek leaves the Intent queued, so next() below can still check its class and build the
        // screen from it.
        Intent intent = shadowOf(collect).peekNextStartedActivity();
        assertEquals("901", intent.getStringExtra("id"));
        assertEquals("1", intent.getStringExtra("businessType"));
        MsgDetailActivity article = next(collect, MsgDetailActivity.class).get();
        assertTrue(waitFor(() -> texts(article).contains("南街党委召开党建推进会")));
    }

    @Test
    public void aMessageOpenedFromTheUnreadTabIsMarkedReadAndMovesToTheReadTab() {
        // 602 has userId 0 and is listed for the tester, while 604 belongs to 402 and is left out
        // although it is the newest. Only 603 already carries the tester in readBy.
        synchronized (server) {
            server.store().list("messages").removeAll();
            message(601, TESTER_ID, "支部通知", "2024-06-02 08:00:00", false).put("content", "周五下午召开支部党员大会。");
            message(602, 0, "学习提醒", "2024-06-01 08:00:00", false);
            message(603, TESTER_ID, "会议纪要", "2024-05-30 08:00:00", true);
            message(604, 402, "刘洋的消息", "2024-06-03 08:00:00", false);
        }
        MainActivity main = MyScreens.openMyTab().get();
        ActivityController<MyMsgActivity> controller = enter(main, R.id.lin_msg, MyMsgActivity.class);
        MyMsgActivity msgs = controller.get();
        XRecyclerView list = msgs.findViewById(R.id.recyclerView);
        assertEquals(List.of("支部通知", "2024-06-02 08:00:00", "学习提醒", "2024-06-01 08:00:00"), rows(list, 2));

        row(list, 0).performClick();
        // Pausing the list screen is what makes the resume below reload it after the detail screen
        // has changed the read marks.
        controller.pause();
        // Written out in full because the imported MsgDetailActivity is the home tab's article
        // screen, a different class.
        com.jaltarix.app.ui.user.MsgDetailActivity detail = next(msgs, com.jaltarix.app.ui.user.MsgDetailActivity.class).get();
        assertEquals("支部通知", ((TextView) detail.findViewById(R.id.tv_main)).getText().toString());
        assertEquals("周五下午召开支部党员大会。", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        // Opening the detail is enough to add the tester to the message's readBy on the server.
        assertTrue(waitFor(() -> readBy(601).contains(TESTER_ID)));
        detail.findViewById(R.id.img_back).performClick();
        assertTrue(detail.isFinishing());

        controller.resume();
        // After the reload only 602 is unread, since 601 is now marked read.
        assertTrue(waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() == 1));
        assertEquals(List.of("学习提醒", "2024-06-01 08:00:00"), rows(list, 1));
        click(msgs.findViewById(R.id.mTabLayout), "已读");
        // The read tab lists 601 and 603, newest first.
        assertEquals(List.of("支部通知", "2024-06-02 08:00:00", "会议纪要", "2024-05-30 08:00:00"), rows(list, 2));
    }

    @Test
    public void aLeftMessageIsSavedListedFirstAndShownInFull() {
        synchronized (server) {
            // A single earlier advice, so the saved one can be checked to come first.
            ObjectNode advice = server.store().list("advices").addObject();
            advice.put("id", 51).put("userId", TESTER_ID).put("title", "建议开设夜校").put("content", "方便上班的党员学习。")
                    .put("createTime", "2024-05-01 09:00:00");
        }
        MainActivity main = MyScreens.openMyTab().get();
        ActivityController<LeaveMsgActivity> controller = enter(main, R.id.rl_answer, LeaveMsgActivity.class);
        LeaveMsgActivity leave = controller.get();
        XRecyclerView list = leave.findViewById(R.id.recyclerView);
        assertEquals("建议开设夜校", rows(list, 1).get(0));
        assertEquals(1, list.getRecyclerView().getAdapter().getItemCount());

        leave.findViewById(R.id.tv_my).performClick();
        controller.pause();
        AddMsgActivity add = next(leave, AddMsgActivity.class).get();
        EditText title = add.findViewById(R.id.ed_title);
        EditText content = add.findViewById(R.id.ed_content);
        // the screen's checks: a title, then a text
        content.setText("楼道灯坏了");
        // A title of spaces only is refused, so the check ignores blanks. The content check runs
        // only after a title passes.
        title.setText("  ");
        add.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        title.setText("修理楼道灯");
        content.setText(" ");
        add.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Running any queued work first means a request sent by either refused submit would show
        // in calls().
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.calls().contains("app/advice/save"));

        content.setText("3号楼楼道灯坏了，请尽快修理。");
        add.findViewById(R.id.tv_sure).performClick();
        // Only a title and a content with text are accepted, and the screen then closes itself.
        assertTrue(waitForToast("提交成功"));
        assertTrue(add.isFinishing());
        synchronized (server) {
            // The row is found by the title typed above. Its userId comes from the logged-in
            // tester, not from the form.
            JsonNode saved = server.store().find("advices", "title", "修理楼道灯");
            assertEquals(TESTER_ID, saved.path("userId").asInt());
            assertEquals("3号楼楼道灯坏了，请尽快修理。", saved.path("content").asText());
        }

        // Resuming reloads the list, which now holds the new advice above the earlier one.
        controller.resume();
        assertEquals(List.of("修理楼道灯", "建议开设夜校"), titles(list, 2));
        row(list, 0).performClick();
        LeaveDetailActivity detail = next(leave, LeaveDetailActivity.class).get();
        TextView time = detail.findViewById(R.id.tv_time);
        // The detail fills its fields after loading, so the test waits for the time to appear.
        assertTrue(waitFor(() -> time.getText().length() > 0));
        assertEquals("献策留言", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("修理楼道灯", ((TextView) detail.findViewById(R.id.tv_title1)).getText().toString());
        assertEquals("3号楼楼道灯坏了，请尽快修理。", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        // The save time is set when the advice is saved, not by the test, so only its shape is
        // checked.
        assertTrue(time.getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    public void addressBookListsMyBranchFindsByNameAndDialsTheTappedNumber() {
        MainActivity main = MyScreens.openMyTab().get();
        UserAddressActivity book = enter(main, R.id.rl_addressbool, UserAddressActivity.class).get();
        assertEquals("通讯录", ((TextView) book.findViewById(R.id.tv_title)).getText().toString());
        XRecyclerView list = book.findViewById(R.id.recyclerView);
        // Only members of the tester's branch 201 are listed, so 陈静 of 202 is absent. Numbers are
        // "139000" followed by the user id.
        assertEquals(List.of("高飞", "南街第一支部", "139000401", "刘洋", "南街第一支部", "139000402",
                "刘敏", "南街第一支部", "139000404"), rows(list, 3));
        // each search below is typed once the list's refresh has ended (one asked for meanwhile is dropped)
        assertTrue(waitFor(() -> AppTestSupport.settled(list)));

        ((EditText) book.findViewById(R.id.ed_search)).setText("刘");
        // "刘" matches 刘洋 and 刘敏; "刘敏" below matches one member.
        assertTrue(waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() == 2 && AppTestSupport.settled(list)));
        ((EditText) book.findViewById(R.id.ed_search)).setText("刘敏");
        assertTrue(waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() == 1 && AppTestSupport.settled(list)));
        assertEquals(List.of("刘敏", "南街第一支部", "139000404"), rows(list, 1));

        row(list, 0).findViewById(R.id.tv_mobile).performClick();
        Intent dial = shadowOf(book).getNextStartedActivity();
        // Tapping the number opens the dialler with the number filled in; it does not place a
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:139000404", dial.getDataString());
        // cleared: the whole branch again
        ((EditText) book.findViewById(R.id.ed_search)).setText("");
        // An empty search lists the whole branch again.
        assertTrue(waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() == 3));
    }

    // ---- helpers

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Ties an article to the tester as one of their kept items. Callers hold the server's lock.
     */
    private void keep(int id, int articleId) {
        server.store().list("keeps").addObject().put("id", id).put("userId", TESTER_ID).put("articleId", articleId)
                .put("createTime", "2024-06-01 10:00:00");
    }

    /**
     * readBy is always created, empty or holding the tester, so readBy() can iterate it for every
     * message made here. The returned node lets a caller override the default content, as the
     * message test does.
     */
    private ObjectNode message(int id, int userId, String title, String time, boolean read) {
        ObjectNode message = server.store().list("messages").addObject();
        message.put("id", id).put("userId", userId).put("title", title).put("content", title + "的内容").put("releaseTime", time);
        message.putArray("readBy");
        if (read) {
            message.withArray("readBy").add(TESTER_ID);
        }
        return message;
    }

    /**
     * Copies the ids under the lock, so a waitFor condition can call this repeatedly while the
     * app's requests write the same row.
     */
    private List<Integer> readBy(int messageId) {
        List<Integer> users = new ArrayList<>();
        synchronized (server) {
            for (JsonNode user : server.store().find("messages", "id", messageId).path("readBy")) {
                users.add(user.asInt());
            }
        }
        return users;
    }

    /**
     * The type is stored as a number parsed from the string. The questions list is left empty.
     */
    private void exam(int id, String type, int dept) {
        ObjectNode exam = server.store().list("exams").addObject();
        exam.put("id", id).put("type", Integer.parseInt(type)).put("title", "南街测试" + id).put("deptId", dept)
                .put("pubTime", "2024-06-01 08:00:00");
        exam.putArray("questions");
    }

    /**
     * Serves both hourRecords and integralRecords. Type "1" rows show with a plus and type "2"
     * rows with a minus. The amount goes under "money" in both tables.
     */
    private void record(String table, String title, String type, int amount, String time) {
        synchronized (server) {
            server.store().list(table).addObject().put("userId", TESTER_ID).put("title", title).put("type", type)
                    .put("money", amount).put("createTime", time);
        }
    }

    /**
     * Only type 1 gets an empty img; every other type gets a picture. The content wraps the title
     * in a paragraph, which lets keepOn wait for the title on the screen.
     */
    private void article(int id, int type, String title, String path) {
        synchronized (server) {
            server.store().list("articles").addObject().put("id", id).put("classifyId", 1).put("columnId", 0)
                    .put("type", type).put("isTop", "0").put("title", title).put("deptName", "南街党委")
                    .put("pubTime", "2024-06-01 08:00:00").put("readNum", 0).put("img", type == 1 ? "" : "img/article.png")
                    .put("content", "<p>" + title + "</p>").put("path", path);
        }
    }

    /** Opens the article screen as a home-tab row does and presses its keep button. */
    private void keepOn(Class<? extends Activity> screen, int articleId, String title) {
        // All extras are strings, including the article id, matching what the collection's rows
        // send in the test above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("id", "" + articleId).putExtra("businessType", "1").putExtra("businessId", "1").putExtra("type", "0");
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The keep button is pressed only once the article has loaded, shown by its title
        // appearing on the screen.
        assertTrue(waitFor(() -> texts(activity).contains(title)));
        activity.findViewById(R.id.img_dz).performClick();
        assertTrue(waitForToast("收藏成功"));
    }

    /** The titles the leave-message list shows. */
    private static List<String> titles(XRecyclerView list, int count) {
        List<String> titles = new ArrayList<>();
        // Waits for exactly this many rows, unlike rows(), which accepts at least as many. This
        // way a list not yet reloaded with one row fewer does not pass.
        assertTrue(waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() == count));
        for (int i = 0; i < count; i++) {
            // The leave-message rows show their title in tv_content.
            titles.add(((TextView) row(list, i).findViewById(R.id.tv_content)).getText().toString());
        }
        return titles;
    }
}

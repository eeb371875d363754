/*
 * Exercises buying goods with points and rewards with volunteer hours under Robolectric, against a
 * BackendServer whose goods setUp replaces with four known items. Each test opens the My tab
 * through MyScreens, enters a shop screen, and buys through a confirmation dialog from a list row
 * or from the goods detail. The outcome is checked in the store (the tester's points and hours,
 * sold counts, the exchanges list) and on screen (toasts, the points on the tab, the records
 * screen). records() opens MyRecordActivity and reads both tabs, stepping the pager's scroll frame
 * by frame so the second page is visible. Native graphics mode lets shownColour read the colours
 * of decoded pictures.
 */
package com.jaltarix.app.my;

import static com.jaltarix.app.AppTestSupport.click;
import static com.jaltarix.app.AppTestSupport.texts;
import static com.jaltarix.app.AppTestSupport.waitFor;
import static com.jaltarix.app.AppTestSupport.waitForToast;
import static com.jaltarix.app.my.MyScreens.enter;
import static com.jaltarix.app.my.MyScreens.myTab;
import static com.jaltarix.app.my.MyScreens.next;
import static com.jaltarix.app.my.MyScreens.row;
import static com.jaltarix.app.my.MyScreens.rows;
import static com.jaltarix.app.my.MyScreens.shownColour;
import static com.jaltarix.app.my.MyScreens.tester;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltarix.app.AppTestSupport;
import com.jaltarix.app.R;
import com.jaltarix.app.ui.MainActivity;
import com.jaltarix.app.ui.user.points.GoodsDetailActivity;
import com.jaltarix.app.ui.user.points.MyRecordActivity;
import com.jaltarix.app.ui.user.points.PointsListActivity;
import com.jaltarix.app.ui.user.points.RecordFragment;
import com.jaltarix.app.ui.user.points.RewardActivity;
import com.jaltarix.standin.BackendServer;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Exchanging points for goods and volunteer hours for rewards, from the lists and from the goods
 * detail, and the exchange records, each reached from the My tab against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp")
public class ExchangeTest {

    /**
     * A fresh server for each test, since setUp runs before every test method.
     */
    private BackendServer server;

    /**
     * The tester has 120 points and 36 hours; the goods: 党员徽章 (30 points), 红色笔记本 (200
     * points), 志愿者帽子 (20 hours), 保温水壶 (50 hours).
     */
    @Before
    public void setUp() {
        server = AppTestSupport.server();
        MyScreens.addMembers(server);
        synchronized (server) {
            // Dropping the goods already in the data file leaves the lists showing only the four
            // below.
            server.store().list("goods").removeAll();
            // goods returns the row, so logo and images are replaced for 党员徽章 alone: type 1, 30
            // points, 4 sold.
            goods(611, 1, "党员徽章", 30, 0, 4).put("logo", "img/banner-4.png").put("images", "img/avatar-2.png");
            goods(612, 1, "红色笔记本", 200, 0, 1);
            // Type 2 goods are priced in hours and points are 0.
            goods(613, 2, "志愿者帽子", 0, 20, 2);
            goods(614, 2, "保温水壶", 0, 50, 0);
        }
    }

    @Test
    public void goodsAreBoughtWithPointsFromTheListUntilThePointsRunShortAndListedInTheRecords() {
        // The controller is kept so the tab can be paused and resumed later.
        ActivityController<MainActivity> controller = MyScreens.openMyTab();
        MainActivity main = controller.get();
        PointsListActivity shop = enter(main, R.id.rl_points, PointsListActivity.class).get();
        assertEquals("积分兑换", ((TextView) shop.findViewById(R.id.tv_title)).getText().toString());
        XRecyclerView list = shop.findViewById(R.id.recyclerView);
        // Only type 1 goods appear in the points list; each row gives name, price and button.
        assertEquals(List.of("党员徽章", "30积分", "兑换", "红色笔记本", "200积分", "兑换"), rows(list, 2));

        // the confirmation names the price; cancelled, nothing is bought
        Dialog dialog = buy(row(list, 0), R.id.tv_dh, "确定以30积分兑换该商品吗？");
        // Cancelling must dismiss the dialog without a request.
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertFalse(dialog.isShowing());
        // Idling the main looper lets any queued work run before the call log is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.calls().contains("app/goods/exchange"));

        buy(row(list, 0), R.id.tv_dh, "确定以30积分兑换该商品吗？").findViewById(R.id.tv_sure).performClick();
        assertTrue(waitForToast("购买成功"));
        synchronized (server) {
            // 120 - 30 = 90 points left, and the sold count rises from 4 to 5.
            assertEquals(90, tester(server).path("points").asInt());
            assertEquals(5, server.store().find("goods", "id", 611).path("sold").asInt());
        }

        // 200 points with 90 left: refused with the server's message, nothing taken
        buy(row(list, 1), R.id.tv_dh, "确定以200积分兑换该商品吗？").findViewById(R.id.tv_sure).performClick();
        // 200 is more than 90, so the server refuses and its message becomes the toast.
        assertTrue(waitForToast("积分不足"));
        synchronized (server) {
            assertEquals(90, tester(server).path("points").asInt());
            // Only the first purchase is recorded; the refused one adds no exchange.
            assertEquals(1, server.store().list("exchanges").size());
        }

        // back on the tab: the points left; the records list the exchange under 积分兑换 only
        controller.pause().resume();
        // Resuming reloads the tab, which waits until it shows the 90 points left.
        assertTrue(waitFor(() -> "90".equals(((TextView) myTab(main).findViewById(R.id.tv_points)).getText().toString())));
        // The purchase shows under the points tab; the rewards tab is empty.
        assertEquals(List.of(List.of("党员徽章", "30积分"), List.of("暂无数据")), records(main));
    }

    @Test
    public void goodsDetailShowsPicturesPriceAndSoldCountAndBuysFromThere() {
        MainActivity main = MyScreens.openMyTab().get();
        PointsListActivity shop = enter(main, R.id.rl_points, PointsListActivity.class).get();
        row(shop.findViewById(R.id.recyclerView), 0).performClick();
        // Peeking leaves the Intent queued for next(), which builds the detail.
        Intent intent = shadowOf(shop).peekNextStartedActivity();
        assertEquals("611", intent.getStringExtra("id"));
        assertEquals("1", intent.getStringExtra("type"));
        ActivityController<GoodsDetailActivity> controller = next(shop, GoodsDetailActivity.class);
        GoodsDetailActivity detail = controller.get();

        TextView sold = detail.findViewById(R.id.tv_seel);
        // 已售:4 is the sold count seeded for 611.
        assertTrue(waitFor(() -> "已售:4".equals(sold.getText().toString())));
        assertEquals("党员徽章", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("30积分", ((TextView) detail.findViewById(R.id.tv_points)).getText().toString());
        // tv_points and tv_point both show the price.
        assertEquals("30积分", ((TextView) detail.findViewById(R.id.tv_point)).getText().toString());
        // the banner shows the goods' logo, the detail its picture
        ViewGroup pager = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.banner)).getChildAt(0);
        // The banner holds a single page with the logo, the detail image shows the images picture;
        // both are compared by the colour of the decoded picture.
        assertTrue(waitFor(() -> pager.getChildCount() == 1 && shownColour((ImageView) pager.getChildAt(0)) == Color.parseColor("#16a085")));
        assertTrue(waitFor(() -> shownColour(detail.findViewById(R.id.img_content)) == Color.parseColor("#2980b9")));

        buy(detail.getWindow().getDecorView(), R.id.tv_buy, "确定以30积分兑换该商品吗？").findViewById(R.id.tv_sure).performClick();
        assertTrue(waitForToast("购买成功"));
        synchronized (server) {
            assertEquals(90, tester(server).path("points").asInt());
        }
        // shown again: the count the server now holds
        controller.pause().resume();
        // Resuming reloads the detail, now with the sold count raised to 5.
        assertTrue(waitFor(() -> "已售:5".equals(sold.getText().toString())));
    }

    @Test
    public void rewardsAreBoughtWithHoursUntilTheHoursRunShortAndListedInTheRecords() {
        MainActivity main = MyScreens.openMyTab().get();
        RewardActivity rewards = enter(main, R.id.rl_reward, RewardActivity.class).get();
        assertEquals("奖励兑换", ((TextView) rewards.findViewById(R.id.tv_title)).getText().toString());
        XRecyclerView list = rewards.findViewById(R.id.recyclerView);
        // Only type 2 goods are listed, priced in hours.
        assertEquals(List.of("20小时", "兑换", "50小时", "兑换"), rows(list, 2));

        buy(row(list, 0), R.id.tv_buy, "确定以20小时兑换该商品吗？").findViewById(R.id.tv_sure).performClick();
        assertTrue(waitForToast("购买成功"));
        synchronized (server) {
            // 36 - 20 = 16 hours left, while the points stay at 120.
            assertEquals(16, tester(server).path("hours").asInt());
            assertEquals(120, tester(server).path("points").asInt());
        }
        buy(row(list, 1), R.id.tv_buy, "确定以50小时兑换该商品吗？").findViewById(R.id.tv_sure).performClick();
        // 50 hours is more than the 16 left, so the server refuses.
        assertTrue(waitForToast("志愿时长不足"));

        // the detail prices in hours and is refused too, with 16 hours left
        row(list, 0).performClick();
        // The detail is opened with type "2", so it prices in hours.
        assertEquals("2", shadowOf(rewards).peekNextStartedActivity().getStringExtra("type"));
        GoodsDetailActivity detail = next(rewards, GoodsDetailActivity.class).get();
        assertTrue(waitFor(() -> "20小时".equals(((TextView) detail.findViewById(R.id.tv_point)).getText().toString())));
        assertTrue(texts(detail).containsAll(List.of("志愿者帽子", "20小时", "已售:3")));
        // Clears earlier toasts, so the 志愿时长不足 shown above cannot satisfy the next wait.
        ShadowToast.reset();
        buy(detail.getWindow().getDecorView(), R.id.tv_buy, "确定以20小时兑换该商品吗？").findViewById(R.id.tv_sure).performClick();
        // 20 is more than the 16 hours left, so the same goods are refused this time.
        assertTrue(waitForToast("志愿时长不足"));
        synchronized (server) {
            assertEquals(16, tester(server).path("hours").asInt());
            // Only the first hat bought is recorded.
            assertEquals(1, server.store().list("exchanges").size());
        }

        // Points tab empty, rewards tab with the hat.
        assertEquals(List.of(List.of("暂无数据"), List.of("志愿者帽子", "20小时")), records(main));
    }

    // ---- helpers

    private ObjectNode goods(int id, int type, String name, int points, int hours, int sold) {
        // Does not lock; setUp calls it inside its synchronized block, and the returned row lets
        // callers override fields.
        ObjectNode goods = server.store().list("goods").addObject();
        goods.put("id", id).put("type", type).put("name", name).put("logo", "img/goods.png").put("images", "img/goods.png")
                .put("integral", points).put("hours", hours).put("sold", sold);
        return goods;
    }

    /** Presses the buy button below root and returns the confirmation it shows, checking its text. */
    private static Dialog buy(View root, int button, String question) {
        // The dialog the press shows must be open and ask exactly the given question.
        root.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(question, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        return dialog;
    }

    /** The exchange records screen from the My tab: the rows of its tabs 积分兑换 and 奖励兑换. */
    private static List<List<String>> records(MainActivity main) {
        // Opened from the My tab like the other screens.
        MyRecordActivity records = enter(main, R.id.rl_record, MyRecordActivity.class).get();
        assertEquals("兑换记录", ((TextView) records.findViewById(R.id.tv_title)).getText().toString());
        List<Fragment> pages = records.getSupportFragmentManager().getFragments();
        // Exactly two pages: points exchanges first, rewards second.
        assertEquals(2, pages.size());
        List<String> points = recordRows(pages.get(0));
        // Before switching tabs the rewards page is off screen.
        assertFalse(pages.get(1).getView().getGlobalVisibleRect(new Rect()));
        click(records.findViewById(R.id.mTabLayout), "奖励兑换");
        ViewPager pager = records.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        // the pager scrolls over to the page, frame by frame
        for (int frame = 0; frame < 100 && pager.getScrollX() < pager.getWidth(); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        // Once scrolled, the rewards page must be visible.
        assertTrue(pages.get(1).getView().getGlobalVisibleRect(new Rect()));
        return List.of(points, recordRows(pages.get(1)));
    }

    private static List<String> recordRows(Fragment page) {
        assertTrue(page instanceof RecordFragment);
        // Each record is read as one row of texts.
        return rows(page.getView().findViewById(R.id.recyclerView), 1);
    }
}

/*
 * Drives the home tab under Robolectric against a BackendServer whose store each test seeds with
 * categories (classifies), banners and articles before MainActivity is built. Each test starts
 * from home(), which waits until the category grid and article sections are on screen. It then
 * clicks a row, takes the Intent MainActivity started, and builds the next screen from that Intent
 * itself. Assertions cover what the views show and what the server's store and call log hold
 * afterwards. Store reads and writes are made while holding the server's lock, and userId from
 * setUp is compared with the keep and read records the server writes.
 */
package com.jaltarix.app.home;

import static com.jaltarix.app.AppTestSupport.find;
import static com.jaltarix.app.AppTestSupport.rowOf;
import static com.jaltarix.app.AppTestSupport.started;
import static com.jaltarix.app.AppTestSupport.texts;
import static com.jaltarix.app.AppTestSupport.waitFor;
import static com.jaltarix.app.AppTestSupport.waitForReadRecord;
import static com.jaltarix.app.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JZVideoPlayerStandard;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltarix.app.AppTestSupport;
import com.jaltarix.app.R;
import com.jaltarix.app.ui.MainActivity;
import com.jaltarix.app.ui.WebActivity;
import com.jaltarix.app.ui.activity.main.MainListActivity;
import com.jaltarix.app.ui.activity.main.MsgDetailActivity;
import com.jaltarix.app.ui.activity.main.VideoDetailActivity;
import com.jaltarix.standin.BackendServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The home tab (党建广场): the page of banner, categories and latest articles, the lists it opens,
 * and reading or watching an article, each reached from the home page against the backend
 * stand-in. A tall screen, so that every row of a page is laid out and shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeTabTest {

    /**
     * A fresh server for each test, since setUp runs before every test method.
     */
    private BackendServer server;
    /**
     * The logged-in user's id, compared with the userId of keep rows and read records.
     */
    private int userId;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // Logs in before any screen is built; getUid is parsed as an int, so a non-numeric uid
        // fails setup with NumberFormatException.
        userId = Integer.parseInt(AppTestSupport.logIn(server, "liming").getUid());
    }

    @Test
    public void homePageShowsBannerCategoriesAndTheNewestArticlesOfEachSection() {
        synchronized (server) {
            ObjectNode banner = server.store().list("banners").addObject();
            // Type 1, so this banner counts among the pager's pages asserted below.
            banner.put("id", 9).put("type", 1).put("image", "img/goods.png");
            // classify does not lock by itself, so it is called inside this synchronized block;
            // article takes the lock on its own.
            classify(9, "学习强国", "1", "pages/party.html");
        }
        // Article type 1 in category 2, so it gets readNum 0 and no picture, and its pubTime is
        // newer than the seeded notices, so it becomes the first row of the 通知公告 section with 0阅读.
        article(40, 2, 1, "关于召开支部书记例会的通知", "2024-06-01 08:00:00", "<p>例会</p>", "");

        MainActivity main = home();

        // the type 1 banners only, the test's own among them
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // The count of 4 includes the banner added above.
        assertEquals(4, pages.getAdapter().getCount());
        // the categories in a grid of three columns
        List<String> shown = texts(main);
        // Skips the first shown text (index 0); the four seeded categories come first, then the
        // added 学习强国.
        assertEquals(List.of("党建要闻", "通知公告", "先锋模范", "党建网站", "学习强国"), shown.subList(1, 6));
        // Equal tops put the first and third category in one row; 党建网站, the fourth, sits lower
        // because it wraps to a second row of the three-column grid.
        assertEquals(top(main, "党建要闻"), top(main, "先锋模范"));
        assertTrue(top(main, "党建网站") > top(main, "先锋模范"));
        // one section per article category with its three newest articles, pinned ones first
        int section = shown.indexOf("更多");
        // The first 更多 belongs to the first section, so section - 1 is its header; after it come
        // the pinned title, its time, its read count and the next title.
        assertEquals(List.of("党建要闻", "更多", "[置顶] 镇党委召开2024年度党建工作会议", "2024-05-20 09:00:00", "120阅读",
                "第一党支部开展主题党日活动"), shown.subList(section - 1, section + 5));
        // lastIndexOf, because 通知公告 also appears earlier as a category name; the last occurrence
        // is the section header.
        int notices = shown.lastIndexOf("通知公告");
        // Twelve texts: header, 更多, three rows of title, time and reads, then the next section's
        // header, which proves only three notices are shown.
        assertEquals(List.of("通知公告", "更多", "关于召开支部书记例会的通知", "2024-06-01 08:00:00", "0阅读",
                "关于收缴2024年党费的通知", "2024-05-19 08:00:00", "88阅读",
                "关于开展党员信息核查的通知", "2024-05-11 08:00:00", "54阅读", "先锋模范"), shown.subList(notices, notices + 12));
        // The fourth and oldest notice is cut from the section;
        // moreOnASectionListsAllOfItsArticles finds it on the full list.
        assertFalse(shown.contains("五一假期值班安排"));
    }

    @Test
    public void aCategoryOfTypeZeroOpensItsArticlesTenAPageUntilTheLastPage() {
        synchronized (server) {
            // Type "0" makes the category open an article list rather than a link.
            classify(9, "廉政建设", "0", "");
        }
        for (int i = 1; i <= 12; i++) {
            // Day 28 - i makes article 1 the newest (day 27) and article 12 the oldest (day 16),
            // so newest-first order is 1 to 12.
            article(100 + i, 9, 1, "廉政文章" + i, String.format("2024-04-%02d 08:00:00", 28 - i), "<p>廉政</p>", "");
        }
        MainActivity main = home();

        rowOf(main, "廉政建设").performClick();
        Intent intent = started(main, MainListActivity.class);
        assertEquals("9", intent.getStringExtra("id"));
        // The list screen receives type "2" even though the category's type is "0".
        assertEquals("2", intent.getStringExtra("type"));
        // The started Intent is only recorded, so the list screen is built from it here.
        MainListActivity list = Robolectric.buildActivity(MainListActivity.class, intent).setup().get();
        // 廉政文章10 is the last row of the first page of ten.
        assertTrue(waitFor(() -> texts(list).contains("廉政文章10")));
        assertEquals("廉政建设", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(titles(1, 10), articleTitles(list));

        XRecyclerView rows = list.findViewById(R.id.recyclerView);
        // Asks for page 2, which holds only articles 11 and 12.
        rows.beginLoadingMore();
        assertTrue(waitFor(() -> texts(list).contains("廉政文章12")));
        assertEquals(titles(1, 12), articleTitles(list));
        // the footer goes after its delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Idling the main looper 300 ms lets the delayed footer hide run.
        assertFalse(texts(list).contains("加载中..."));
        // page 2 of 2 was the last: loading more asks for nothing
        rows.beginLoadingMore();
        // No footer appears, because no further page is requested.
        assertFalse(texts(list).contains("加载中..."));

        // pulling down loads page 1 again, with what the server holds now
        article(113, 9, 1, "廉政文章0", "2024-05-30 08:00:00", "<p>廉政</p>", "");
        // Pull-to-refresh reloads page 1 from the server's current store.
        rows.beginRefreshing();
        assertTrue(waitFor(() -> texts(list).contains("廉政文章0")));
        // Article 0 is newer than all others, so page 1 is now 0 to 9 and rows 10 to 12 are
        // dropped from the list.
        assertEquals(titles(0, 9), articleTitles(list));
        // pages 1 and 2, then page 1 again: never a page 3
        assertEquals(3, Collections.frequency(server.calls(), "app/index/getArticleListByClassify"));
    }

    @Test
    public void aLinkCategoryOpensItsPageInTheWebScreen() {
        synchronized (server) {
            // Type "2" makes the category a link, whose relative linkUrl is resolved on the
            // server's base URL.
            classify(9, "学习强国", "2", "pages/party.html");
        }
        MainActivity main = home();

        rowOf(main, "学习强国").performClick();
        Intent intent = started(main, WebActivity.class);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("学习强国", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(server.url() + "pages/party.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // The back image finishes the web screen.
        web.findViewById(R.id.img_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void moreOnASectionListsAllOfItsArticles() {
        article(40, 2, 1, "关于召开支部书记例会的通知", "2024-06-01 08:00:00", "<p>例会</p>", "");
        MainActivity main = home();

        // Every section has its own tv_more, so the one wanted is the one whose sibling tv_title
        // under the same parent reads 通知公告.
        View more = find(main.getWindow().getDecorView(), v -> v.getId() == R.id.tv_more
                && "通知公告".equals(((TextView) ((View) v.getParent()).findViewById(R.id.tv_title)).getText().toString()));
        more.performClick();
        Intent intent = started(main, MainListActivity.class);
        MainListActivity list = Robolectric.buildActivity(MainListActivity.class, intent).setup().get();
        // Waits for the fourth notice, the one the home section left out.
        assertTrue(waitFor(() -> texts(list).contains("五一假期值班安排")));
        assertEquals("通知公告", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(List.of("关于召开支部书记例会的通知", "关于收缴2024年党费的通知", "关于开展党员信息核查的通知", "五一假期值班安排"),
                articleTitles(list));
    }

    @Test
    public void readingAnArticleShowsItKeepsAndUnkeepsItAndRecordsTheSecondsSpent() {
        // Type 2 gives readNum 7 and a picture; category 2 gives the department 第二党支部.
        article(40, 2, 2, "党员先锋岗授牌仪式举行", "2024-06-01 08:00:00",
                "<p>仪式现场</p><img src=\"img/article.png\">", "");
        MainActivity main = home();

        // a row that is not a video opens the article screen
        rowOf(main, "党员先锋岗授牌仪式举行").performClick();
        Intent intent = started(main, MsgDetailActivity.class);
        // The extra equals the article's type and category (both 2 here), not its id 40.
        assertEquals("2", intent.getStringExtra("businessId"));
        // Taken before the screen is built, so the elapsed seconds are an upper bound for the
        // recorded time.
        long opened = System.currentTimeMillis();
        ActivityController<MsgDetailActivity> controller = Robolectric.buildActivity(MsgDetailActivity.class, intent).setup();
        MsgDetailActivity screen = controller.get();
        assertTrue(waitFor(() -> texts(screen).contains("党员先锋岗授牌仪式举行")));
        assertTrue(texts(screen).containsAll(List.of("发布组织:第二党支部", "发布时间:2024-06-01 08:00:00")));
        // the body is shown as HTML; its relative links resolve on the app's host
        WebView body = screen.findViewById(R.id.webview);
        // The body is loaded with the server's URL as base, so img/article.png resolves there.
        assertEquals(server.url(), shadowOf(body).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("<p>仪式现场</p><img src=\"img/article.png\">"));
        // the article's picture above the body
        assertTrue(screen.findViewById(R.id.img_main).isShown());
        synchronized (server) {
            // Seeded with 7; opening the article raised it by one.
            assertEquals(8, server.store().find("articles", "id", 40).path("readNum").asInt());
        }

        keepThenUnkeep(screen, 40);

        // Destroying the screen comes first; only then is the read record awaited.
        controller.pause().stop().destroy();
        JsonNode record = waitForReadRecord(server, 40);
        long seconds = (System.currentTimeMillis() - opened) / 1000;
        // Allows one second of rounding: opened 3.4 s ago gives seconds = 3, so any times from 1
        // to 4 passes.
        assertTrue(record.path("times").asInt() >= 1 && record.path("times").asInt() <= seconds + 1);
        // The record's businessType is "1" and its businessId the extra's "2".
        assertEquals("1", record.path("businessType").asText());
        assertEquals("2", record.path("businessId").asText());
        assertEquals(userId, record.path("userId").asInt());
    }

    @Test
    public void watchingAVideoArticlePlaysItsPathKeepsAndUnkeepsItAndRecordsTheTime() {
        // A non-empty path together with type 3 and category 3 makes this row open the video
        // screen.
        article(40, 3, 3, "视频：入党誓词的由来", "2024-06-01 08:00:00", "<p>讲述<b>入党誓词</b></p>",
                "files/video/lesson-1.mp4");
        MainActivity main = home();

        rowOf(main, "视频：入党誓词的由来").performClick();
        Intent intent = started(main, VideoDetailActivity.class);
        ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        VideoDetailActivity screen = controller.get();
        assertTrue(waitFor(() -> texts(screen).contains("视频：入党誓词的由来")));
        assertTrue(texts(screen).containsAll(List.of("城关镇党委", "发布时间:2024-06-01 08:00:00")));
        // the HTML body as styled text
        assertEquals("讲述入党誓词", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString().trim());
        JZVideoPlayerStandard player = screen.findViewById(R.id.videoplayer);
        // The relative video path is resolved on the server's URL.
        assertEquals(server.url() + "files/video/lesson-1.mp4", player.getCurrentUrl());

        keepThenUnkeep(screen, 40);

        // the first second is counted once it has passed
        long opened = System.currentTimeMillis();
        // The result of this wait is ignored; it only lets more than a second pass, so at least
        // one second is recorded.
        waitFor(() -> System.currentTimeMillis() - opened > 1200);
        controller.pause().stop().destroy();
        JsonNode record = waitForReadRecord(server, 40);
        assertTrue(record.path("times").asInt() >= 1);
        assertEquals("3", record.path("businessId").asText());
    }

    /** The keep button keeps the article on the server, then takes it back; icon and toast follow. */
    private void keepThenUnkeep(Activity screen, int articleId) {
        // Icons are checked by the resource id the drawable was created from.
        ImageView keep = screen.findViewById(R.id.img_dz);
        assertEquals(R.mipmap.ic_djyw_dz_nor, shadowOf(keep.getDrawable()).getCreatedFromResId());
        // First press keeps the article, which both the toast and the keeps list must show.
        keep.performClick();
        assertTrue(waitForToast("收藏成功"));
        assertTrue(kept(articleId));
        assertEquals(R.mipmap.ic_djyw_dz_pre, shadowOf(keep.getDrawable()).getCreatedFromResId());
        // Second press removes the keep row and returns the icon to its plain state.
        keep.performClick();
        assertTrue(waitForToast("取消收藏成功"));
        assertFalse(kept(articleId));
        assertEquals(R.mipmap.ic_djyw_dz_nor, shadowOf(keep.getDrawable()).getCreatedFromResId());
        // kept meanwhile elsewhere: the server refuses, the button may be pressed again
        synchronized (server) {
            // The keep row is written straight into the store, so the screen still believes the
            // article is not kept.
            server.store().list("keeps").addObject().put("userId", userId).put("articleId", articleId);
        }
        keep.performClick();
        assertTrue(waitForToast("已收藏"));
        // The refusal must leave the button enabled.
        assertTrue(keep.isEnabled());
    }

    /**
     * True if any keeps row pairs this user with the article; duplicate rows also count.
     */
    private boolean kept(int articleId) {
        synchronized (server) {
            for (JsonNode keep : server.store().list("keeps")) {
                if (keep.path("userId").asInt() == userId && keep.path("articleId").asInt() == articleId) {
                    return true;
                }
            }
            return false;
        }
    }

    /** MainActivity on its first tab, once the home page's categories and sections are shown. */
    private MainActivity home() {
        // Built with no Intent, so it opens on its first tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> {
            List<String> shown = texts(main);
            // 先锋模范 shown twice means both the category grid and the article sections have loaded.
            return shown.contains("党建网站") && shown.contains("先锋模范") && shown.indexOf("先锋模范") != shown.lastIndexOf("先锋模范");
        }));
        return main;
    }

    private void classify(int id, String name, String type, String linkUrl) {
        // Does not lock; callers must hold the server's lock.
        ObjectNode row = server.store().list("classifies").addObject();
        row.put("id", id).put("name", name).put("image", "img/classify-1.png").put("type", type).put("linkUrl", linkUrl);
    }

    private void article(int id, int classifyId, int type, String title, String pubTime, String content, String path) {
        synchronized (server) {
            ObjectNode row = server.store().list("articles").addObject();
            // Every test article is pinned (isTop "1"); type 1 gets readNum 0 and no picture,
            // other types readNum 7 and img/article.png; category 2 is 第二党支部 and others 城关镇党委.
            row.put("id", id).put("classifyId", classifyId).put("columnId", 0).put("type", type).put("isTop", "1")
                    .put("title", title).put("deptName", classifyId == 2 ? "第二党支部" : "城关镇党委").put("pubTime", pubTime)
                    .put("readNum", type == 1 ? 0 : 7).put("img", type == 1 ? "" : "img/article.png")
                    .put("content", content).put("path", path);
        }
    }

    private static List<String> titles(int from, int to) {
        List<String> titles = new ArrayList<>();
        // Both ends are inclusive, so titles(1, 10) gives ten titles.
        for (int i = from; i <= to; i++) {
            titles.add("廉政文章" + i);
        }
        return titles;
    }

    /** The article titles a list screen shows, top to bottom. */
    private static List<String> articleTitles(Activity list) {
        List<String> titles = new ArrayList<>();
        for (String text : texts(((XRecyclerView) list.findViewById(R.id.recyclerView)).getRecyclerView())) {
            // Drops each row's time (four digits and a hyphen first) and its read count such as
            // 120阅读, keeping the titles; a title that began with four digits and a hyphen would be
            // dropped too.
            if (!text.matches("\\d{4}-.*|\\d+阅读")) {
                titles.add(text);
            }
        }
        return titles;
    }

    /**
     * The on-screen y of the first TextView whose text equals the given text; find fails if none
     * is found.
     */
    private static int top(Activity activity, String text) {
        int[] location = new int[2];
        find(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())).getLocationOnScreen(location);
        return location[1];
    }
}

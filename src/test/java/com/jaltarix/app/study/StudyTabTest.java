package com.jaltarix.app.study;

import static com.jaltarix.app.AppTestSupport.click;
import static com.jaltarix.app.AppTestSupport.rowOf;
import static com.jaltarix.app.AppTestSupport.started;
import static com.jaltarix.app.AppTestSupport.texts;
import static com.jaltarix.app.AppTestSupport.waitFor;
import static com.jaltarix.app.AppTestSupport.waitForReadRecord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltarix.app.AppTestSupport;
import com.jaltarix.app.R;
import com.jaltarix.app.ui.MainActivity;
import com.jaltarix.app.ui.activity.main.MsgDetailActivity;
import com.jaltarix.app.ui.activity.main.VideoDetailActivity;
import com.jaltarix.app.ui.fragment.study.SearchActity;
import com.jaltarix.standin.BackendServer;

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
 * The study tab (学习) against the backend stand-in: the columns as tabs, a column's articles ten a
 * page, opening an article or a video from them, and searching a column by title. The columns and
 * articles are the test's own. A tall screen, so that every row of a page is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class StudyTabTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        AppTestSupport.logIn(server, "liming");
        synchronized (server) {
            server.store().list("columns").removeAll();
            server.store().list("columns").addObject().put("id", 21).put("name", "党史学习");
            server.store().list("columns").addObject().put("id", 22).put("name", "廉政教育");
        }
        article(100, 21, 1, "0", "党史学习须知", "2024-01-01 08:00:00");
        for (int i = 1; i <= 11; i++) {
            article(100 + i, 21, 1, "1", "党史文章" + i, String.format("2024-05-%02d 08:00:00", 28 - i));
        }
        article(120, 22, 1, "1", "廉政：守纪律讲规矩", "2024-05-20 08:00:00");
        article(121, 22, 3, "1", "廉政：警示教育片", "2024-05-10 08:00:00");
    }

    @Test
    public void theColumnsAreTabsAndTheChosenColumnsArticlesOpenWithStudyAsBusinessType() {
        MainActivity main = studyTab();
        View tab = tabView(main);
        View tabs = tab.findViewById(R.id.mTabLayout);
        assertEquals(List.of("党史学习", "廉政教育"), texts(tabs));

        // the first column, pinned article first, ten a page; loading more gives the rest
        List<String> page1 = new ArrayList<>(List.of("[置顶] 党史学习须知"));
        page1.addAll(titles(1, 9));
        assertEquals(page1, articleTitles(tab));
        ((XRecyclerView) tab.findViewById(R.id.recyclerView)).beginLoadingMore();
        assertTrue(waitFor(() -> articleTitles(tab).contains("党史文章11")));
        page1.addAll(titles(10, 11));
        assertEquals(page1, articleTitles(tab));

        // another tab shows that column's articles only
        click(tabs, "廉政教育");
        assertTrue(waitFor(() -> List.of("廉政：守纪律讲规矩", "廉政：警示教育片").equals(articleTitles(tab))));

        // a text article opens the article screen, which records the reading under the column
        rowOf(main, "廉政：守纪律讲规矩").performClick();
        Intent intent = started(main, MsgDetailActivity.class);
        assertEquals("120", intent.getStringExtra("id"));
        assertEquals("2", intent.getStringExtra("businessType"));
        assertEquals("22", intent.getStringExtra("businessId"));
        ActivityController<MsgDetailActivity> article = Robolectric.buildActivity(MsgDetailActivity.class, intent).setup();
        assertTrue(waitFor(() -> texts(article.get()).contains("廉政：守纪律讲规矩")));
        article.pause().stop().destroy();
        JsonNode record = waitForReadRecord(server, 120);
        assertEquals("2", record.path("businessType").asText());
        assertEquals("22", record.path("businessId").asText());

        // a video opens the video screen, with the same extras
        rowOf(main, "廉政：警示教育片").performClick();
        intent = started(main, VideoDetailActivity.class);
        assertEquals("121", intent.getStringExtra("id"));
        assertEquals("2", intent.getStringExtra("businessType"));
        assertEquals("22", intent.getStringExtra("businessId"));
    }

    @Test
    public void searchFollowsEachKeystrokeWithinTheShownColumn() {
        article(130, 21, 1, "1", "党史：红船精神", "2024-06-01 08:00:00");
        article(131, 21, 2, "1", "党史：红色家书", "2024-06-02 08:00:00");
        article(132, 22, 1, "1", "廉政：红色家风", "2024-06-03 08:00:00");
        MainActivity main = studyTab();
        tabView(main).findViewById(R.id.tv_my).performClick();
        Intent intent = started(main, SearchActity.class);
        assertEquals("21", intent.getStringExtra("id"));
        SearchActity search = Robolectric.buildActivity(SearchActity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("搜索", ((TextView) search.findViewById(R.id.tv_title)).getText().toString());
        // nothing is asked for before a key is typed
        int before = searches();
        assertEquals(Collections.emptyList(), articleTitles(search.getWindow().getDecorView()));

        EditText box = search.findViewById(R.id.ed_search);
        box.append("红");
        // the next key once this search's refresh has ended (one asked for meanwhile is dropped)
        assertTrue(waitFor(() -> List.of("党史：红色家书", "党史：红船精神").equals(articleTitles(search.getWindow().getDecorView()))
                && AppTestSupport.settled(search.findViewById(R.id.recyclerView))));
        box.append("船");
        assertTrue(waitFor(() -> List.of("党史：红船精神").equals(articleTitles(search.getWindow().getDecorView()))));
        assertEquals(before + 2, searches());

        // an emptied box asks for nothing and leaves the last results
        box.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 2, searches());
        assertEquals(List.of("党史：红船精神"), articleTitles(search.getWindow().getDecorView()));

        // an article read from the results is recorded under the searched column
        rowOf(search, "党史：红船精神").performClick();
        assertEquals("21", started(search, MsgDetailActivity.class).getStringExtra("businessId"));
    }

    // ---- helpers

    private void article(int id, int columnId, int type, String isTop, String title, String pubTime) {
        synchronized (server) {
            ObjectNode row = server.store().list("articles").addObject();
            row.put("id", id).put("classifyId", 0).put("columnId", columnId).put("type", type).put("isTop", isTop)
                    .put("title", title).put("deptName", "城关镇党委").put("pubTime", pubTime).put("readNum", 3)
                    .put("img", type == 1 ? "" : "img/article.png").put("content", "<p>" + title + "</p>")
                    .put("path", type == 3 ? "files/video/lesson-1.mp4" : "");
        }
    }

    /** MainActivity with its tab 学习 chosen, once the first column's articles are shown. */
    private MainActivity studyTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.navigationBar);
        ((ViewGroup) bar.getChildAt(2)).getChildAt(2).performClick();
        assertTrue(waitFor(() -> articleTitles(tabView(main)).size() == 10));
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    private int searches() {
        return Collections.frequency(server.calls(), "app/study/getArticleListByColumn");
    }

    private static List<String> titles(int from, int to) {
        List<String> titles = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            titles.add("党史文章" + i);
        }
        return titles;
    }

    /** The study tab's fragment view. */
    private static View tabView(MainActivity main) {
        return main.getSupportFragmentManager().getFragments().get(2).getView();
    }

    /** The article titles the list below root shows, top to bottom. */
    private static List<String> articleTitles(View root) {
        List<String> titles = new ArrayList<>();
        for (String text : texts(((XRecyclerView) root.findViewById(R.id.recyclerView)).getRecyclerView())) {
            if (!text.matches("\\d{4}-.*|\\d+阅读")) {
                titles.add(text);
            }
        }
        return titles;
    }
}

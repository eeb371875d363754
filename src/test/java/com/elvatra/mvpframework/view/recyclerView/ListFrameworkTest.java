/*
 * Exercises XRecyclerView's adapter with two bound holders, one per section in binding order, and
 * BPageController paging into section 1. Rows are read back after a manual measure and layout. A
 * row without the host text view is the adapter's default holder, so its content text is read
 * instead. The paging test swaps the request for a lambda that only records the page asked for,
 * and feeds replies to onNext by hand, so no network is used.
 */
package com.elvatra.mvpframework.view.recyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.R;
import com.elvatra.mvpframework.TestXApplication;
import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.BPageController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The list framework: adapter sections, the default holder on an error, and BPageController's paging.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestXApplication.class)
public class ListFrameworkTest {

    /** A row showing its item's text, in the framework's host row layout. */
    static class TextHolder extends IViewHolder {
        /**
         * Builds the holder for each row. The text view is found once in initView and filled in
         * onBindData.
         */
        @Override
        protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
            return new XViewHolder<String>(view, adapter) {
                TextView text;

                @Override
                protected void initView(View rootView) {
                    text = findViewById(R.id.tv_hsot);
                }

                @Override
                protected void onBindData(String itemData) {
                    text.setText(itemData);
                }

                @Override
                public void onClick(View v) {
                }
            };
        }

        @Override
        public int getLayout() {
            return R.layout.holder_host;
        }
    }

    private XRecyclerView list;
    private XRecyclerViewAdapter adapter;

    @Before
    public void setUp() {
        // A set-up activity hosts the list, so its rows can be inflated and laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XRecyclerView(activity, null);
        activity.setContentView(list);
        adapter = list.getAdapter();
        // Bound twice, which gives sections 0 and 1 in that order.
        adapter.bindHolder(new TextHolder());
        adapter.bindHolder(new TextHolder());
    }

    private List<String> shown() {
        // A tall fixed layout makes every row used here a child at once.
        list.getRecyclerView().measure(0, 0);
        list.getRecyclerView().layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getRecyclerView().getChildCount(); i++) {
            View row = list.getRecyclerView().getChildAt(i);
            TextView text = row.findViewById(R.id.tv_hsot);
            // TextHolder rows have tv_hsot, and the default holder has only tv_content.
            texts.add(text != null ? text.getText().toString()
                    : ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        }
        return texts;
    }

    @Test
    public void sectionsShowInBindingOrderAndTheErrorHolderOnlyWhenEmpty() {
        // Section 1 is filled before section 0 and then appended to, yet section 0 shows first:
        // order follows binding, not the order of calls.
        adapter.setData(1, Arrays.asList("b1", "b2"));
        adapter.setData(0, Arrays.asList("a1"));
        adapter.addDataAll(1, Arrays.asList("b3"));
        assertEquals(2, adapter.getTypeCount());
        assertEquals(Arrays.asList("a1", "b1", "b2", "b3"), shown());

        // With data present this error changes nothing, and the four items stay.
        adapter.onError(new IOException("offline"));
        assertEquals(4, adapter.getItemCount());

        // With both sections empty (null and an empty list alike), one default row shows the
        // adapter's no-data text.
        adapter.setData(0, (List) null);
        adapter.setData(1, new ArrayList());
        assertEquals(Arrays.asList("暂无数据"), shown());
        // After a RuntimeException on the empty list, the same row shows the error text instead.
        adapter.onError(new RuntimeException("server"));
        assertEquals(Arrays.asList("服务器开小差了，请稍后重试"), shown());
    }

    /**
     * Builds a code-200 reply holding one page of rows, the shape onNext takes.
     */
    private static CommonEntity<PageEntity<String>> page(int page, int total, String... rows) {
        PageEntity<String> data = new PageEntity<>();
        data.setPage(page);
        data.setTotalPage(total);
        data.setData(Arrays.asList(rows));
        CommonEntity<PageEntity<String>> entity = new CommonEntity<>();
        entity.setCode(200);
        entity.setData(data);
        return entity;
    }

    @Test
    public void pageOneReplacesLaterPagesAppendAndLoadMoreStopsAtTheLast() {
        // Pages into section 1 of the adapter.
        BPageController controller = new BPageController(list).setType(1);
        List<Integer> asked = new ArrayList<>();
        controller.setRequest((page, observer) -> asked.add(page));

        // Page 1 of 2 leaves more to load, so load-more returns true and asks for page 2. Page 2
        // of 2 is appended and is the last, so a further load-more returns false.
        controller.onNext(page(1, 2, "p1a", "p1b"));
        assertTrue(controller.onBGARefreshLayoutBeginLoadingMore(list));
        controller.onNext(page(2, 2, "p2a"));
        assertEquals(Arrays.asList("p1a", "p1b", "p2a"), adapter.getData(1));
        assertFalse(controller.onBGARefreshLayoutBeginLoadingMore(list));

        // A refresh asks for page 1, and its reply replaces the section's rows. The lambda saw 2
        // from the load-more and 1 from the refresh, while the first onNext came with no request.
        controller.onBGARefreshLayoutBeginRefreshing(list);
        controller.onNext(page(1, 2, "new"));
        assertEquals(Arrays.asList("new"), adapter.getData(1));
        assertEquals(Arrays.asList(2, 1), asked);
    }
}

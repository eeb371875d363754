/*
 * Builds the framework's views, tabs, form adapter and list state holders on a live Activity and
 * checks what a user sees and what listeners receive. The show helper attaches a view and drains
 * the main looper so layout and posted work finish before any assert. The rows helper measures and
 * lays out a RecyclerView at 480×2000 and reads each child's text, which lets adapter output be
 * compared as plain strings. The picker test routes the result through X.rx().
 */
package com.renvaren.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.TestXApplication;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.presenter.XBasePresenter;
import com.elvatra.mvpframework.view.BaseUiEditText;
import com.elvatra.mvpframework.view.ClearEditText;
import com.elvatra.mvpframework.view.CollapsibleTextView;
import com.elvatra.mvpframework.view.ItemOptionView;
import com.elvatra.mvpframework.view.RedDotTextView;
import com.elvatra.mvpframework.view.form.XBaseFormHolder;
import com.elvatra.mvpframework.view.form.XFormAdapter;
import com.elvatra.mvpframework.view.form.XFormInfo;
import com.elvatra.mvpframework.view.recyclerView.Default2Holder;
import com.elvatra.mvpframework.view.recyclerView.DefaultHolder;
import com.elvatra.mvpframework.view.recyclerView.NoDataDefaultHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvaren.base.tab.base.BaseTab;
import com.renvaren.support.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The framework's views, tabs, form adapter and empty-state holders as a screen uses them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestXApplication.class)
public class ViewsAndTabsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Draining the main looper runs the layout pass and any posted callbacks, so sizes and
     * deferred text are ready.
     */
    private void show(View view) {
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the text of a TextView found by id under the given parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void tabAndSwitchBuildThemselves() {
        // The tab inflates its layout and calls initView and then initData, so the text reads "党建"
        // followed by "服务" in that order.
        BaseTab<XBasePresenter> tab = new BaseTab<XBasePresenter>(activity) {
            public void UpdateView() {
            }

            protected XBasePresenter createPresenter() {
                return null;
            }

            public int getLayout() {
                return R.layout.holder_host;
            }

            public void initView(View view) {
                ((TextView) view.findViewById(R.id.tv_hsot)).setText("党建");
            }

            public void initData() {
                ((TextView) view.findViewById(R.id.tv_hsot)).append("服务");
            }
        };
        assertEquals("党建服务", text(tab.getView(), R.id.tv_hsot));
        tab.onDestroy();

        BaseUiSwitch toggle = new BaseUiSwitch(activity);
        // The switch applies the 15dp default padding on its left side.
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.padding_default_15dp), toggle.getPaddingLeft());
        toggle.performClick();
        assertTrue(toggle.isChecked());
    }

    @Test
    public void selectImageViewAddsPickedPicturesAndRemovesOne() {
        SelectImageView images = new SelectImageView(activity);
        List<List<String>> reported = new ArrayList<>();
        images.setListener(reported::add);
        images.initParams(activity, 3, 4);
        images.setEnableSelectType(1);
        GridView grid = images.findViewById(R.id.baseui_gridview);
        // In an empty grid, position 0 is the add tile, and tapping it opens the picture picker
        // for a result.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageView_add).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PictureConfig.CHOOSE_REQUEST, picker.requestCode);

        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String path : new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"}) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            picked.add(media);
        }
        // the host activity hands its result to X.rx(), as XBaseActivity does
        X.rx().onActivityResult(picker.requestCode, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"), images.getPathList());
        // Three picked pictures give a count of 3, so no add tile is shown next to them.
        assertEquals(3, grid.getAdapter().getCount());

        grid.getAdapter().getView(1, null, grid).findViewById(R.id.imageView_del).performClick();
        // Deleting position 1 removes b.jpg and reports the remaining paths to the listener.
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/c.jpg"), reported.get(reported.size() - 1));
        // With one slot free again, position 2 is the add tile once more.
        assertNotNull(grid.getAdapter().getView(2, null, grid).findViewById(R.id.imageView_add));
    }

    @Test
    public void inputsNormaliseAndClear() {
        BaseUiEditText amount = new BaseUiEditText(activity);
        amount.setInputTypeNumberDecimal(2);
        // Decimal input keeps the number input class.
        assertEquals(InputType.TYPE_CLASS_NUMBER, amount.getInputType() & InputType.TYPE_MASK_CLASS);
        amount.setText(" .125");
        // The text is normalised: the leading space is dropped, the bare point gets a leading 0,
        // and the value is limited to two decimals, so 0.125 becomes 0.12.
        assertEquals("0.12", amount.getText().toString());
        int[] clicks = new int[1];
        amount.setOnClickListener(v -> clicks[0]++);
        amount.setOnClickListener(v -> clicks[0] += 10);
        amount.performClick();
        // Both listeners run, 1 + 10 = 11, so a later setOnClickListener adds a listener instead
        // of replacing the earlier one.
        assertEquals(11, clicks[0]);

        ClearEditText field = new ClearEditText(activity, null);
        // The field is attached and laid out first, because the touch position below depends on
        // its measured width.
        show(field);
        field.requestFocus();
        field.setText("abc");
        // The clear icon appears only while the focused field has text.
        assertNotNull(field.getCompoundDrawables()[2]);
        // One pixel inside the right padding, where the clear icon is drawn.
        float x = field.getWidth() - field.getPaddingRight() - 1;
        long now = SystemClock.uptimeMillis();
        field.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        // Releasing a touch over the icon empties the field and hides the icon again.
        assertEquals("", field.getText().toString());
        assertNull(field.getCompoundDrawables()[2]);
    }

    @Test
    public void textViewsCollapseShowBadgesAndOptions() {
        CollapsibleTextView story = new CollapsibleTextView(activity, null);
        show(story);
        // Six lines are more than the collapsed limit, so the view shows two lines and a "全文" tip.
        story.setText("1\n2\n3\n4\n5\n6");
        shadowOf(Looper.getMainLooper()).idle();
        TextView tip = story.findViewById(R.id.desc_op_tv);
        assertEquals("全文", tip.getText().toString());
        assertEquals(2, story.getText().getMaxLines());
        // Tapping the tip expands the text to unlimited lines and switches the tip to "收起".
        tip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("收起", tip.getText().toString());
        assertEquals(Integer.MAX_VALUE, story.getText().getMaxLines());
        story.setText("1");
        shadowOf(Looper.getMainLooper()).idle();
        // Setting new text resets the expanded state, so three lines collapse back to two.
        story.setText("1\n2\n3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("全文", tip.getText().toString());
        assertEquals(2, story.getText().getMaxLines());

        RedDotTextView badge = new RedDotTextView(activity, null);
        badge.setText("3");
        badge.measure(0, 0);
        // With one character, the badge measures as a square.
        assertTrue(badge.getMeasuredWidth() > 0 && badge.getMeasuredWidth() == badge.getMeasuredHeight());
        badge.setOnlyDot(true);
        badge.measure(0, 0);
        // In dot mode the badge is 8dp wide, turned into pixels with the display density.
        assertEquals((int) (8 * activity.getResources().getDisplayMetrics().density), badge.getMeasuredWidth());

        ItemOptionView option = new ItemOptionView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "姓名").addAttribute(R.attr.isRequired, "true").build());
        option.setContent("张三");
        option.setNumText("2");
        assertEquals("姓名 张三 2", text(option, R.id.title) + " " + text(option, R.id.content) + " " + text(option, R.id.num));
        assertTrue(option.isRequired());
    }

    /**
     * Every holder type reuses one layout and writes its kind followed by its adapter position, so
     * the row text shows which factory method built it.
     */
    static class Row extends XBaseFormHolder<XFormInfo> {
        final String kind;

        Row(ViewGroup parent, XFormAdapter adapter, String kind) {
            super(View.inflate(parent.getContext(), R.layout.holder_host, null), adapter);
            this.kind = kind;
        }

        protected void initView() {
        }

        protected void onBindData(XFormInfo field) {
            ((TextView) rootView.findViewById(R.id.tv_hsot)).setText(kind + position);
        }
    }

    private static List<String> rows(RecyclerView list) {
        // Measuring and laying out at 480×2000 gives the list room to create a child for each row,
        // so getChildCount covers all items.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.tv_hsot);
            // Holders without tv_hsot, such as the state holders, are read from tv_content.
            texts.add(text != null ? text.getText().toString() : text(row, R.id.tv_content));
        }
        return texts;
    }

    @Test
    public void formAdapterPicksTheHolderByItemType() {
        // Items of type 1, 2 and 3 go to the text, edit and jump holders, in that order.
        XFormAdapter<XFormInfo> adapter = new XFormAdapter<XFormInfo>(Arrays.asList(() -> 1, () -> 2, () -> 3), activity) {
            protected XBaseFormHolder getTextHolder(ViewGroup parent) {
                return new Row(parent, this, "text");
            }

            protected XBaseFormHolder getEditHolder(ViewGroup parent) {
                return new Row(parent, this, "edit");
            }

            protected XBaseFormHolder getJumpHolder(ViewGroup parent) {
                return new Row(parent, this, "jump");
            }
        };
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        assertEquals(Arrays.asList("text0", "edit1", "jump2"), rows(list));
        // setData replaces the whole list, so the single type-2 item becomes the edit row at
        // position 0.
        adapter.setData(Arrays.asList(() -> 2));
        assertEquals(Arrays.asList("edit0"), rows(list));
        adapter.setData(Arrays.asList(() -> 2, () -> 7));
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // An item of type 7, which has no matching holder, still takes a row, so the list shows
        // two children.
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void emptyStateHoldersShowTheStateAndReload() {
        XRecyclerView list = new XRecyclerView(activity, null);
        show(list);
        int[] refreshed = new int[1];
        list.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
                refreshed[0]++;
            }

            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
                return false;
            }
        });
        XRecyclerViewAdapter adapter = list.getAdapter();
        // Holders at indices 0, 1 and 2: the default, the second default and the no-data holder,
        // which hides its top area and shows the rest.
        adapter.bindHolder(new DefaultHolder());
        adapter.bindHolder(new Default2Holder());
        adapter.bindHolder(new NoDataDefaultHolder().setVisibility(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE));
        // An error on the default holder shows the server-error message, while null on the second
        // holder and an error on the no-data holder both show "暂无数据".
        adapter.setData(0, new RuntimeException("server"));
        adapter.setData(1, (Object) null);
        adapter.setData(2, new RuntimeException("any"));
        assertEquals(Arrays.asList("服务器开小差了，请稍后重试", "暂无数据", "暂无数据"), rows(list.getRecyclerView()));
        View noData = list.getRecyclerView().getChildAt(2);
        assertEquals(View.GONE, noData.findViewById(R.id.ll_top).getVisibility());
        // The second default holder shows no data but keeps its reload button invisible.
        assertEquals(View.INVISIBLE, list.getRecyclerView().getChildAt(1).findViewById(R.id.btn_reload).getVisibility());
        // Reload on the error row starts one refresh through the list's delegate.
        list.getRecyclerView().getChildAt(0).findViewById(R.id.btn_reload).performClick();
        assertEquals(1, refreshed[0]);
    }
}

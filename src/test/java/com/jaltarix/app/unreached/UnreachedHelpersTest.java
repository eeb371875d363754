/*
 * Calls helper classes directly on a bare Activity or plain views and checks what each hands back.
 * The pickers pass the chosen values to their listeners, a view is saved as a PNG file whose path
 * is toasted, and the keyboard listener reports show and hide. The grid decoration gives spacing
 * offsets, and the test-data helpers give random values within bounds. Native graphics mode makes
 * drawing and PNG decoding produce real pixels for the save test. The tests share no state.
 */
package com.jaltarix.app.unreached;

import static com.jaltarix.app.AppTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltarix.TestDataUtils;
import com.jaltarix.app.common.SpacingItemDecoration;
import com.jaltarix.app.utils.SaveViewImageUtils;
import com.jaltarix.app.utils.SoftKeyBoardListener;
import com.jaltarix.app.widget.DialogPickerUtils;
import com.jaltarix.app.widget.DialogUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's helpers no screen calls yet, called as their code implies.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnreachedHelpersTest {

    /**
     * Clicks the view showing this text in the dialog, then runs the main looper so listeners and
     * dismissal take effect before the caller asserts.
     */
    private static void click(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickersHandTheChosenItemAndDateToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> picked = new ArrayList<>();
        // The listener gets the zero-based index and the item, so the second entry yields 1.
        DialogPickerUtils.onSinglePicker(activity, "选择类型", Arrays.asList("环境卫生", "矛盾纠纷", "治安隐患"),
                (index, item) -> picked.add(index + ":" + item));
        Dialog single = ShadowDialog.getLatestDialog();
        assertTrue(single.isShowing());
        click(single, "矛盾纠纷");
        click(single, "确定");
        assertEquals(List.of("1:矛盾纠纷"), picked);

        // Confirming without scrolling hands back the preset date. Month and day keep their
        // leading zeros, so joined with dashes they match the initial string.
        DialogPickerUtils.onYearMonthDayPicker(activity, "选择日期", "2024-05-20",
                (year, month, day) -> picked.add(year + "-" + month + "-" + day));
        Dialog date = ShadowDialog.getLatestDialog();
        assertTrue(find(date.getWindow().getDecorView(), "选择日期") != null);
        click(date, "确定");
        assertEquals(List.of("1:矛盾纠纷", "2024-05-20"), picked);
        // Confirming closes each picker.
        assertTrue(!single.isShowing() && !date.isShowing());

        // The relation picker's first entry is 爸爸, index 0; it is the third value picked in this
        // test.
        DialogUtils.getRelashSelect(activity, (index, item) -> picked.add(index + ":" + item));
        Dialog relation = ShadowDialog.getLatestDialog();
        click(relation, "爸爸");
        click(relation, "确定");
        assertEquals("0:爸爸", picked.get(2));
    }

    @Test
    public void saveViewImageWritesTheViewAsPngAndSaysWhere() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        view.setBackgroundColor(Color.RED);
        // Measured and laid out at 120 by 80 so the view has a size to draw. The toast gives the
        // file path after its prefix, and the decoded file must have that size and red at its
        // centre (60, 40).
        view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 120, 80);
        SaveViewImageUtils.save(view);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("已保存到:"));
        File file = new File(toast.substring("已保存到:".length()));
        assertTrue(file.getName().endsWith(".png"));
        byte[] png = Files.readAllBytes(file.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(120, saved.getWidth());
        assertEquals(80, saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(60, 40));
    }

    @Test
    public void softKeyBoardListenerTellsOnlyWhenTheKeyboardComesOrGoes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        List<String> told = new ArrayList<>();
        SoftKeyBoardListener listener = new SoftKeyBoardListener(activity);
        listener.addOnSoftKeyBoardVisibleListener(
                (height, displayHeight, visible, keyboardHeight) -> told.add(visible + ":" + keyboardHeight));
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        // The visible frame's height is the baseline. Laying the decor out at twice that leaves
        // visibleHeight hidden, which is reported as the keyboard height.
        int visibleHeight = frame.height();

        // the window reaches below what stays visible (the keyboard covers the rest)
        decor.layout(0, 0, decor.getWidth(), visibleHeight * 2);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        // Two layout passes at the same height give one notice, so the listener reports only
        // changes. Back at visibleHeight it reports false with height 0.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        decor.layout(0, 0, decor.getWidth(), visibleHeight);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(List.of("true:" + visibleHeight, "false:0"), told);

        // After removal a further change reaches no listener, and the list stays at two.
        listener.removeOnSoftKeyBoardVisibleListener();
        decor.layout(0, 0, decor.getWidth(), visibleHeight * 2);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(2, told.size());
    }

    @Test
    public void spacingItemDecorationSpacesAGridEvenly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        // Three columns with spacing 24 and six 50-pixel cells make two full rows. For example,
        // the fourth cell starts row two in column 0: left 24 as an outer edge, top 8, right 12,
        // bottom 24.
        grid.addItemDecoration(new SpacingItemDecoration(24, 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        activity.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView.LayoutManager manager = grid.getLayoutManager();
        List<String> offsets = new ArrayList<>();
        // Reads the decoration insets the layout manager holds for each laid-out child, in adapter
        // order.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            offsets.add(manager.getLeftDecorationWidth(cell) + "," + manager.getTopDecorationHeight(cell) + ","
                    + manager.getRightDecorationWidth(cell) + "," + manager.getBottomDecorationHeight(cell));
        }
        // first row 24 from the top, later rows 8; outer edges 24, inner gaps 12 + 12
        assertEquals(List.of("24,24,12,24", "12,24,12,24", "12,24,24,24", "24,8,12,24", "12,8,12,24", "12,8,24,24"),
                offsets);
    }

    @Test
    public void testDataUtilsMakesDataOfEachKind() {
        // The helpers are random, so each is drawn 200 times and every result is checked against
        // its bounds.
        for (int i = 0; i < 200; i++) {
            String names = TestDataUtils.getNameMultiple();
            assertTrue(names, names.split(",", -1).length <= 4);
            String images = TestDataUtils.getMoneImageUrl();
            for (String image : images.isEmpty() ? new String[0] : images.split(",")) {
                assertTrue(images, image.startsWith("http"));
            }
            long timestamp = TestDataUtils.getTimestamp();
            // Timestamps must fall in a half-open window 31000083 ms wide from the base value.
            assertTrue(timestamp >= 1510392565000L && timestamp < 1510392565000L + 31000083);
            assertTrue(TestDataUtils.getTime().matches("\\d{1,2}:\\d{2}"));
            assertTrue(TestDataUtils.getClassRoom().matches("[A-Z]-\\d{1,3}"));
            int id = Integer.parseInt(TestDataUtils.getId());
            assertTrue(id >= 1 && id <= 5);
            String text = TestDataUtils.get100_300Str();
            // Each sentence ends with a comma, so the comma count is the sentence count, from 10
            // to 29.
            long sentences = text.chars().filter(c -> c == ',').count();
            assertTrue(text, text.endsWith(",") && sentences >= 10 && sentences < 30);
            assertTrue(TestDataUtils.getTextBookName().length() > 0);
            // These four are only called, which checks that they return without throwing.
            TestDataUtils.getTitle();
            TestDataUtils.getNikeName();
            TestDataUtils.getAreaName();
            TestDataUtils.getClassifiy();
        }
    }
}

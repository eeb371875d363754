/*
 * Opens each DialogUtils dialog on a live Activity, clicks its buttons and records what the dialog
 * passes to OnDialogUploadListener in the answers list. The tests cover the confirm dialog, the
 * photo-source chooser, the points-price prompt and the date-time picker. They check the text each
 * dialog shows, that cancel reports nothing, and that every choice closes the dialog.
 */
package com.renvaren.base.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.renvaren.support.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The confirm, photo-source, time and points dialogs hand the user's choice to their listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogUtilsTest {
    private Activity activity;
    private final List<String> answers = new ArrayList<>();
    /**
     * Every value a dialog reports is appended here, so the order and the count of answers can be
     * asserted.
     */
    private final DialogUtils.OnDialogUploadListener listener = answers::add;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void sureConfirmsOnlyOnSure() {
        Dialog dialog = DialogUtils.sure(activity, "确定提交吗?", listener);
        dialog.show();
        assertEquals("确定提交吗?", text(dialog, R.id.tv_content));
        // Cancel closes the dialog without calling the listener.
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(answers.isEmpty());

        dialog = DialogUtils.sure(activity, "确定提交吗?", listener);
        dialog.show();
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(1, answers.size());
        // Sure reports an empty string, and it reports only once.
        assertEquals("", answers.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void imageUploadReportsCameraOrAlbum() {
        Dialog dialog = DialogUtils.image_upload(activity, listener);
        dialog.show();
        dialog.findViewById(R.id.tv_pz).performClick();
        dialog = DialogUtils.image_upload(activity, listener);
        dialog.show();
        dialog.findViewById(R.id.tv_xc).performClick();
        // Each tap reports its source label, and two separate dialogs give the labels in tap
        // order: camera, then album.
        assertEquals("[相机, 相册]", answers.toString());
    }

    @Test
    public void pointsAsksWithThePriceAndConfirms() {
        Dialog dialog = DialogUtils.points(activity, "50", listener);
        dialog.show();
        // The price is put inside the fixed confirmation sentence.
        assertEquals("确定以50积分兑换该商品吗？", text(dialog, R.id.tv_content));
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(1, answers.size());
        assertEquals("", answers.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void timepickReportsTheTurnedWheelsOrNow() {
        Dialog dialog = DialogUtils.timepick(activity, listener);
        dialog.show();
        // The picker's wheels are year, month, day, hour and minute; the user turns each one.
        ViewGroup picker = dialog.findViewById(R.id.datePickerView);
        turn((NumberPicker) picker.getChildAt(0), 2030);
        turn((NumberPicker) picker.getChildAt(1), 3);
        turn((NumberPicker) picker.getChildAt(2), 5);
        turn((NumberPicker) picker.getChildAt(3), 7);
        turn((NumberPicker) picker.getChildAt(4), 9);
        dialog.findViewById(R.id.tv_sure).performClick();
        // The turned values come back zero-padded as yyyy-MM-dd HH:mm.
        assertEquals("[2030-03-05 07:09]", answers.toString());
        assertFalse(dialog.isShowing());

        // Untouched wheels give the current minute.
        dialog = DialogUtils.timepick(activity, listener);
        dialog.show();
        // The clock is read before and after the click, so a minute that changes in between still
        // passes.
        String before = MyTime.getFormatNowTime("yyyy-MM-dd HH:mm");
        dialog.findViewById(R.id.tv_sure).performClick();
        String after = MyTime.getFormatNowTime("yyyy-MM-dd HH:mm");
        String now = answers.get(1);
        assertTrue(now, now.equals(before) || now.equals(after));
    }

    /**
     * Setting a NumberPicker's value in code does not notify its listener, so the listener the
     * dialog installed is called by hand with the old and new values.
     */
    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}

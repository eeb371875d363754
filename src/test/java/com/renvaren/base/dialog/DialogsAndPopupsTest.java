/*
 * Robolectric tests that open the library's dialogs, pickers and popups over a plain Activity,
 * click their views and check the shown text, whether each is still showing, and what reached the
 * caller's callbacks. Dialogs are looked up with ShadowDialog.getLatestDialog right after they
 * open, and popups through the application shadow's latest popup window. Most callbacks append to
 * the shared said list, so one list assertion checks both which callbacks ran and their order.
 */
package com.renvaren.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvatra.mvpframework.TestXApplication;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.renvaren.base.entity.BaseItemData;
import com.renvaren.base.popup.select.BaseUiSelectOnePopup1;
import com.renvaren.base.popup.select.images.SelectImagesMenuPopup;
import com.renvaren.base.utils.DialogUtils;
import com.renvaren.support.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Dialogs, popups and pickers show what the caller gives and hand back the user's choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestXApplication.class)
public class DialogsAndPopupsTest {
    /**
     * Rebuilt before every test and taken through create, start and resume, so dialogs have a live
     * window to attach to.
     */
    private Activity activity;
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<String> said = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The cast assumes the view with this id is a TextView; any other view type fails the test
     * with a ClassCastException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Returns the same dialog, so a factory result can be shown and inspected in one expression.
     */
    private static Dialog shown(Dialog dialog) {
        dialog.show();
        return dialog;
    }

    @Test
    public void baseUiDialogsReportTheirButtonsAndCloseAsAGroup() {
        BaseUiDialog dialogs = new BaseUiDialog(activity);
        // Each button gets its own tag, so the final list shows exactly which callback each click
        // reached.
        dialogs.showChoiceDialog("删除", "确定删除吗?", () -> said.add("cancel"), () -> said.add("ok"));
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals("确定删除吗?", text(choice, R.id.msdy_baseui_tv_msg));
        choice.findViewById(R.id.bt_Ok).performClick();
        assertFalse(choice.isShowing());
        dialogs.showFilletCenterLineChoiceDialog("删除", "确定删除吗?", () -> said.add("cancel"), () -> said.add("ok"));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
        dialogs.showFilletTipDialog("提示", "已保存", () -> said.add("tip"));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_Ok).performClick();
        // One entry per click, in click order, means each button ran only its own callback and ran
        // it once.
        assertEquals(Arrays.asList("ok", "cancel", "tip"), said);

        dialogs.showBaseLoadDialog(true, true, "加载", "请稍候");
        Dialog load = ShadowDialog.getLatestDialog();
        // Passes a null callback to check that the tip dialog still opens without one.
        dialogs.showTipDialog("提示", "稍后", null);
        Dialog tip = ShadowDialog.getLatestDialog();
        // Both dialogs are open at the same time, so the single dismiss call below has to close
        // more than the latest one.
        assertTrue(load.isShowing() && tip.isShowing());
        dialogs.dismissAllListDialog();
        assertFalse(load.isShowing() || tip.isShowing());
    }

    @Test
    public void timeSelectDialogReportsThePresetOrTurnedDate() {
        TimeSelectDialog picker = new TimeSelectDialog(activity);
        // One-element array so the lambda can store into it, since a captured local must be
        // effectively final.
        long[] chosen = new long[1];
        picker.setListener(date -> chosen[0] = date);
        // The month is 1-based here, so 3 means March; Calendar.MONTH is 0-based, which is why the
        // assertion adds 1 before comparing.
        picker.setTime(2030, 3, 5);
        picker.show();
        picker.findViewById(R.id.text_sure).performClick();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(chosen[0]);
        assertEquals("2030-3-5", date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-" + date.get(Calendar.DATE));

        NumberPicker day = picker.findViewById(R.id.day);
        // setValue does not notify the change listener, so the next line calls it by hand with old
        // value 5 and new value 9.
        day.setValue(9);
        shadowOf(day).getOnValueChangeListener().onValueChange(day, 5, 9);
        picker.findViewById(R.id.text_sure).performClick();
        date.setTimeInMillis(chosen[0]);
        assertEquals(9, date.get(Calendar.DATE));

        // turned to February, then preset to the 31st of May: the day range follows the new month
        NumberPicker month = picker.findViewById(R.id.monty);
        // Moving the picker to February shortens its day range, and the listener is again fired by
        // hand.
        month.setValue(2);
        shadowOf(month).getOnValueChangeListener().onValueChange(month, 3, 2);
        // Setting May 31 after the February turn, and reading the 31st back, shows the day range
        // is rebuilt for the new month.
        picker.setCurrentTime(2030, 5, 31);
        picker.findViewById(R.id.text_sure).performClick();
        date.setTimeInMillis(chosen[0]);
        assertEquals("2030-5-31", date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-" + date.get(Calendar.DATE));
        // Confirming reports the date but leaves the picker open; only cancel closes it.
        assertTrue(picker.isShowing());
        picker.findViewById(R.id.text_cancel).performClick();
        assertFalse(picker.isShowing());
    }

    @Test
    public void popupsReportThePickedRowOrSource() {
        List<BaseItemData> picked = new ArrayList<>();
        // The first argument becomes the cancel button's text, and picked::add receives the chosen
        // row's item.
        new BaseUiSelectOnePopup1(activity).showSelect("关闭",
                Arrays.asList(new BaseItemData("男", 0), new BaseItemData("女", 1)), picked::add);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = window.getContentView();
        assertEquals("关闭", ((TextView) content.findViewById(R.id.bt_cancel)).getText().toString());
        ViewGroup rows = content.findViewById(R.id.LinearLayout_parent);
        // Child index 1 is the second row, "女"; clicking its value text picks that item and closes
        // the popup.
        rows.getChildAt(1).findViewById(R.id.textView_value).performClick();
        assertEquals("女", picked.get(0).getBaseName());
        assertFalse(window.isShowing());

        List<Integer> sources = new ArrayList<>();
        SelectImagesMenuPopup menu = new SelectImagesMenuPopup(activity, sources::add);
        // The menu closes after every click, so it is opened again on each pass.
        for (int id : new int[]{R.id.tv_xc, R.id.tv_xj, R.id.tv_cancel}) {
            menu.showSelect(activity.getWindow().getDecorView());
            assertTrue(menu.isShowing());
            menu.getContentView().findViewById(id).performClick();
            assertFalse(menu.isShowing());
        }
        // Album, then camera, in click order; the cancel click added no source.
        assertEquals(Arrays.asList(SelectImagesMenuPopup.Listener.ALBUM, SelectImagesMenuPopup.Listener.CAMERA), sources);
    }

    @Test
    public void textDialogsReturnTheTypedReasonOnlyWhenGiven() {
        Dialog evaluate = shown(DialogUtils.evlu(activity, said::add));
        // The content field is still empty here, so confirming is refused and the dialog stays
        // open.
        evaluate.findViewById(R.id.tv_sure).performClick();
        assertTrue(evaluate.isShowing());
        ((TextView) evaluate.findViewById(R.id.ed_content)).setText("  很好 ");
        // The text typed was "  很好 " but the callback gets "很好", so surrounding spaces are trimmed
        // before it is reported.
        evaluate.findViewById(R.id.tv_sure).performClick();
        assertFalse(evaluate.isShowing());

        Dialog report = shown(DialogUtils.uopload_people(activity, "组织部", said::add));
        assertEquals("上报部门：组织部", text(report, R.id.tv_title));
        ((TextView) report.findViewById(R.id.ed_content)).setText("需协调");
        report.findViewById(R.id.tv_sure).performClick();
        // Same department as the report dialog, with a different title prefix.
        assertEquals("退回部门：组织部", text(shown(DialogUtils.return_people(activity, "组织部", said::add)), R.id.tv_title));
        assertEquals(Arrays.asList("很好", "需协调"), said);
    }

    @Test
    public void confirmAndInfoDialogsShowTheirTexts() {
        // The value "5" is placed into the confirmation sentence shown below.
        Dialog reward = shown(DialogUtils.reward(activity, "5", said::add));
        assertEquals("确定以5小时兑换该商品吗？", text(reward, R.id.tv_content));
        reward.findViewById(R.id.tv_sure).performClick();
        assertEquals("开始考试吗？", text(shown(DialogUtils.exam(activity, "开始考试吗？", said::add)), R.id.tv_content));
        Dialog update = shown(DialogUtils.refrsh(activity, "v2.0", "修复问题", said::add));
        assertEquals("v2.0 修复问题", text(update, R.id.tv_num) + " " + text(update, R.id.tv_content));
        update.findViewById(R.id.tv_cancle).performClick();
        // A single entry across the reward confirm and the update cancel clicks, while the exam
        // dialog was never clicked.
        assertEquals(Arrays.asList(""), said);
        assertFalse(reward.isShowing() || update.isShowing());

        Object[] views = new Object[2];
        // proess passes its progress bar and number label to the callback instead of returning a
        // dialog.
        DialogUtils.proess(activity, (bar, number) -> {
            views[0] = bar;
            views[1] = number;
        });
        assertTrue(views[0] instanceof ProgressBar && views[1] instanceof TextView);

        assertEquals("请稍候...", text(shown(DialogUtils.getWait(activity)), R.id.tv_content));
        assertEquals("加载", text(shown(DialogUtils.getCommrotate(activity, R.mipmap.ic_jiazaizhong, "加载")), R.id.tv_content));
        Dialog alert = shown(DialogUtils.getAlertDialog(activity, "提示", "已提交"));
        assertEquals("提示 已提交", text(alert, R.id.tv_title) + " " + text(alert, R.id.tv_msg));
        alert.findViewById(R.id.tv_ok).performClick();
        assertFalse(alert.isShowing());

        Dialog loading = shown(CustomDialogUtil.showLoadDialog(activity, "加载中"));
        // The loading dialog's message has no id of its own, so it is found as the second child of
        // the row under the content frame.
        ViewGroup row = (ViewGroup) ((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("加载中", ((TextView) row.getChildAt(1)).getText().toString());
    }
}

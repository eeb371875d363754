/*
 * Builds and tracks Android AlertDialogs of three kinds: two-button choice, one-button tip, and
 * buttonless loading, plus an untracked buttonless tip. Static create methods inflate a layout,
 * style the texts and buttons, and return a dialog that is not yet shown. Instance show methods
 * check the Activity, wrap the caller's listeners, add the dialog to its kind's list and then show
 * it. Clicking a button dismisses the dialog, and the wrapper removes it from its list before
 * running the caller's callback. The dismissAll methods close whatever is still listed and empty
 * the lists, so a tracked dialog leaves its list either by its own button or by a bulk dismiss.
 */
package com.renvaren.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elvatra.mvpframework.utils.XScreenUtils;
import com.renvaren.base.utils.TextViewUtils;
import com.renvaren.support.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * UI类型弹窗基类
 */
public class BaseUiDialog {
    /**
     * Serves as the context for every dialog the show methods create, and is checked with
     * isFinishing before each show.
     */
    private Activity activity;

    public BaseUiDialog(Activity context) {
        activity = context;
    }

    /**
     * There is one synchronized list per dialog kind. Show methods add to them,
     * PackageOnActionListener removes from them on a button click, and dismissAllDialog empties
     * them; loading dialogs have no buttons, so they leave their list only through a dismissAll
     * call.
     */
    private List<Dialog> choiceDialogList = Collections.synchronizedList(new LinkedList<Dialog>());
    private List<Dialog> tipDialogList = Collections.synchronizedList(new LinkedList<Dialog>());
    private List<Dialog> loadDialogList = Collections.synchronizedList(new LinkedList<Dialog>());

    /**
     * Closes the choice, tip and loading dialogs in that order, emptying all three lists.
     */
    public void dismissAllListDialog() {
        dismissAllChoiceDialog();
        dismissAllTipDialog();
        dismissAllLoadDialog();
    }

    /**
     * 关闭所有选择弹窗
     */
    public void dismissAllChoiceDialog() {
        dismissAllDialog(choiceDialogList);
    }

    /**
     * 关闭所有提示弹窗
     */
    public void dismissAllTipDialog() {
        dismissAllDialog(tipDialogList);
    }

    /**
     * 关闭所有加载弹窗
     */
    public void dismissAllLoadDialog() {
        dismissAllDialog(loadDialogList);
    }

    /**
     * 关闭所有弹窗
     */
    public void dismissAllDialog(List<Dialog> dialogList) {
        // A null list is ignored; an empty list just gets cleared.
        if (dialogList == null)
            return;
        // An exception while iterating, not from a single dialog, lands in the outer catch, which
        // starts the whole pass again on the same list.
        try {
            for (Dialog dialog : dialogList) {
                // Each dialog gets its own try, so one failing dialog is logged and the loop moves
                // on to the rest.
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // cancel runs even after dismiss, and also for dialogs that were never
                    // showing.
                    dialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Clearing happens only after the loop finishes, so every listed dialog has been
            // dismissed or logged first.
            dialogList.clear();
        } catch (Exception e) {
            e.printStackTrace();
            // The retry calls this method again on the same list and goes through the entries from
            // the start.
            dismissAllDialog(dialogList);
        }
    }

    /**
     * 居中显示，宽度为屏幕宽度的0.8倍
     */
    public static void setDialogParams(Dialog dialog) {
        // Expects a dialog whose window exists; the create methods call this only from onShow,
        // after the window has been created.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int width = XScreenUtils.getScreenWidth(dialog.getContext().getApplicationContext());
        // For example, a screen width of 1080 px gives (int)(1080 × 0.8f) = 864 px. Height is left
        // as the window already had it.
        lp.width = (int) (width * 0.8f);
        dialogWindow.setAttributes(lp);

    }

    /**
     * 创建基础的选择弹出框(外部自己显示)
     *
     * @param context                  context
     * @param isFillet                 是否圆角
     * @param isAddLine                按钮上面是否添加分割线
     * @param isTipCenter              内容文字是否居中，否则居左
     * @param isButtonRight            按钮是否靠右显示
     * @param title                    标题
     * @param msg                      内容
     * @param color_title_resId        字体颜色 0(不设置)
     * @param color_msg_resId          字体颜色 0(不设置)
     * @param text_cancel              取消按钮文本 null(为默认)
     * @param text_ok                  确定按钮文本 null(为默认)
     * @param color_bt_resId_cancel    取消字体颜色 0(不设置)
     * @param color_bt_resId_ok        确定字体颜色 0(不设置)
     */
    public static AlertDialog createBaseChoiceDialog(Context context, boolean isFillet, boolean isAddLine, boolean isTipCenter, boolean isButtonRight
            , String title, String msg, int color_title_resId, int color_msg_resId, String text_cancel, String text_ok, int color_bt_resId_cancel, int color_bt_resId_ok
            , final OnActionListener listener_cancel, final OnActionListener listener_ok) {
        // isFillet only chooses between the two dialog themes; the same logic appears in every
        // create method.
        AlertDialog.Builder builder;
        if (isFillet)
            builder = new AlertDialog.Builder(context, R.style.MSDY_Dialog_Fillet);
        else
            builder = new AlertDialog.Builder(context, R.style.MSDY_Dialog_NoFillet);
        View view;
        if (isButtonRight)
            view = LayoutInflater.from(context).inflate(R.layout.msdy_baseui_dialog_choice_right, null);
        else
            view = LayoutInflater.from(context).inflate(R.layout.msdy_baseui_dialog_choice, null);
        builder.setView(view);
        // With cancelable off, neither the Back key nor an outside tap closes the dialog, so only
        // the two buttons do.
        builder.setCancelable(false);
        final View view_line1 = view.findViewById(R.id.line1);
        final View view_line2 = view.findViewById(R.id.line2);
        TextView tv_title = (TextView) view.findViewById(R.id.msdy_baseui_tv_title);
        TextView tv_msg = (TextView) view.findViewById(R.id.msdy_baseui_tv_msg);
        final TextView bt_cancel = (TextView) view.findViewById(R.id.bt_cancel);
        final TextView bt_ok = (TextView) view.findViewById(R.id.bt_Ok);
        // INVISIBLE hides the divider but still reserves its space, so the layout height is the
        // same either way.
        if (isAddLine) {
            view_line1.setVisibility(View.VISIBLE);
            view_line2.setVisibility(View.VISIBLE);
        } else {
            view_line1.setVisibility(View.INVISIBLE);
            view_line2.setVisibility(View.INVISIBLE);
        }
        TextViewUtils.setTextViewGravityByLinearLayout(tv_title, isTipCenter);
        TextViewUtils.setTextViewGravityByLinearLayout(tv_msg, isTipCenter);
        TextViewUtils.setTextViewText(tv_title, title);
        TextViewUtils.setTextViewText(tv_msg, msg);
        TextViewUtils.setTextColor(tv_title, color_title_resId);
        TextViewUtils.setTextColor(tv_msg, color_msg_resId);
        if (!TextUtils.isEmpty(text_cancel))
            bt_cancel.setText(text_cancel);
        if (!TextUtils.isEmpty(text_ok))
            bt_ok.setText(text_ok);
        TextViewUtils.setTextColor(bt_cancel, color_bt_resId_cancel);
        TextViewUtils.setTextColor(bt_ok, color_bt_resId_ok);
        // The dialog is created before the click listener because the listener captures it as a
        // final variable to dismiss it.
        final AlertDialog dialog = builder.create();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before either callback runs. The button's view id
                // decides which callback fires, and a null listener just leaves the click as a
                // plain close.
                dialog.dismiss();
                if (v.getId() == R.id.bt_cancel) {
                    if (listener_cancel != null) {
                        listener_cancel.OnClickCallBack();
                    }
                } else if (v.getId() == R.id.bt_Ok) {
                    if (listener_ok != null) {
                        listener_ok.OnClickCallBack();
                    }
                }
            }
        };
        bt_cancel.setOnClickListener(onClickListener);
        bt_ok.setOnClickListener(onClickListener);
        // Each time the dialog is shown, its width is reset to 80% of the screen and it is
        // centred.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                setDialogParams(dialog);
            }
        });
        return dialog;
    }

    /**
     * 显示基础的选择弹出框
     *
     * @param isFillet                 是否圆角
     * @param isAddLine                按钮上面是否添加分割线
     * @param isTipCenter              内容文字是否居中，否则居左
     * @param isButtonRight            按钮是否靠右显示
     * @param title                    标题
     * @param msg                      内容
     * @param color_title_resId        字体颜色 0(不设置)
     * @param color_msg_resId          字体颜色 0(不设置)
     * @param text_cancel              取消按钮文本 null(为默认)
     * @param text_ok                  确定按钮文本 null(为默认)
     * @param color_bt_resId_cancel    取消字体颜色 0(不设置)
     * @param color_bt_resId_ok        确定字体颜色 0(不设置)
     */
    public void showBaseChoiceDialog(boolean isFillet, boolean isAddLine, boolean isTipCenter, boolean isButtonRight
            , String title, String msg, int color_title_resId, int color_msg_resId, String text_cancel, String text_ok, int color_bt_resId_cancel, int color_bt_resId_ok
            , final OnActionListener listener_cancel, final OnActionListener listener_ok) {
        // Returns without doing anything when the Activity is finishing, so no dialog is created,
        // tracked or shown.
        if (activity.isFinishing())
            return;
        // The wrappers must exist before the dialog does, because create takes them as its
        // listeners, so they start with a null dialog and are given it afterwards.
        PackageOnActionListener packageOnActionListener_cancel = new PackageOnActionListener(listener_cancel, choiceDialogList);
        PackageOnActionListener packageOnActionListener_ok = new PackageOnActionListener(listener_ok, choiceDialogList);
        AlertDialog dialog = createBaseChoiceDialog(activity, isFillet,isAddLine, isTipCenter, isButtonRight, title, msg, color_title_resId
                , color_msg_resId, text_cancel, text_ok, color_bt_resId_cancel
                , color_bt_resId_ok, packageOnActionListener_cancel, packageOnActionListener_ok);

        // Without these calls the wrappers' dialog stays null, a click would skip the removal from
        // choiceDialogList, and the entry would stay until a dismissAll call.
        packageOnActionListener_cancel.setDialog(dialog);
        packageOnActionListener_ok.setDialog(dialog);
        // The dialog is added to the list before show(), so it can be tracked even if it is
        // dismissed while showing.
        choiceDialogList.add(dialog);
        dialog.show();

    }

    /**
     * 创建提示弹窗(外部自己显示)
     *
     * @param context                 context
     * @param isFillet                是否圆角
     * @param isAddLine               按钮上面是否添加分割线
     * @param isTipCenter             内容文字是否居中，否则居左
     * @param title                   标题
     * @param msg                     内容
     * @param color_title_resId       字体颜色 0(不设置)
     * @param color_msg_resId         字体颜色 0(不设置)
     * @param text_ok                 确定按钮文本 null(为默认)
     * @param color_bt_resId_ok       确定字体颜色 0(不设置)
     */
    public static AlertDialog createBaseTipDialog(Context context, boolean isFillet, boolean isAddLine, boolean isTipCenter
            , String title, String msg, int color_title_resId, int color_msg_resId, String text_ok, int color_bt_resId_ok
            , final OnActionListener listener_ok) {
        AlertDialog.Builder builder;
        if (isFillet)
            builder = new AlertDialog.Builder(context, R.style.MSDY_Dialog_Fillet);
        else
            builder = new AlertDialog.Builder(context, R.style.MSDY_Dialog_NoFillet);
        View view = LayoutInflater.from(context).inflate(R.layout.msdy_baseui_dialog_tip, null);
        builder.setView(view);
        builder.setCancelable(false);
        final View view_line1 = view.findViewById(R.id.line1);
        TextView tv_title = (TextView) view.findViewById(R.id.msdy_baseui_tv_title);
        TextView tv_msg = (TextView) view.findViewById(R.id.msdy_baseui_tv_msg);
        final TextView bt_ok = (TextView) view.findViewById(R.id.bt_Ok);
        if (isAddLine) {
            view_line1.setVisibility(View.VISIBLE);
        } else {
            view_line1.setVisibility(View.INVISIBLE);
        }
        TextViewUtils.setTextViewGravityByLinearLayout(tv_title, isTipCenter);
        TextViewUtils.setTextViewGravityByLinearLayout(tv_msg, isTipCenter);
        TextViewUtils.setTextViewText(tv_title, title);
        TextViewUtils.setTextViewText(tv_msg, msg);
        TextViewUtils.setTextColor(tv_title, color_title_resId);
        TextViewUtils.setTextColor(tv_msg, color_msg_resId);
        if (!TextUtils.isEmpty(text_ok)) {
            bt_ok.setText(text_ok);
        }
        TextViewUtils.setTextColor(bt_ok, color_bt_resId_ok);
        final AlertDialog dialog = builder.create();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (v.getId() == R.id.bt_Ok) {
                    if (listener_ok != null) {
                        listener_ok.OnClickCallBack();
                    }
                }
            }
        };
        bt_ok.setOnClickListener(onClickListener);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                setDialogParams(dialog);
            }
        });
        return dialog;
    }

    /**
     * 显示弹窗
     *
     * @param isFillet                是否圆角
     * @param isAddLine               按钮上面是否添加分割线
     * @param isTipCenter             内容文字是否居中，否则居左
     * @param title                   标题
     * @param msg                     内容
     * @param color_title_resId       字体颜色 0(不设置)
     * @param color_msg_resId         字体颜色 0(不设置)
     * @param text_ok                 确定按钮文本 null(为默认)
     * @param color_bt_resId_ok       确定字体颜色 0(不设置)
     */
    public void showBaseTipDialog(boolean isFillet, boolean isAddLine, boolean isTipCenter
            , String title, String msg, int color_title_resId, int color_msg_resId, String text_ok, int color_bt_resId_ok
            , final OnActionListener listener_ok) {
        if (activity.isFinishing())
            return;
        // Uses the same wrap-create-bind order as the choice dialog, but the wrapper removes from
        // tipDialogList.
        PackageOnActionListener packageOnActionListener_ok = new PackageOnActionListener(listener_ok, tipDialogList);
        AlertDialog dialog = createBaseTipDialog(activity, isFillet,isAddLine, isTipCenter, title
                , msg, color_title_resId, color_msg_resId, text_ok, color_bt_resId_ok, packageOnActionListener_ok);
        // Binds the dialog so that the OK click removes it from tipDialogList.
        packageOnActionListener_ok.setDialog(dialog);
        tipDialogList.add(dialog);
        dialog.show();

    }

    /**
     * 只提示信息(无按钮)
     *
     * @param context                 content
     * @param isFillet                是否圆角
     * @param isAddLine               按钮上面是否添加分割线
     * @param isTipCenter             内容文字是否居中，否则居左
     * @param title                   标题
     * @param msg                     内容
     * @param color_title_resId       字体颜色 0(不设置)
     * @param color_msg_resId         字体颜色 0(不设置)
     */
    public static AlertDialog createBaseTipNoBtDialog(Context context, boolean isFillet, boolean isAddLine, boolean isTipCenter
            , String title, String msg, int color_title_resId, int color_msg_resId) {
        AlertDialog.Builder builder;
        if (isFillet)
            builder = new AlertDialog.Builder(context, R.style.MSDY_Dialog_Fillet);
        else
            builder = new AlertDialog.Builder(context, R.style.MSDY_Dialog_NoFillet);
        View view = LayoutInflater.from(context).inflate(R.layout.msdy_baseui_dialog_tip_no_bt, null);
        builder.setView(view);
        // Unlike the other kinds, this dialog can be cancelled with Back or an outside tap, and it
        // has no show method, so no list tracks it.
        builder.setCancelable(true);
        final View view_line1 = view.findViewById(R.id.line1);
        TextView tv_title = (TextView) view.findViewById(R.id.msdy_baseui_tv_title);
        TextView tv_msg = (TextView) view.findViewById(R.id.msdy_baseui_tv_msg);
        if (isAddLine) {
            view_line1.setVisibility(View.VISIBLE);
        } else {
            view_line1.setVisibility(View.INVISIBLE);
        }
        TextViewUtils.setTextViewGravityByLinearLayout(tv_title, isTipCenter);
        TextViewUtils.setTextViewGravityByLinearLayout(tv_msg, isTipCenter);
        TextViewUtils.setTextViewText(tv_title, title);
        TextViewUtils.setTextViewText(tv_msg, msg);
        TextViewUtils.setTextColor(tv_title, color_title_resId);
        TextViewUtils.setTextColor(tv_msg, color_msg_resId);
        final AlertDialog dialog = builder.create();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        // The listener sits on the whole content view, so a tap anywhere inside the dialog closes
        // it.
        view.setOnClickListener(onClickListener);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                setDialogParams(dialog);
            }
        });
        return dialog;
    }


    /**
     * 创建加载弹窗（外部自己处理显示，和关闭弹窗）
     *
     * @param context                 content
     * @param isFillet                是否圆角
     * @param isVertical              是否垂直排序
     * @param title                   标题
     * @param msg                     内容
     * @param color_title_resId       字体颜色 0(不设置)
     * @param color_msg_resId         字体颜色 0(不设置)
     */
    public static AlertDialog createBaseLoadDialog(Context context, boolean isFillet, boolean isVertical
            , String title, String msg, int color_title_resId, int color_msg_resId) {
        AlertDialog.Builder builder;
        if (isFillet)
            builder = new AlertDialog.Builder(context, R.style.MSDY_Dialog_Fillet);
        else
            builder = new AlertDialog.Builder(context, R.style.MSDY_Dialog_NoFillet);
        View view = LayoutInflater.from(context).inflate(R.layout.msdy_baseui_dialog_load, null);
        builder.setView(view);
        // Not cancelable and without buttons, so the dialog stays open until the caller dismisses
        // it or dismissAllLoadDialog runs.
        builder.setCancelable(false);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.msdy_baseui_linearLayout);
        TextView tv_title = (TextView) view.findViewById(R.id.msdy_baseui_tv_title);
        TextView tv_msg = (TextView) view.findViewById(R.id.msdy_baseui_tv_msg);
        View pro_load = view.findViewById(R.id.msdy_baseui_progressBar);
        if (isVertical) {
            linearLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
        // The title's gravity follows the orientation flag, while the message always gets true.
        TextViewUtils.setTextViewGravityByLinearLayout(tv_title, isVertical);
        TextViewUtils.setTextViewGravityByLinearLayout(tv_msg, true);
        TextViewUtils.setTextViewText(tv_title, title);
        TextViewUtils.setTextViewText(tv_msg, msg);
        TextViewUtils.setTextColor(tv_title, color_title_resId);
        TextViewUtils.setTextColor(tv_msg, color_msg_resId);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                setDialogParams(dialog);
            }
        });
        return dialog;
    }

    /**
     * 显示加载弹窗
     *
     * @param isFillet                是否圆角
     * @param isVertical              是否垂直排序
     * @param title                   标题
     * @param msg                     内容
     * @param color_title_resId       字体颜色 0(不设置)
     * @param color_msg_resId         字体颜色 0(不设置)
     */
    public void showBaseLoadDialog(boolean isFillet, boolean isVertical
            , String title, String msg, int color_title_resId, int color_msg_resId) {
        if (activity.isFinishing())
            return;
        AlertDialog dialog = createBaseLoadDialog(activity, isFillet, isVertical, title, msg, color_title_resId, color_msg_resId);
        // The loading dialog is tracked only for bulk dismissal, since no listener ever removes
        // it.
        loadDialogList.add(dialog);
        dialog.show();

    }

    /**
     * 显示基础的选择弹出框
     *
     * @param isFillet      是否圆角
     * @param isAddLine     按钮上面是否添加分割线
     * @param isTipCenter   内容文字是否居中，否则居左
     * @param isButtonRight 按钮是否靠右显示
     * @param title         标题
     * @param msg           内容
     * @param text_cancel   取消按钮文本 null(为默认)
     * @param text_ok       确定按钮文本 null(为默认)
     * @param listener_ok   确定监听
     */
    public void showBaseChoiceDialog(boolean isFillet, boolean isAddLine, boolean isTipCenter, boolean isButtonRight, String title, String msg, String text_cancel, String text_ok, final OnActionListener listener_cancel, final OnActionListener listener_ok) {
        // Passing 0 for all four colour arguments leaves every text colour as the layout defines
        // it.
        showBaseChoiceDialog(isFillet, isAddLine, isTipCenter, isButtonRight, title, msg, 0, 0, text_cancel, text_ok, 0, 0, listener_cancel, listener_ok);
    }

    /**
     * 显示弹窗
     *
     * @param isFillet   是否圆角
     * @param isAddLine  按钮上面是否添加分割线
     * @param isTipCenter 内容文字是否居中，否则居左
     * @param title       标题
     * @param msg         内容
     * @param text_ok     确定按钮文本 null(为默认)
     * @param listener_ok 确定监听
     */
    public void showBaseTipDialog(boolean isFillet, boolean isAddLine, boolean isTipCenter, String title, String msg, String text_ok, OnActionListener listener_ok) {
        // Passes 0 for the title, message and OK-button colours.
        showBaseTipDialog(isFillet, isAddLine, isTipCenter, title, msg, 0, 0, text_ok, 0, listener_ok);
    }

    /**
     * 显示加载弹窗
     *
     * @param isFillet   是否圆角
     * @param isVertical 是否垂直排序
     * @param title      标题
     * @param msg        内容
     */
    public void showBaseLoadDialog(boolean isFillet, boolean isVertical, String title, String msg) {
        // Passes 0 for both text colours.
        showBaseLoadDialog(isFillet, isVertical, title, msg, 0, 0);
    }

    /**
     * 普通带取消的选择框
     */
    public void showChoiceDialog(String title, String msg, OnActionListener listener_cancel, OnActionListener listener_ok) {
        // Shows a choice dialog with square corners, no dividers, left-aligned text and
        // right-aligned buttons, using the default button labels.
        showBaseChoiceDialog(false, false, false, true, title, msg, null, null, listener_cancel, listener_ok);
    }

    /**
     * 圆角，带取消的选择框
     */
    public void showFilletChoiceDialog(String title, String msg, OnActionListener listener_cancel, OnActionListener listener_ok) {
        // Shows a choice dialog with rounded corners, no dividers, left-aligned text, non-right
        // button layout and default labels.
        showBaseChoiceDialog(true, false, false, false, title, msg, null, null, listener_cancel, listener_ok);
    }

    /**
     * 带取消的选择框，文字居中添加分割线
     */
    public void showFilletCenterLineChoiceDialog(String title, String msg, OnActionListener listener_cancel, OnActionListener listener_ok) {
        // The flags passed give square corners, dividers, centred text and the non-right button
        // layout.
        showBaseChoiceDialog(false, true, true, false, title, msg, null, null, listener_cancel, listener_ok);
    }

    /**
     * 普通提示框
     */
    public void showTipDialog(String title, String msg, OnActionListener listener_ok) {
        // Shows a tip dialog with square corners, a divider, centred text and the default OK
        // label.
        showBaseTipDialog(false, true, true, title, msg, null, listener_ok);
    }

    /**
     * 圆角提示框
     */
    public void showFilletTipDialog(String title, String msg, OnActionListener listener_ok) {
        // Identical to showTipDialog except that it uses the rounded-corner theme.
        showBaseTipDialog(true, true, true, title, msg, null, listener_ok);
    }


    /**
     * 封装监听，保证移除集合中的Dialog
     */
    private class PackageOnActionListener implements OnActionListener {
        /**
         * Holds the caller's listener, the list to remove from, and the dialog, which is set only
         * after creation; the list and dialog decide what OnClickCallBack cleans up.
         */
        private OnActionListener listener;
        private List<Dialog> dialogList;
        private Dialog dialog;

        /**
         * A wrapper built this way has everything null, so OnClickCallBack does nothing until
         * setters fill it in.
         */
        public PackageOnActionListener() {
        }

        public PackageOnActionListener(OnActionListener listener, List<Dialog> dialogList) {
            this.listener = listener;
            this.dialogList = dialogList;
        }

        @Override
        public void OnClickCallBack() {
            // The dialog is removed from its list first, then dismissed if still showing, then
            // cancelled. When called from a button click, the create method has already dismissed
            // it, so usually only cancel acts here.
            if (dialog != null) {
                if (dialogList != null) {
                    dialogList.remove(dialog);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog.cancel();
            }
            // The caller's callback runs last, after the dialog is out of the list, so a callback
            // that opens a new dialog of the same kind does not see the old one listed.
            if (listener != null) {
                listener.OnClickCallBack();
            }
        }

        public Dialog getDialog() {
            return dialog;
        }

        public void setDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        public OnActionListener getListener() {
            return listener;
        }

        public void setListener(OnActionListener listener) {
            this.listener = listener;
        }

        public List<Dialog> getDialogList() {
            return dialogList;
        }

        public void setDialogList(List<Dialog> dialogList) {
            this.dialogList = dialogList;
        }
    }


    /**
     * The single no-argument callback used for button clicks; the wrapper passes it on only when
     * the caller supplied one.
     */
    public interface OnActionListener {
        void OnClickCallBack();
    }
}

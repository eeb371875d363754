/*
 * Bottom sheet that turns a list of BaseItemData into tappable rows above a cancel button and
 * reports the one picked. initPopupWindow, run from the base constructor, builds a full-screen
 * dimmed window and finds the views. Chained setters style it and fill the rows, and showSelect
 * shows it at the bottom. A row tap dismisses the window and posts the row's data to the callback
 * on the UI thread.
 */
package com.renvaren.base.popup.select;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.renvaren.base.entity.BaseItemData;
import com.renvaren.base.popup.base.BaseUiPopup;
import com.renvaren.base.utils.ViewSizeUtils;
import com.renvaren.support.R;

import java.util.List;

/**
 * 整体父类(底部)
 * 内部子items(生成)
 * item被点击后返回
 */
public class BaseUiSelectOnePopup1 extends BaseUiPopup implements View.OnClickListener {
    protected TextView btCancel;//取消
    protected LinearLayout LinearLayoutBottom;
    protected LinearLayout LinearLayoutParent;
    protected View view_root_line;
    /**
     * Its initializer runs after initPopupWindow, which is harmless only because initPopupWindow
     * never sets this field.
     */
    private SelectOnePopupCallBack selectOnePopupCallBack = null;
    /**
     * Has no initializer, so the value read in initPopupWindow survives the end of the super
     * constructor; setListData applies it to each new row.
     */
    @ColorInt
    private int itemTextColor;

    public BaseUiSelectOnePopup1(Activity activity) {
        super(activity);
    }

    public BaseUiSelectOnePopup1 setSelectOnePopupCallBack(SelectOnePopupCallBack selectOnePopupCallBack) {
        this.selectOnePopupCallBack = selectOnePopupCallBack;
        return this;
    }


    @Override
    protected void initPopupWindow() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.msdy_baseui_popup_select_1_item_parent, null);
        // Full-screen size together with the dark translucent background dims everything behind
        // the sheet.
        popwindow = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popwindow.setBackgroundDrawable(new ColorDrawable(0xA0000000));//设置半透明背景
        popwindow.setAnimationStyle(R.style.MSDY_Anim_Bottom);//设置动画

        popwindow.setTouchable(true);//设置可触摸
        popwindow.setOutsideTouchable(false);//设置背部拦截

        // Focusable lets the window take key events such as back.
        popwindow.setFocusable(true);
        //先初始化 父模块
        btCancel = (TextView) rootView.findViewById(R.id.bt_cancel);
        btCancel.setOnClickListener(this);

        view_root_line = rootView.findViewById(R.id.view_root_line);

        LinearLayoutBottom = (LinearLayout) rootView.findViewById(R.id.LinearLayout_bottom);
        LinearLayoutParent = (LinearLayout) rootView.findViewById(R.id.LinearLayout_parent);
        // Clears any children the layout ships with, so only rows added by setListData appear.
        LinearLayoutParent.removeAllViews();
        itemTextColor = activity.getResources().getColor(R.color.BaseUi_colorCommonText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.selectOnePopupCallBack = null;
        btCancel = null;

        LinearLayoutBottom = null;
        LinearLayoutParent = null;
    }


    public BaseUiSelectOnePopup1 setCancelText(CharSequence text_cancel) {
        // Null or empty text keeps the label already in the layout.
        if (!TextUtils.isEmpty(text_cancel)) {
            btCancel.setText(text_cancel);
        }
        return this;
    }

    public BaseUiSelectOnePopup1 setCancelTextColor(@ColorInt int color) {
        btCancel.setTextColor(color);
        return this;
    }

    public BaseUiSelectOnePopup1 setViewRootLineColor(@ColorInt int color) {
        view_root_line.setBackgroundColor(color);
        return this;
    }

    /**
     * A height of 0, as ShowImageDetailsActivity passes, hides the line; width is always reset to
     * MATCH_PARENT.
     */
    public BaseUiSelectOnePopup1 setViewRootLineHeight(int height_px) {
        LinearLayout.LayoutParams layoutParams = ViewSizeUtils.getLayoutParamsByLinearLayout(view_root_line);
        layoutParams.height = height_px;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        view_root_line.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * Stores the color for rows added later and also recolors rows already present. Any exception
     * while recoloring is caught and printed, and rows after it stay unchanged.
     */
    public BaseUiSelectOnePopup1 setItemTextColor(@ColorInt int color) {
        itemTextColor = color;
        if (LinearLayoutParent.getChildCount() > 0) {
            try {
                for (int i = 0; i < LinearLayoutParent.getChildCount(); i++) {
                    View view_item = LinearLayoutParent.getChildAt(i);
                    TextView textView_value = (TextView) view_item.findViewById(R.id.textView_value);
                    textView_value.setTextColor(itemTextColor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * Replaces all rows, and the list must be non-null. Each row's text view carries its
     * BaseItemData as a tag, which onClick reads back.
     */
    public BaseUiSelectOnePopup1 setListData(List<BaseItemData> list) {
        LinearLayoutParent.removeAllViews();
        for (BaseItemData selectItemData : list) {
            View view_temp = LayoutInflater.from(activity).inflate(R.layout.msdy_baseui_popup_select_1_item_child, LinearLayoutParent, false);
            TextView textView_value = (TextView) view_temp.findViewById(R.id.textView_value);
            textView_value.setText(selectItemData.getBaseName());
            textView_value.setTextColor(itemTextColor);
            textView_value.setTag(selectItemData);
            textView_value.setOnClickListener(this);
            LinearLayoutParent.addView(view_temp);
        }
        return this;
    }

    /**
     * Dismisses first so a sheet that is already showing is shown again at the bottom.
     */
    public void showSelect() {
        dismissPopupWindow();
        popwindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sets the cancel text and color, row color, rows and callback, then shows the sheet; each
     * step is one of the setters above.
     */
    public void showSelect(String cancel_text, @ColorInt int cancel_text_color, List<BaseItemData> list, @ColorInt int item_text_color, SelectOnePopupCallBack selectOnePopupCallBack) {
        setCancelText(cancel_text)
                .setCancelTextColor(cancel_text_color)
                .setItemTextColor(item_text_color)
                .setListData(list)
                .setSelectOnePopupCallBack(selectOnePopupCallBack);
        showSelect();
    }

    public void showSelect(String cancel_text, List<BaseItemData> list, SelectOnePopupCallBack selectOnePopupCallBack) {
        setCancelText(cancel_text)
                .setListData(list)
                .setSelectOnePopupCallBack(selectOnePopupCallBack);
        showSelect();
    }


    public void showSelect(List<BaseItemData> list, SelectOnePopupCallBack selectOnePopupCallBack) {
        setListData(list)
                .setSelectOnePopupCallBack(selectOnePopupCallBack);
        showSelect();
    }

    /**
     * Cancel only dismisses. A row dismisses and reports, but only when its tag is a BaseItemData,
     * so a view without that tag is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_cancel) {
            dismissPopupWindow();
        } else if (view.getId() == R.id.textView_value) {
            Object o = view.getTag();
            if (o != null && o instanceof BaseItemData) {
                dismissPopupWindow();
                CallBack((BaseItemData) o);
            }
        }
    }

    /**
     * Keeps the choice in baseItemData and delivers it on the UI thread. Nothing is reported once
     * the activity is finishing or onDestroy has cleared it.
     */
    private void CallBack(BaseItemData selectItemData) {
        baseItemData = selectItemData;
        if (activity == null || activity.isFinishing()) {//防止用户已经退出
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (selectOnePopupCallBack != null) {
                    selectOnePopupCallBack.CallBack(baseItemData);
                }
            }
        });
    }

}

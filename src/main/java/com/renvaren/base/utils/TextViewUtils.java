/*
 * Small TextView helpers that set a color from a resource id, align a view inside a LinearLayout,
 * and show or hide a view depending on its text.
 */
package com.renvaren.base.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * TextView设置工具
 */
public class TextViewUtils {

    /**
     * @param colorResId 颜色资源id，0 不设置
     */
    public static void setTextColor(TextView textView, int colorResId) {
        // Resource ids are never 0, so 0 can safely mean that the current color stays.
        if (colorResId != 0) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), colorResId));
        }
    }

    /**
     * 在LinearLayout中居中，否则居左；文字对齐同样处理
     */
    public static void setTextViewGravityByLinearLayout(TextView textView, boolean isCenter) {
        LinearLayout.LayoutParams layoutParams = ViewSizeUtils.getLayoutParamsByLinearLayout(textView);
        layoutParams.gravity = isCenter ? Gravity.CENTER_HORIZONTAL : Gravity.START;
        // The parameters are changed and then set back on the view, so its position in the
        // LinearLayout is laid out again.
        textView.setLayoutParams(layoutParams);
        // Left-aligned text is still centered vertically within the view's own height; centered
        // text is centered on both axes.
        textView.setGravity(isCenter ? Gravity.CENTER : (Gravity.START | Gravity.CENTER_VERTICAL));
    }

    /**
     * 有文字则显示，null或空则隐藏该控件
     */
    public static void setTextViewText(TextView textView, String text) {
        // TextUtils.isEmpty treats null and "" alike, but a whitespace-only string such as " "
        // counts as text and is shown.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }
}

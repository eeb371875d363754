/*
 * Full-screen dimmed bottom menu with two choices and cancel, extending PopupWindow directly.
 * Picking one calls the listener with CAMERA or ALBUM. Any click other than one on the inner panel
 * then dismisses the window, including a click on the dimmed area around it.
 */
package com.renvaren.base.popup.select.images;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.utils.InputMethodManagerUtils;
import com.renvaren.support.R;

public class SelectImagesMenuPopup extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private View rootView;

    protected LinearLayout LinearLayoutParent;
    protected TextView tvXc;
    protected TextView tvXj;
    protected TextView tvCancel;


    private Listener listener;

    /**
     * Hides the soft keyboard before inflating, so it does not cover the menu.
     */
    public SelectImagesMenuPopup(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        InputMethodManagerUtils.hideKeyboard(activity);
        rootView = LayoutInflater.from(activity).inflate(R.layout.popup_select_images_menu, null);
        initView(rootView);
        setContentView(rootView);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0xA0000000));
        setAnimationStyle(R.style.MSDY_Anim_Bottom);//设置动画
        setTouchable(true);
        setOutsideTouchable(false);
        setFocusable(true);
    }

    private void initView(View rootView) {
        // The root covers the dimmed area, so a tap there falls through onClick to dismiss. The
        // panel also has a listener so that taps on it are consumed instead of reaching the root.
        rootView.setOnClickListener(this);
        LinearLayoutParent = rootView.findViewById(R.id.LinearLayout_parent);
        LinearLayoutParent.setOnClickListener(this);
        tvXc = (TextView) rootView.findViewById(R.id.tv_xc);
        tvXc.setOnClickListener(this);
        tvXj = (TextView) rootView.findViewById(R.id.tv_xj);
        tvXj.setOnClickListener(this);
        tvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Panel taps return early so the menu stays open.
        if (v.getId() == R.id.LinearLayout_parent) {
            return;
        }
        // Cancel has no callback and just reaches the dismiss below.
        if (v.getId() == R.id.tv_cancel) {

        } else if (v.getId() == R.id.tv_xc) {
            if (listener != null) {
                listener.callBack(Listener.ALBUM);
            }
        } else if (v.getId() == R.id.tv_xj) {
            if (listener != null) {
                listener.callBack(Listener.CAMERA);
            }
        }
        this.dismiss();
    }

    /**
     * tv_xj reports CAMERA (1) and tv_xc reports ALBUM (2).
     */
    public interface Listener {
        int CAMERA = 1;
        int ALBUM = 2;

        void callBack(int intValue);
    }

    /**
     * inView only supplies the window to attach to; the menu always sits at the bottom with no
     * offset.
     */
    public void showSelect(View inView) {
        showAtLocation(inView, Gravity.BOTTOM, 0, 0);
    }
}

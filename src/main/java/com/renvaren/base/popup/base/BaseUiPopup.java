/*
 * Base for popups built on an activity, a root view and a PopupWindow that the subclass creates.
 * The constructor checks that the activity is live, then calls initPopupWindow, which must set
 * both popwindow and rootView or construction throws. onDestroy drops all four references, so no
 * method that uses them can be called afterwards.
 */
package com.renvaren.base.popup.base;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.renvaren.base.entity.BaseItemData;

/**
 * BaseUiPopupWindow的基类
 */
public abstract class BaseUiPopup {
    protected Activity activity;
    protected View rootView;
    protected PopupWindow popwindow;
    protected BaseItemData baseItemData;

    public BaseUiPopup(Activity activity) {
        this.activity = activity;
        if (activity == null || activity.isFinishing()) {
            throw new RuntimeException(getClass() + ": activity is null Or Finish.");
        }
        // Runs inside the super constructor, before subclass field initializers, so any subclass
        // field with an explicit initializer is reassigned after this returns.
        initPopupWindow();
        if (popwindow == null) {
            throw new RuntimeException(getClass() + ": popwindow is null.");
        }
        if (rootView == null) {
            throw new RuntimeException(getClass() + ": rootView is null.");
        }
    }

    /**
     * Must assign popwindow and rootView; activity is already set and checked when this runs.
     */
    protected abstract void initPopupWindow();

    public void onDestroy() {
        activity = null;
        rootView = null;
        popwindow = null;
        baseItemData = null;
    }

    /**
     * No-op when the window was never shown or onDestroy has nulled it.
     */
    public void dismissPopupWindow() {
        if (popwindow != null && popwindow.isShowing()) {
            popwindow.dismiss();
        }
    }
}

package com.jaltarix.app.base;

import android.app.Activity;
import android.view.View;

import com.elvatra.mvpframework.presenter.XBasePresenter;

/**
 * Base activity of the app's screens. Every screen is its own click listener (views registered
 * with setOnClickListener(this) and android:onClick="onClick" in the layouts both land in
 * onClick) and, unless it overrides createPresenter, gets the framework's empty presenter.
 */
public abstract class BaseActivity<T extends XBasePresenter> extends com.renvaren.base.base.BaseActivity<T>
        implements View.OnClickListener {

    /**
     * Defaults to no presenter; XBaseActivity then attaches an empty one.
     */
    @Override
    protected T createPresenter() {
        return null;
    }

    /**
     * Subclasses handle their ids here and call super first.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * True once the activity is finishing or destroyed, e.g. when a reply arrives after the
     * screen was closed.
     */
    protected boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}

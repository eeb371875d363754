/*
 * Base presenter holding an activity and a typed view. Callers set the context and attach the
 * view, and subclasses read the view through getView.
 */
package com.elvatra.mvpframework.presenter;

import android.app.Activity;
import android.content.Intent;

import com.elvatra.mvpframework.view.IBaseView;

public abstract class XBasePresenter<T extends IBaseView> {
    protected Activity mContext;
    protected T mViewRef;

    public void setContext(Activity activity) {
        this.mContext = activity;
    }

    public void attachView(T view) {
        mViewRef = view;
    }

    public void detachView() {
        // The context is cleared only when a view was attached, so detaching with no view leaves a
        // previously set context in place.
        if (mViewRef != null) {
            mViewRef = null;
            mContext = null;
        }
    }

    protected T getView() {
        return mViewRef;
    }

    public void init(Intent intent) {
    }

    public void onDestroy() {
    }

}

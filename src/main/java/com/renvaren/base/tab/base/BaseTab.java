/*
 * Base for a tab that owns a presenter and inflates its own view from a layout id. The constructor
 * attaches a presenter to the tab. getView inflates and runs the subclass hooks initView then
 * initData. onDestroy detaches the presenter. The IBaseView callbacks are empty defaults for
 * subclasses to override.
 */
package com.renvaren.base.tab.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.elvatra.mvpframework.presenter.XBasePresenter;
import com.elvatra.mvpframework.view.IBaseView;

public abstract class BaseTab<T extends XBasePresenter> implements IBaseView {
    protected Activity mContext;
    protected T mPresenter;
    protected View view;
    
    /**
     * When createPresenter returns null, an empty anonymous presenter fills in, so mPresenter is
     * non-null after construction and onDestroy can detach it.
     */
    public BaseTab(Activity activity) {
        this.mContext = activity;
        this.mPresenter = createPresenter();
        if (mPresenter == null) {
            mPresenter = (T) new XBasePresenter() {
            };
        }
        mPresenter.attachView(this);
        mPresenter.setContext(activity);
    }
    
    /**
     * Inflates a fresh view on every call and overwrites the field, then runs initView and
     * initData on it; callers should call it once per tab.
     */
    public View getView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(getLayout(), null);
        initView(view);
        initData();
        return view;
    }
    
    public void invalidateView() {
    
    }
    
    public abstract void UpdateView();
    
    protected abstract T createPresenter();
    
    public abstract int getLayout();
    
    public abstract void initView(View view);
    
    public abstract void initData();
    
    /**
     * Detaches the presenter from this tab; the presenter must not call back into the tab
     * afterwards.
     */
    public void onDestroy() {
        mPresenter.detachView();
        System.gc();
    }
    
    @Override
    public void showLoading(long total, long current) {
    
    }
    
    @Override
    public void onError(Throwable ex) {
    
    }
    
    @Override
    public void onFinished() {
    
    }
}

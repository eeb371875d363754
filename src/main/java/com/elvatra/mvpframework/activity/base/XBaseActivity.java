/*
 * Base activity that ties an MVP presenter to the activity lifecycle. onCreate registers the
 * activity with XApplication and inflates the layout from a YContentView annotation or
 * getLayout(); the setContentView override then runs initView. After that it creates and attaches
 * the presenter, runs initListener, passes the launch intent to the presenter's init and finishes
 * with initData. Later callbacks re-attach the view, re-run init on new intents, forward activity
 * results to X.rx() and release the presenter on destroy.
 */
package com.elvatra.mvpframework.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.presenter.XBasePresenter;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.IBaseView;

public abstract class XBaseActivity<T extends XBasePresenter> extends AppCompatActivity implements IBaseView {
    protected T mPresenter;// Presenter
    protected Activity mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //加入管理
        try {
            ((XApplication) getApplication()).addActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mContext = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        Class cls = this.getClass();
        if (cls.isAnnotationPresent(YContentView.class)) {
            YContentView contentView = (YContentView) cls.getAnnotation(YContentView.class);
            // Because setContentView is overridden, initView runs here, before createPresenter, so
            // mPresenter is still null inside initView.
            setContentView(contentView.value());
        } else {
            setContentView(getLayout());
        }
        mPresenter = createPresenter();
        // A subclass may return null; a no-op presenter is put in its place so later calls on
        // mPresenter need no null check.
        if (mPresenter == null) {
            mPresenter = (T) new XBasePresenter() {
                @Override
                public void init(Intent intent) {

                }
            };
        }
        mPresenter.attachView(this);
        mPresenter.setContext(this);
        initListener();
        if (mPresenter != null && mPresenter instanceof XBasePresenter) {
            mPresenter.init(getIntent());
        }
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mPresenter != null && mPresenter instanceof XBasePresenter) {
            // A new intent reaches the presenter through the same init used at creation.
            mPresenter.init(intent);
        }
    }

    /**
     * 0 means no layout, so a subclass without a YContentView annotation must override this.
     */
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected abstract void initListener();

    protected abstract void initView();

    protected abstract T createPresenter();

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        initView();

    }

    protected abstract void initData();

    @Override
    public void showLoading(long total, long current) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is re-attached on every resume, so the presenter points at this activity
        // whenever it returns to the foreground.
        mPresenter.attachView(this);
    }

    @Override
    public void onError(Throwable ex) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is cleaned up, detached and released before the activity is removed from
        // XApplication's list.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter.detachView();
            mPresenter = null;
        }
        ((XApplication) getApplication()).removeActivity(this);
    }

    @Override
    public void onFinished() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        X.rx().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Delegates to XApplication.onTerminate; what gets torn down depends on the application class.
     */
    protected void exit() {
        ((XApplication) getApplication()).onTerminate();
    }
}

/*
 * Base fragment that pairs an inflated view with an MVP presenter across the fragment lifecycle.
 * onCreate builds the presenter, falling back to a no-op one, and gives it the host activity as
 * context. onCreateView inflates the layout from a YContentView annotation or getContentView(),
 * then runs initView and initListener. onActivityCreated passes the host activity's intent to the
 * presenter's init and then runs initData. mView is shared with the findViewById helper, and
 * activity results are forwarded to X.rx().
 */
package com.elvatra.mvpframework.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elvatra.mvpframework.R;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.presenter.XBasePresenter;
import com.elvatra.mvpframework.utils.StatusBarUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.IBaseView;
import com.tencent.bugly.crashreport.CrashReport;

public abstract class XBaseFragment<T extends XBasePresenter> extends Fragment implements IBaseView {
    protected View mView;
    protected T mPresenter;// Presenter
    protected Activity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is cast to Activity, so attaching to a host that is not an Activity
        // throws ClassCastException here.
        this.mContext = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter == null) {
            mPresenter = (T) new XBasePresenter() {
                @Override
                public void init(Intent intent) {

                }
            };
        }
        mPresenter.attachView(this);
        if (mContext == null) {
            this.mContext = getActivity();
        }
        // The presenter gets the host activity, not the fragment, as its context.
        mPresenter.setContext(mContext);
    }

    /**
     * Searches only inside the inflated mView, so it works only after onCreateView has run; the
     * result is cast unchecked to whatever view type the caller assigns it to.
     */
    protected <T extends View> T findViewById(@IdRes int id) {
        return (T) mView.findViewById(id);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (mContext == null) {
            this.mContext = getActivity();
        }
        // The host activity's status bar is set to the transparent colour each time this
        // fragment's view is created.
        StatusBarUtil.setStatusBarColor(mContext, R.color.transparent);
        Class<? extends XBaseFragment> cls = this.getClass();
        if (cls.isAnnotationPresent(YContentView.class)) {
            YContentView contentView = cls.getAnnotation(YContentView.class);
            mView = LayoutInflater.from(mContext).inflate(contentView.value(), container, false);
        } else {
            mView = LayoutInflater.from(mContext).inflate(getContentView(), container, false);
        }
        // Exceptions from the subclass's initView or initListener are reported to the Bugly crash
        // reporter and printed instead of crashing, and the view is still returned.
        try {
            this.initView(mView, savedInstanceState);
            this.initListener();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }

        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after initView and initListener, so listeners are in place before the
        // presenter's init and initData; the intent comes from the host activity, not from
        // fragment arguments.
        if (mPresenter != null && mPresenter instanceof XBasePresenter) {
            mPresenter.init(getActivity().getIntent());
        }
        this.initData();
    }

    protected abstract void initListener();

    protected abstract T createPresenter();

    protected abstract void initData();

    protected abstract void initView(View view, Bundle savedInstanceState);

    /**
     * 0 means no layout, so a subclass without a YContentView annotation must override this.
     */
    public int getContentView() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // No null check is needed here because onCreate always assigns mPresenter.
        mPresenter.detachView();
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to X.rx() and logged with its request code and data.
        X.rx().onActivityResult(requestCode, resultCode, data);
        Log.i("拍照", "00000  " + requestCode + "  data--" + data);
    }

}

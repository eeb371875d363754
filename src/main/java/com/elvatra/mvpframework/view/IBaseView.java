package com.elvatra.mvpframework.view;

/**
 * MVP 的 View：presenter 回调的界面
 */
public interface IBaseView {

    /**
     * 显示进度
     */
    void showLoading(long total, long current);

    /**
     * 出错
     */
    void onError(Throwable ex);

    /**
     * 完成
     */
    void onFinished();
}

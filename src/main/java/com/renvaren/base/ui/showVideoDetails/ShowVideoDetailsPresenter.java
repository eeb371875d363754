package com.renvaren.base.ui.showVideoDetails;

import com.elvatra.mvpframework.presenter.XBasePresenter;

/**
 * ShowVideoDetailsActivity 的 Presenter；数据由启动方法直接交给 Activity，这里没有额外逻辑
 */
public class ShowVideoDetailsPresenter extends XBasePresenter<ShowVideoDetailsView> {
}

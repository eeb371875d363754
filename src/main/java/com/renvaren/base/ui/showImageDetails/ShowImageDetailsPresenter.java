package com.renvaren.base.ui.showImageDetails;

import com.elvatra.mvpframework.presenter.XBasePresenter;

/**
 * ShowImageDetailsActivity 的 Presenter；数据由启动方法直接交给 Activity，这里没有额外逻辑
 */
public class ShowImageDetailsPresenter extends XBasePresenter<ShowImageDetailsView> {
}

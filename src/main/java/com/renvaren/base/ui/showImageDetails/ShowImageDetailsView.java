package com.renvaren.base.ui.showImageDetails;

import com.elvatra.mvpframework.view.IBaseView;

/**
 * ShowImageDetailsActivity 的 View
 */
public interface ShowImageDetailsView extends IBaseView {
}

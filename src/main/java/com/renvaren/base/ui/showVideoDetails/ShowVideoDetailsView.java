package com.renvaren.base.ui.showVideoDetails;

import com.elvatra.mvpframework.view.IBaseView;

/**
 * ShowVideoDetailsActivity 的 View
 */
public interface ShowVideoDetailsView extends IBaseView {
}

/*
 * Presenter base that narrows the inherited view reference to the view type T with an unchecked
 * cast.
 */
package com.jaltarix.app.base;

import com.elvatra.mvpframework.presenter.XBasePresenter;
import com.elvatra.mvpframework.view.IBaseView;

public abstract class BasePresenter<T extends IBaseView> extends XBasePresenter{
    @Override
    protected T getView() {
        return (T) mViewRef;
    }
}

/*
 * Callback that hands the single item chosen in a one-choice popup back to its caller.
 */
package com.renvaren.base.popup.select;

import com.renvaren.base.entity.BaseItemData;

/**
 * 单选弹窗的选择回调，在UI线程调用
 */
public interface SelectOnePopupCallBack {
    void CallBack(BaseItemData selectItemData);
}

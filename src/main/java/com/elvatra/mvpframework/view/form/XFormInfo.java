package com.elvatra.mvpframework.view.form;

/**
 * 表单项：getType() 为 XFormAdapter 的视图类型（1 文本，2 输入，3 跳转）
 */
public interface XFormInfo {

    int getType();
}

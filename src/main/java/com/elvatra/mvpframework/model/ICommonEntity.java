/*
 * Reply contract that lets callers check success and read the data without knowing its type.
 */
package com.elvatra.mvpframework.model;

/**
 * 通用回复：是否成功与数据（列表时由 BPageController 显示）
 */
public interface ICommonEntity {

    boolean isSuccess();

    Object getData();
}

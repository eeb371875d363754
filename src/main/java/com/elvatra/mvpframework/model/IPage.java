/*
 * Page contract: the page number, the page count and the items on this page.
 */
package com.elvatra.mvpframework.model;

import java.util.List;

/**
 * 分页数据：当前页、总页数、本页数据
 */
public interface IPage<T> {

    int getPage();

    int getTotalPage();

    List<T> getData();
}

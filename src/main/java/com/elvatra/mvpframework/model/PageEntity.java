/*
 * Bean form of IPage, with a setter for each property, so a reply's data object can be mapped into
 * it.
 */
package com.elvatra.mvpframework.model;

import java.util.List;

/**
 * 分页数据：{ "page": 1, "totalPage": 3, "data": [T] }
 */
public class PageEntity<T> implements IPage<T> {

    private int page;
    private int totalPage;
    /**
     * Stays null when the reply has no data array. It is not replaced by an empty list.
     */
    private List<T> data;

    @Override
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    @Override
    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}

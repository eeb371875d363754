/*
 * Holds the counts for the service queue front page in two lists: myDoList with the current user's
 * counts keyed by a String status, and list with one ListBeanX per category, each holding ListBean
 * counts keyed by an int status. The classes only carry values; totals or lookups by status are
 * left to the code that reads them.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

import java.util.List;

/**
 * 服务快递首页: my own counts (myDoList) and the counts of each category (list).
 */
public class FastEntity extends BaseItemData {

    private List<MyDoListBean> myDoList;
    private List<ListBeanX> list;

    public List<MyDoListBean> getMyDoList() {
        return myDoList;
    }

    public void setMyDoList(List<MyDoListBean> myDoList) {
        this.myDoList = myDoList;
    }

    public List<ListBeanX> getList() {
        return list;
    }

    public void setList(List<ListBeanX> list) {
        this.list = list;
    }

    /**
     * status "2" 处理中, "3" 已完成
     */
    public static class MyDoListBean extends BaseItemData {

        /**
         * A String here while ListBean.status is an int, so the same status compares as
         * "2".equals(status) in one and status == 2 in the other.
         */
        private String status;
        private int num;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    /**
     * One category with its counts per status.
     */
    public static class ListBeanX extends BaseItemData {

        private String id;
        private String name;
        /**
         * Each category's counts sit in their own list, so a count for a status is found by
         * scanning for a matching ListBean; if none matches, no count is held for it.
         */
        private List<ListBean> list;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * status 1 待指派, 2 待处理, 3 已完成
         */
        public static class ListBean extends BaseItemData {

            private int status;
            private int num;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }
        }
    }
}

/*
 * One home-page column: its id, its name and the list of article items (ListBean) under it.
 * Getters and setters store and return values as given. getList hands back the same List object
 * that setList received, so a change made through either reference shows in both.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

import java.util.List;

/**
 * 首页栏目 with its latest articles.
 */
public class MainEntity extends BaseItemData {

    private String id;
    private String name;
    /**
     * list stays null until it is set, so a column with no articles can reach callers as null
     * rather than as an empty list.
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
     * isTop "0" hides the top mark; type 3 is a video.
     */
    public static class ListBean extends BaseItemData {

        private String id;
        private String title;
        private String img;
        /**
         * isTop is text while type is an int, so a check on isTop has to compare strings and a
         * check on type compares numbers.
         */
        private String isTop;
        private String pubTime;
        /**
         * readNum and type default to 0 when never set, so an item without a type is never taken
         * for a video.
         */
        private int readNum;
        private int type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getIsTop() {
            return isTop;
        }

        public void setIsTop(String isTop) {
            this.isTop = isTop;
        }

        public String getPubTime() {
            return pubTime;
        }

        public void setPubTime(String pubTime) {
            this.pubTime = pubTime;
        }

        public int getReadNum() {
            return readNum;
        }

        public void setReadNum(int readNum) {
            this.readNum = readNum;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}

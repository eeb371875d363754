/*
 * Holds the detail of one wish: title, content, author, time, like count and flag, status, and the
 * replies as nested AnswerListBean items. Both classes only carry values through getters and
 * setters.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

import java.util.List;

/**
 * 微心愿详情: isLike is 1 when the current user liked it, status "2" when it was fulfilled.
 */
public class DesierDetailEntity extends BaseItemData {

    private String title;
    private String content;
    private String userName;
    private String createTime;
    /**
     * likes and isLike are ints, so when never set they read as 0: no likes and not liked.
     */
    private int likes;
    private int isLike;
    /**
     * A String, so test it with "2".equals(status); this also yields false when status is null.
     */
    private String status;
    /**
     * Null until set, so a reader must handle null as well as an empty list.
     */
    private List<AnswerListBean> answerList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it show up in this object.
     */
    public List<AnswerListBean> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<AnswerListBean> answerList) {
        this.answerList = answerList;
    }

    /**
     * One reply.
     */
    public static class AnswerListBean extends BaseItemData {

        /**
         * Each reply has only avatar, name, time and text; it holds no id, so replies can be told
         * apart only by their position in the list.
         */
        private String avatar;
        private String userName;
        private String createTime;
        private String reply;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }
    }
}

/*
 * Holds one question with its title, body, author and creation time, plus the answers given to it
 * as nested AnswerListBean items. Both classes only carry values: each field has a getter and a
 * setter, and neither has logic of its own.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

import java.util.List;

/**
 * 党建咨询详情: { id, title, content, userName, createTime, answerList: [AnswerListBean] }
 */
public class AdviceDetailEntity extends BaseItemData {

    private String id;
    private String title;
    private String content;
    private String userName;
    private String createTime;
    /**
     * Stays null until set, so code that walks the answers must handle a missing list as well as
     * an empty one.
     */
    private List<AnswerListBean> answerList;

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

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * object.
     */
    public List<AnswerListBean> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<AnswerListBean> answerList) {
        this.answerList = answerList;
    }

    /**
     * One answer: isLike is 1 when the current user liked it.
     */
    public static class AnswerListBean extends BaseItemData {

        private String id;
        private String reply;
        private String userName;
        private String createTime;
        /**
         * An int, so an answer whose count was never set reads as 0 rather than null.
         */
        private int likes;
        private int isLike;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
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

        /**
         * Changes only the flag and leaves likes as it was, so showing a like as isLike 0 to 1
         * with the count going 4 to 5 needs setLikes as well.
         */
        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }
    }
}

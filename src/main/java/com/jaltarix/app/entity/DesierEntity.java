/*
 * Carries one wish row: id, title, author, creation time and like count, through plain getters and
 * setters.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * 微心愿列表项
 */
public class DesierEntity extends BaseItemData {

    private String id;
    private String title;
    private String userName;
    private String createTime;
    /**
     * An int, so a missing count reads as 0; unlike the detail class, this row holds no flag for
     * whether the current user liked it.
     */
    private int likes;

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
}

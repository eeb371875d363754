/*
 * Carries one row of a question list: its id, title, author, creation time and whether it belongs
 * to the current user, through plain getters and setters.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * 党建咨询列表项: isMy is 1 for the current user's own questions.
 */
public class AdviceEntity extends BaseItemData {

    private String id;
    private String title;
    private String userName;
    private String createTime;
    /**
     * A primitive int, so a row whose value was never set reads as 0, which is not the
     * own-question value 1.
     */
    private int isMy;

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

    public int getIsMy() {
        return isMy;
    }

    public void setIsMy(int isMy) {
        this.isMy = isMy;
    }
}

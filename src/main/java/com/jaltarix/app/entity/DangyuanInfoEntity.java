/*
 * Holds one member row for the member and contact lists: user id, name, department, phone number
 * and joining time, all Strings with plain getters and setters.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * 党员信息 / 通讯录列表项
 */
public class DangyuanInfoEntity extends BaseItemData {

    private String userId;
    private String userName;
    private String deptName;
    /**
     * Stored as text and never checked here, so it may be null or empty when a caller wants to
     * dial or show it.
     */
    private String phonenumber;
    private String joinTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }
}

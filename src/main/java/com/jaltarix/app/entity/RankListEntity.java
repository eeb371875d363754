/*
 * One ranking row, used for a member or for a branch, with userName, deptName, integral and
 * avatar, all Strings kept as set.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * 积分排名项 (a member or a branch).
 */
public class RankListEntity extends BaseItemData {

    private String userName;
    private String deptName;
    /**
     * integral is text, so ordering rows by it needs parsing; this class does not sort or rank
     * anything, and the order is that of the list the rows come in.
     */
    private String integral;
    private String avatar;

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

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}

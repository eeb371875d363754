/*
 * Holds either a member (userId, userName) or an organisation (deptId, deptName), all four as
 * Strings kept as set. The pair that is not set stays null, so readers must check the pair they
 * expect.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * A member to pick (userId, userName), and the upper organisation of the user (deptId, deptName).
 */
public class UploadPeopleEntity extends BaseItemData {

    private String userId;
    private String userName;
    /**
     * The same class serves both uses, so a reader of a member row should not rely on deptId and
     * deptName.
     */
    private String deptId;
    private String deptName;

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

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}

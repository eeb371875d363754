/*
 * Carries the logged-in user's identity and profile. The methods marked @Override implement
 * IUserInfo: the getters and setters for uid, token and userName, and getOrgId. Code written
 * against that interface reads the user through them. The other accessors are reachable only
 * through this class. Every value is a String, stored and returned unchanged.
 */
package com.jaltarix.app.entity;

import com.elvatra.mvpframework.model.IUserInfo;
import com.renvaren.base.entity.BaseItemData;

/**
 * 登录用户: what the log-in answers, kept by X.user() between starts.
 * isInspector "1" for a patrol inspector, isParty "0" for a member who is not in the party, flatId
 * the fence the inspector patrols.
 */
public class UserInfoEntity extends BaseItemData implements IUserInfo {

    private String uid;
    /**
     * The token is stored like any other field; nothing in this class clears it or masks it.
     */
    private String token;
    private String userName;
    /**
     * orgId is the value read through the IUserInfo getter; deptId and deptName beside it are read
     * only through this class.
     */
    private String orgId;
    private String deptId;
    private String deptName;
    private String avatar;
    private String integral;
    private String phonenumber;
    private String position;
    /**
     * flatId is kept as given and stays null until it is set; nothing here checks it.
     */
    private String flatId;
    /**
     * isInspector and isParty are String flags, so checks against "1" or "0" compare text, and a
     * null flag matches neither value.
     */
    private String isInspector;
    private String isParty;

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getFlatId() {
        return flatId;
    }

    public void setFlatId(String flatId) {
        this.flatId = flatId;
    }

    public String getIsInspector() {
        return isInspector;
    }

    public void setIsInspector(String isInspector) {
        this.isInspector = isInspector;
    }

    public String getIsParty() {
        return isParty;
    }

    public void setIsParty(String isParty) {
        this.isParty = isParty;
    }
}

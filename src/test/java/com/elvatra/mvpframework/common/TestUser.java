/*
 * A plain IUserInfo with public fields and a no-argument constructor, stored and read back
 * wherever these tests need a user. Its organisation id is always null, and setters let a stored
 * copy be changed.
 */
package com.elvatra.mvpframework.common;

import com.elvatra.mvpframework.model.IUserInfo;

/** A user for the framework's tests (the app's own is UserInfoEntity). */
public class TestUser implements IUserInfo {
    public String uid;
    public String token;
    public String userName;

    public TestUser() {
    }

    /**
     * The user name stays null; tests that need one set the field directly.
     */
    public TestUser(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getOrgId() {
        return null;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

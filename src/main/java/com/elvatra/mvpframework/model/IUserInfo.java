/*
 * Getter and setter contract for token, uid and user name, with the organisation id exposed
 * read-only.
 */
package com.elvatra.mvpframework.model;

public interface IUserInfo {

    String getOrgId();

    String getToken();

    void setToken(String token);

    String getUid();

    void setUid(String uid);

    String getUserName();

    void setUserName(String userName);


}

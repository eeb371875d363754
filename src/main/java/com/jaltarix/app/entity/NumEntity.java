/*
 * Carries the current user's name and avatar alongside several counters: doingCount and doneCount
 * as ints, and integral, keepNum and msgNum as Strings. Values are stored and returned unchanged.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * 用户信息 and task counts.
 */
public class NumEntity extends BaseItemData {

    /**
     * The two task counts are ints that default to 0, while the counts below are Strings that
     * default to null, so showing those needs a null check the ints do not.
     */
    private int doingCount;
    private int doneCount;
    private String integral;
    /**
     * Because keepNum and msgNum are text, testing them against zero, for instance to hide a
     * badge, needs parsing first.
     */
    private String keepNum;
    private String msgNum;
    private String userName;
    private String avatar;

    public int getDoingCount() {
        return doingCount;
    }

    public void setDoingCount(int doingCount) {
        this.doingCount = doingCount;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getKeepNum() {
        return keepNum;
    }

    public void setKeepNum(String keepNum) {
        this.keepNum = keepNum;
    }

    public String getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(String msgNum) {
        this.msgNum = msgNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}

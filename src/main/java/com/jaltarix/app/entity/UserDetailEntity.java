/*
 * Holds one member's profile for display: name, phone, birth, education, join time, two positions,
 * branch name and a party flag, all Strings stored and returned unchanged. Dates such as birth and
 * joinTime stay as text in whatever format they were set with, and nothing here parses or
 * validates them.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * 党员详情: isParty "1" for a party member.
 */
public class UserDetailEntity extends BaseItemData {

    private String userName;
    private String phonenumber;
    private String birth;
    private String edu;
    private String joinTime;
    /**
     * position and villagePosition are separate fields; nothing ties one to the other, and either
     * may be null when it was not set.
     */
    private String position;
    private String villagePosition;
    private String deptName;
    /**
     * isParty is text, so a check against "1" is a string comparison, and null or any other value
     * does not match.
     */
    private String isParty;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getEdu() {
        return edu;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getVillagePosition() {
        return villagePosition;
    }

    public void setVillagePosition(String villagePosition) {
        this.villagePosition = villagePosition;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getIsParty() {
        return isParty;
    }

    public void setIsParty(String isParty) {
        this.isParty = isParty;
    }
}

/*
 * Holds one task in detail: names, descriptions, times, department, owner, status, acceptance,
 * address, attached files and three groups of users (joined, on leave, absent), each kept as a
 * names field and an ids field. Every value is a String with a plain getter and setter, so any
 * split of the comma-separated fields happens in the code that reads them.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * 党建任务 / 志愿者任务详情, also one done record of a volunteer task.
 * files is a comma-separated list of urls; the *Ids fields are comma-separated user ids.
 */
public class DjTaskDetailEntity extends BaseItemData {

    private String name;
    private String des;
    private String doDes;
    private String createTime;
    private String beginTime;
    private String endTime;
    private String finishTime;
    private String deptName;
    private String userName;
    /**
     * status and isAccept are Strings, so compare them with equals, e.g. "1".equals(isAccept),
     * which is false for null.
     */
    private String status;
    private String isAccept;
    private String address;
    /**
     * Split on commas to get the urls, e.g. "a.jpg,b.jpg" gives two entries; an empty string split
     * this way gives one empty entry, so check for empty first.
     */
    private String files;
    /**
     * joinUser and joinUserIds are two fields set apart; nothing here checks that they list the
     * same users in the same order.
     */
    private String joinUser;
    private String joinUserIds;
    /**
     * The same pairing holds for leaveUser with leaveUserIds and for absentUser with
     * absentUserIds.
     */
    private String leaveUser;
    private String leaveUserIds;
    private String absentUser;
    private String absentUserIds;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDoDes() {
        return doDes;
    }

    public void setDoDes(String doDes) {
        this.doDes = doDes;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsAccept() {
        return isAccept;
    }

    public void setIsAccept(String isAccept) {
        this.isAccept = isAccept;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the raw joined string; callers split it each time they need the list.
     */
    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public String getJoinUser() {
        return joinUser;
    }

    public void setJoinUser(String joinUser) {
        this.joinUser = joinUser;
    }

    /**
     * Returns the ids as one string, e.g. "3,7"; to test membership split it first, since a
     * contains check for "7" also matches inside "17".
     */
    public String getJoinUserIds() {
        return joinUserIds;
    }

    public void setJoinUserIds(String joinUserIds) {
        this.joinUserIds = joinUserIds;
    }

    public String getLeaveUser() {
        return leaveUser;
    }

    public void setLeaveUser(String leaveUser) {
        this.leaveUser = leaveUser;
    }

    public String getLeaveUserIds() {
        return leaveUserIds;
    }

    public void setLeaveUserIds(String leaveUserIds) {
        this.leaveUserIds = leaveUserIds;
    }

    public String getAbsentUser() {
        return absentUser;
    }

    public void setAbsentUser(String absentUser) {
        this.absentUser = absentUser;
    }

    public String getAbsentUserIds() {
        return absentUserIds;
    }

    public void setAbsentUserIds(String absentUserIds) {
        this.absentUserIds = absentUserIds;
    }
}

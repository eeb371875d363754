/*
 * One organisation entry: its id and name, counts of sub-branches and members, a remark, an
 * address and a coordinate string. All values are stored and returned unchanged; nothing here
 * parses lnglat.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * 组织: deptNum sub-branches, totalUser members, lnglat "lon,lat".
 */
public class MannagerEntity extends BaseItemData {

    private String deptId;
    private String deptName;
    /**
     * deptNum and totalUser are ints and default to 0 until set.
     */
    private int deptNum;
    private int totalUser;
    private String remark;
    private String address;
    /**
     * Both coordinates share one String, longitude first, so a reader that splits on the comma
     * takes index 0 as longitude, e.g. "120.1,30.2" gives lon 120.1 and lat 30.2.
     */
    private String lnglat;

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

    public int getDeptNum() {
        return deptNum;
    }

    public void setDeptNum(int deptNum) {
        this.deptNum = deptNum;
    }

    public int getTotalUser() {
        return totalUser;
    }

    public void setTotalUser(int totalUser) {
        this.totalUser = totalUser;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLnglat() {
        return lnglat;
    }

    public void setLnglat(String lnglat) {
        this.lnglat = lnglat;
    }
}

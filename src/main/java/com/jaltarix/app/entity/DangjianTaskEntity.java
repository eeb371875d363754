/*
 * Holds one task row with its id, name, creation, begin and end times and a returned flag, all
 * Strings read and written through plain getters and setters.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * 党建任务 / 志愿者任务列表项: isBack "1" when the task came back for its material.
 */
public class DangjianTaskEntity extends BaseItemData {

    private String id;
    private String name;
    private String createTime;
    /**
     * beginTime and endTime are kept as the text sent, unparsed, so any ordering or range check on
     * them has to parse them first.
     */
    private String beginTime;
    private String endTime;
    /**
     * A String flag, so test it with "1".equals(isBack), which also gives false when it is null.
     */
    private String isBack;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getIsBack() {
        return isBack;
    }

    public void setIsBack(String isBack) {
        this.isBack = isBack;
    }
}

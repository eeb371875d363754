/*
 * Holds one exam row: id, title, department, publish time, points and the answer record id, each a
 * String with a getter and setter.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * 考试列表项: recordId is the answer record of a finished exam.
 */
public class ExamListEntity extends BaseItemData {

    private String id;
    private String title;
    private String deptName;
    private String pubTime;
    /**
     * Points as text; turning them into a number needs parsing, which fails on null or non-numeric
     * text.
     */
    private String integral;
    /**
     * Null until set, so test for null or empty before passing it on.
     */
    private String recordId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}

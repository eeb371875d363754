/*
 * Holds the detail of one article, video or class entry: title, department, publish time, HTML
 * body, picture, kept flag, media path and a begin and end time. It has no logic; each field has a
 * getter and a setter.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * 信息 / 视频 / 学习专班详情: content is HTML, isKeep is 1 when kept, path is the video or file url.
 */
public class DetailEntity extends BaseItemData {

    private String title;
    private String deptName;
    private String pubTime;
    private String content;
    private String img;
    /**
     * An int, so an unset value reads as 0, which is the not-kept state.
     */
    private int isKeep;
    private String path;
    /**
     * beginTime and endTime are kept as plain text and are neither parsed nor checked, so an end
     * before the begin is not caught here.
     */
    private String beginTime;
    private String endTime;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getIsKeep() {
        return isKeep;
    }

    public void setIsKeep(int isKeep) {
        this.isKeep = isKeep;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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
}

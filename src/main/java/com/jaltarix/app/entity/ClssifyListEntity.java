/*
 * Holds one row of an information list: id, title, a numeric type, picture, publish time, read
 * count and a begin time, with plain getters and setters and no logic.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * 信息列表项: type 1 article, 2 video, 3 file (学习专班) or 3 video (articles).
 */
public class ClssifyListEntity extends BaseItemData {

    private String id;
    private String title;
    /**
     * An int whose value 3 means a file in one list and a video in another, so what a row is
     * depends on which list it came from, not on this field alone.
     */
    private int type;
    private String img;
    private String pubTime;
    private int readNum;
    private String beginTime;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }
}

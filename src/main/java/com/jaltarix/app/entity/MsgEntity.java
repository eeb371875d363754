/*
 * One message in the user's list, made of id, title, content and release time, all Strings stored
 * and returned unchanged.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * 我的消息列表项
 */
public class MsgEntity extends BaseItemData {

    private String id;
    private String title;
    private String content;
    /**
     * releaseTime stays in whatever text format it was set with; nothing here parses it or sorts
     * by it.
     */
    private String releaseTime;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }
}

/*
 * Holds one category entry: its id, display name, picture, a type that picks how the entry opens,
 * and a link address, each with a plain getter and setter.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * 分类 / 专栏: type "0" opens the article list of the category, any other type opens linkUrl.
 */
public class ClassifyEntity extends BaseItemData {

    private String id;
    private String name;
    private String image;
    /**
     * Kept as a String, so the "0" test must use equals; == on two equal strings can still be
     * false.
     */
    private String type;
    private String linkUrl;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}

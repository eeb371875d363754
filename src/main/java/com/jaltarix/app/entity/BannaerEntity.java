/*
 * Carries a single picture address for one slide, with one getter and one setter.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * 轮播图: image is the picture url.
 */
public class BannaerEntity extends BaseItemData {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

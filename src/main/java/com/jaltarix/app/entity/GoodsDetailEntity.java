/*
 * Holds one item's detail for display: name, logo, integral, hours and images as Strings, plus
 * sold as an int, each stored and returned unchanged with no checks.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * 商品详情
 */
public class GoodsDetailEntity extends BaseItemData {

    private String name;
    private String logo;
    /**
     * integral and hours are text, so any arithmetic on them needs parsing first.
     */
    private String integral;
    private String hours;
    /**
     * sold is the only number here and defaults to 0 until set.
     */
    private int sold;
    /**
     * images is a single String, not a list; how several images are packed into it is not decided
     * in this class.
     */
    private String images;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public int getSold() {
        return sold;
    }

    public void setSold(int sold) {
        this.sold = sold;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}

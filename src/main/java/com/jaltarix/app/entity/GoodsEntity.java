/*
 * One row of the goods list, with id, name, logo and the two prices, all Strings stored and
 * returned as given. Unlike GoodsDetailEntity, it carries an id and has no sold count or images.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * 商品列表项: integral is the price in points, hours the price in volunteer hours.
 */
public class GoodsEntity extends BaseItemData {

    private String id;
    private String name;
    private String logo;
    /**
     * Both prices are Strings, so comparing or summing them needs parsing, and a non-numeric value
     * would fail there, not here.
     */
    private String integral;
    private String hours;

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
}

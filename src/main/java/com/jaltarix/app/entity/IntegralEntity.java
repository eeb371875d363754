/*
 * One points or hours record with a title, a type flag and an amount, all Strings kept exactly as
 * set.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * 积分 / 志愿时长记录: type "1" adds money, otherwise takes it off.
 */
public class IntegralEntity extends BaseItemData {

    private String title;
    private String type;
    /**
     * money is held as text; nothing here adds a sign to it or parses it.
     */
    private String money;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}

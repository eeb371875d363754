/*
 * Generic event carried between screens. It holds an int type, where the prefix constants mark
 * ranges for framework, chat and app types. It also holds an optional message, a single object or
 * a varargs array, and a requestCode that the receiver can use to tell replies from different
 * screens apart.
 */
package com.elvatra.mvpframework.event;

import java.util.ArrayList;
import java.util.List;

public class MyEventEntity {

    public static final int X_PREFIX = 100000; //x 框架前缀
    public static final int YChat_PREFIX = 200000; //聊天相关前缀
    public static final int APP_PREFIX = 300000; //我们app 前缀

    private int type; //event 类型

    private int requestCode; //标志位 帮助返回值选择
    // 例如 ：requestCode = 0 为a页面  1为b页面
    // resultCode A返回回来给B时 B根据返回的requestCode做判断

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * This is an unchecked cast to whatever type the caller assigns to. A wrong type fails with
     * ClassCastException at the caller's assignment, not here.
     */
    public <T> T getData() {
        return (T) data;
    }

    private Object data;    //支持单一对象

    /**
     * Builds a new list on each call. With no array set, it returns an empty list, never null.
     */
    public <T> List<T> getDataList() {
        List<T> list = new ArrayList<>();
        if (dataList != null) {
            for (int i = 0; i < dataList.length; i++) {
                list.add((T) dataList[i]);
            }
        }
        return list;
    }

    private Object[] dataList; //支持多个对象传递

    public void setDataList(Object... dataList) {
        this.dataList = dataList;
    }

    private String msg;

    public MyEventEntity(int type) {
        this.type = type;
    }

    public MyEventEntity(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public MyEventEntity(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public MyEventEntity(int type, Object... dataList) {
        this.type = type;
        this.dataList = dataList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}

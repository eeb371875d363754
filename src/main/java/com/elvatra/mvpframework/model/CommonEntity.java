/*
 * Generic reply wrapper filled from {code, msg, data}. Only code 200 counts as success.
 */
package com.elvatra.mvpframework.model;

import com.elvatra.mvpframework.utils.LogUtil;

/**
 * 接口回复：{ "code": 200, "msg": "...", "data": T }，code 为 200 表示成功
 */
public class CommonEntity<T> implements ICommonEntity {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public boolean isSuccess() {
        // Any other code is a failure, including 0 when the reply has no code field.
        return code == 200;
    }

    /**
     * 打印回复
     */
    public void log() {
        // Logs only code and msg, not data.
        LogUtil.d("code:" + code + " msg:" + msg);
    }
}

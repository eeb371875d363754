package com.elvatra.mvpframework.http;

import java.io.IOException;

/**
 * 请求失败：服务器返回的 code 与 msg
 * <p/>
 * An IOException, because MyInterceptor throws it from Interceptor.intercept.
 */
public class HttpException extends IOException {

    private int code;

    public HttpException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

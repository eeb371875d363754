/*
 * Application interceptor that fails a request at once with HttpException code 999 when the device
 * reports no network connection. Otherwise it adds a Bearer authorization header built from the
 * current user's token. After the call, it stores any non-empty authorization header from the
 * response in preferences under that same name.
 */
package com.elvatra.mvpframework.http;

import android.text.TextUtils;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XNetworkUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 重新拦截器
 */

public class MyInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();

        Request newRequest;
        if(!XNetworkUtil.isNetworkConnected(X.app())){
            throw new HttpException(999, "网络链接不可用");
        }else if(XNetworkUtil.isNetworkConnected(X.app())){
            // addHeader appends rather than replaces, so a request that already has an
            // authorization header carries both values.
            newRequest = oldRequest.newBuilder()
                    .method(oldRequest.method(), oldRequest.body())
                    .addHeader("authorization", "Bearer " + X.user().getUserInfo().getToken())
                    .build();
        }else{
            newRequest = oldRequest.newBuilder()
                    .method(oldRequest.method(), oldRequest.body())
                    .addHeader("authorization", "Bearer " + X.user().getUserInfo().getToken())
                    .build();
        }
        Response response = chain.proceed(newRequest);
        String cookie = response.header("authorization");
        if(!TextUtils.isEmpty(cookie)){
            X.prefer().setString("authorization", cookie);
        }
        return response;
    }
}

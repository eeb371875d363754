/**
 * Stand-in for the unserved library okhttputils (package com.zhy.http.okhttp): only the members this project
 * calls. Requests are handed on to okhttp3.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

public class OkHttpUtils {

    /**
     * Starts a GET request.
     */
    public static GetBuilder get() {
        return new GetBuilder();
    }
}

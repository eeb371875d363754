/**
 * Stand-in for the unserved library BigImageViewPager (package cc.shinichi.library): only the members this
 * project calls. The OkHttp client Glide loads images with is a real okhttp3 client.
 */
package cc.shinichi.library.glide.progress;

import okhttp3.OkHttpClient;

public class ProgressManager {

    private static OkHttpClient okHttpClient;

    /**
     * One client for every image request, built on first use.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().build();
        }
        return okHttpClient;
    }
}

/*
 * Applies a fixed set of WebView settings and returns the same WebView so the call can be chained.
 * The settings cover the app cache, UTF-8 default encoding, JavaScript, DOM storage, zoom, wide
 * viewport and overview mode.
 */
package com.elvatra.mvpframework.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebUtils {
    public static WebView setWebSetting(final WebView webView) {
        WebSettings webseting = webView.getSettings();
        // The limit is 1024 * 1024 * 8 = 8,388,608 bytes, i.e. 8 MB.
        webseting.setAppCacheMaxSize(1024 * 1024 * 8);

        // The directory comes from the application context, so every WebView configured here
        // shares the same cache location.
        String appCacheDir = webView.getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();

        webseting.setAppCachePath(appCacheDir);

        webseting.setDefaultTextEncodingName("utf-8");

        webseting.setAllowFileAccess(true);

        webseting.setAppCacheEnabled(true);

        webseting.setCacheMode(WebSettings.LOAD_DEFAULT);

        webseting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webseting.setTextSize(WebSettings.TextSize.NORMAL);

        webseting.setDomStorageEnabled(true);

        webseting.setJavaScriptEnabled(true);

        webseting.setSupportZoom(true);

        webseting.setUseWideViewPort(true);

        webseting.setLoadWithOverviewMode(true);

        webseting.setBlockNetworkImage(false);

        // The mixed-content mode is set only on API 21 and later, where the setter exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webseting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        return webView;
    }
}

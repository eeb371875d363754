/*
 * Configures a WebView's cache, encoding, JavaScript, storage and viewport settings, then installs
 * a WebViewClient that keeps navigation inside the view. The method returns nothing and replaces
 * any WebViewClient set earlier.
 */
package com.elvatra.mvpframework.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewUtils {
    public static void seWebSettingst(WebView webView) {
        WebSettings webseting = webView.getSettings();
        // The cap is 1024 * 1024 * 8 bytes, i.e. 8 MB.
        webseting.setAppCacheMaxSize(1024 * 1024 * 8);

        // 缓存路径
        String appCacheDir = webView.getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();

        // 设置Application缓存路径
        webseting.setAppCachePath(appCacheDir);

        // 设置默认编码格式
        webseting.setDefaultTextEncodingName("UTF-8");

        // 启用WebWeiw中可以切换到任意安全地点(file，contentproviders)
        webseting.setAllowFileAccess(true);

        // 开启Application H5 Caches功能
        webseting.setAppCacheEnabled(true);

        // 设置WebView是否使用缓存(默认使用缓存)
        webseting.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 使用单列布局
        webseting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 设置是否支持使用LocalStorage以及数据库
        webseting.setDomStorageEnabled(true);

        // 启用NavigatorClient中支持的JavaScript
        webseting.setJavaScriptEnabled(true);

        // 设置zoom控制
        webseting.setSupportZoom(true);

        // 注意：锁定大小时，高宽自适应
        // 设置可以使用宽视图，支持HTML“视口” 标签 layout_width和layout_height属性
        webseting.setUseWideViewPort(true);

        // 支持内容重新布局
        webseting.setLoadWithOverviewMode(true);

        // 设置网络图像的加载
        webseting.setBlockNetworkImage(false);

        // 开启Https混合模式（Https、Http）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The setter exists only from API 21, hence the version check.
            webseting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 在当前WebView中打开http/https/ftp链接，其它链接不处理
        webView.setWebViewClient(new WebViewClient() {
            // Returning true for every URL cancels the WebView's own loading, so the only
            // navigation is the explicit loadUrl below.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // These are case-sensitive prefix tests, and an "https" URL already passes the
                // "http" test. A URL with any other scheme, such as tel: or mailto:, is neither
                // loaded nor passed on.
                if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                    view.loadUrl(url);
                }
                // 我们是浏览器
                return true;
            }
        });
    }
}

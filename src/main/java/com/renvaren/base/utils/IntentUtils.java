/*
 * Hands a URL to an outside app that can view it, such as a browser, which then does the download.
 */
package com.renvaren.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Intent跳转工具
 */
public class IntentUtils {

    /**
     * 交给外部浏览器下载
     */
    public static void downloadByBrowser(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // startActivity throws ActivityNotFoundException when no installed app can handle the URL.
        activity.startActivity(intent);
    }
}

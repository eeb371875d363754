/*
 * Connects a WebView page's file inputs to a chooser activity and can copy page titles onto the
 * activity. onShowFileChooser keeps the page's callback and starts the chooser under
 * REQUEST_CODE_FILE_CHOOSER. The host then passes the result into onActivityResult, which hands
 * the parsed Uris to that callback and clears it, so each callback is answered once.
 */
package com.renvaren.base.utils.webView;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页文件选择（input type=file）和标题同步
 */
public class MyWebChromeClient extends WebChromeClient {
    /**
     * The host activity must pass its onActivityResult through MyWebViewUtils.onActivityResult
     * for this request code to reach the page.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 10001;
    /**
     * Used both to start the chooser and to receive page titles.
     */
    private Activity activity;
    private boolean onReceivedTitleChange;
    /**
     * The page's pending answer; it is non-null only between opening a chooser and receiving its
     * result.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public MyWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * true：网页标题作为Activity标题
     */
    public void setOnReceivedTitleChange(boolean onReceivedTitleChange) {
        this.onReceivedTitleChange = onReceivedTitleChange;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (onReceivedTitleChange) {
            activity.setTitle(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A chooser still open gets an empty answer, so the page is not left waiting on it.
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;
        try {
            // createIntent builds the chooser intent from the page's accept types and its
            // multiple-selection setting.
            activity.startActivityForResult(fileChooserParams.createIntent(), REQUEST_CODE_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            // Cleared so that no later result is sent to a request that never opened; returning
            // false leaves the request with the WebView.
            this.filePathCallback = null;
            return false;
        }
        return true;
    }

    /**
     * 把选择结果交给网页；取消时网页得到 null
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FILE_CHOOSER && filePathCallback != null) {
            filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            // Cleared so that a repeated result for this request code cannot answer the page a
            // second time.
            filePathCallback = null;
        }
    }
}

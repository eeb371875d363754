/*
 * Shows a page in a WebView that MyWebViewUtils sets up, titled from the starting intent, with a
 * back button that closes the screen.
 */
package com.jaltarix.app.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvaren.base.utils.webView.MyWebViewUtils;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;

/**
 * 外部链接: shows the page at extra "url" under the title from extra "title" (a category whose
 * type is not "0", ItemClassifyHolder).
 */
public class WebActivity extends BaseActivity {

    private ImageView mImgBack;
    private TextView mTvTitle;
    private WebView mWebview;
    MyWebViewUtils myWebViewUtils;

    @Override
    protected int getLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mWebview = (WebView) findViewById(R.id.webview);
        // initData and onActivityResult both use this helper, so it is made here, once for each
        // screen.
        myWebViewUtils = new MyWebViewUtils(this, mWebview);
        myWebViewUtils.initWeb();
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        mTvTitle.setText(getIntent().getStringExtra("title"));
        // The data argument is left null and the URL from the intent goes in second; a missing
        // "url" extra passes null there too.
        myWebViewUtils.loadDataOrUrl(null, getIntent().getStringExtra("url"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper gets every result, whatever the request code, and is left to pick out its
        // own.
        super.onActivityResult(requestCode, resultCode, data);
        // A file chooser the page opened answers here.
        myWebViewUtils.onActivityResult(requestCode, resultCode, data);
    }
}

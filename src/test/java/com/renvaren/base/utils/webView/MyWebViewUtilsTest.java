/*
 * Sets up a WebView through MyWebViewUtils, loads an HTML fragment and follows links the way an
 * article screen does. initWeb must run first; it turns on JavaScript and installs the
 * WebViewClient that the link checks go through. The body is wrapped in a full page whose style
 * stretches images to the view width. Links the view can show replace the page, and a link that no
 * installed app can handle is swallowed while the page stays the same.
 */
package com.renvaren.base.utils.webView;

import android.app.Activity;
import android.webkit.WebView;

import com.elvatra.mvpframework.TestXApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Article screens show the server's HTML body through MyWebViewUtils; links open in the same view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestXApplication.class)
public class MyWebViewUtilsTest {

    @Test
    public void loadsHtmlBodyInPageTemplateAndFollowsLinks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        MyWebViewUtils utils = new MyWebViewUtils(activity, webView);
        utils.initWeb();
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // With no URL, the HTML string is loaded through loadDataWithBaseURL inside the page
        // template.
        utils.loadDataOrUrl("<p>党建要闻</p>", null);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
        assertTrue(page.data.startsWith("<!DOCTYPE html><html><head>"));
        assertTrue(page.data.contains("img {width:100%!important;}"));
        assertTrue(page.data.contains("<body><p>党建要闻</p></body>"));
        assertEquals("text/html", page.mimeType);

        // A tapped link loads in this WebView.
        String link = "http://127.0.0.1/article/2";
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());

        // A chat link with no chat app installed is dropped and the page stays.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mqqwpa://im/chat?uin=1"));
        // The last loaded URL is still the article link, so the unresolvable chat link was never
        // loaded into the view.
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
    }
}

/*
 * Sets up a WebView for an activity. initWeb enables JavaScript, DOM storage, geolocation and
 * mixed content. It also installs a client that routes link taps, finishes the activity on
 * main-frame load errors when asked to, cancels on SSL errors, and sends downloads to an external
 * browser. initWeb resets onErrExit to false and loadNext to true, so the setters only take effect
 * when called after it. File choosing and titles are handled by MyWebChromeClient, which needs
 * activity results forwarded through onActivityResult. loadDataOrUrl loads a URL or wraps HTML
 * content in a mobile page template.
 */
package com.renvaren.base.utils.webView;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvatra.mvpframework.utils.XUriUtil;
import com.renvaren.base.utils.IntentUtils;

public class MyWebViewUtils {
	private WebView webView;
	private Activity activity;
	// 文件选择
	private MyWebChromeClient myWebChromeClient;
	// 路径跳转
	private boolean loadNext;
	/**
	 * When true, a main-frame load error finishes the activity.
	 */
	private boolean onErrExit;

	public MyWebViewUtils(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
		myWebChromeClient = new MyWebChromeClient(activity);
	}

	/**
	 * 初始化WebView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void initWeb() {
		// Every initWeb call returns both flags to their defaults, overriding earlier setter
		// calls.
		onErrExit = false;
		loadNext = true;
		// 移除所有缓存
		webView.clearCache(true);
		// 给WebView赋权限
		WebSettings webseting = webView.getSettings();

		// 设置是JAVASCRIPT是可用的
		webseting.setJavaScriptEnabled(true);
		// 设置字体显示为utf-8编码
		webseting.setDefaultTextEncodingName("UTF-8");

		// 网页图片是否自动显示
		webseting.setLoadsImagesAutomatically(true);
		webseting.setDefaultTextEncodingName("UTF-8");

		webView.setBackgroundColor(Color.TRANSPARENT);

		// 如果SDK版本大于等于5.0，就以兼容模式开启https和http共存
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Compatibility mode lets an https page load some http content rather than blocking
			// all of it.
			webseting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webseting.setDatabaseEnabled(true);

		// 设置定位的数据库路径
		String dir = activity.getDir("database", Context.MODE_PRIVATE).getPath();

		// Geolocation data goes under the app's private "database" directory.
		webseting.setGeolocationDatabasePath(dir);
		// 启用地理定位
		webseting.setGeolocationEnabled(true);
		// 开启DomStorage缓存
		webseting.setDomStorageEnabled(true);

		webView.setWebViewClient(new WebViewClient() {

			/**
			 * 返回true，由myShouldOverrideUrlLoading自行处理超链接
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the URL itself;
				// myShouldOverrideUrlLoading decides whether to load it.
				myShouldOverrideUrlLoading(webView, url);
				return true;
			}

			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// This overload is only delivered on API 21 and up, so the first branch is the one
				// that runs.
				String url = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					url = request.getUrl().toString();
				} else {
					url = request.toString();
				}
				myShouldOverrideUrlLoading(webView, url);
				return true;
			}

			void myShouldOverrideUrlLoading(WebView view, String url) {
				//用户单击超连接
				Log.e("用户单击超连接", url);
				// With loadNext false, or with an empty URL, the tap is ignored and the current
				// page stays.
				if (loadNext && !TextUtils.isEmpty(url)) {
					// 0 means an ordinary URL; 1 and 2 mark the two app schemes checked below, and
					// anything above 0 is opened outside the WebView.
					int type = 0;
					if (url.startsWith("mqqwpa://im/chat")) {
						type = 1;
					} else if (url.startsWith("alipays://platformapi/startapp")) {
						type = 2;
					}
					if (type > 0) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						// While the activity is finishing, the external intent is skipped.
						if (!activity.isFinishing()) {
							// Without the app for the scheme the tap is dropped and the page stays.
							try {
								activity.startActivity(intent);
							} catch (ActivityNotFoundException e) {
								return;
							}
							switch (type) {
								case 2:
									// 打开支付宝后网页回退4步
									int alipaySteps = -4;
									// Steps back only when the history holds at least four earlier
									// entries; otherwise the page stays where it is.
									if(webView.canGoBackOrForward(alipaySteps)){
										webView.goBackOrForward(alipaySteps);
									}
									break;
								default:
									break;
							}
						}
					} else {
						// Ordinary URLs load in the same WebView, which keeps navigation inside
						// the app.
						view.loadUrl(url);
					}
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.e("MSDYUtils", "onReceivedError1:" + failingUrl);
				// On API 23 and up, errors are handled in the request-based overload below, so
				// this one only acts on older versions.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					return;
				if (onErrExit) {
					//错误退出
					if (!activity.isFinishing()) {
						activity.finish();
					}
				}
				return;
			}

			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				Log.e("MSDYUtils", "onReceivedError2:" + error);
				// Failures of subresources such as images or scripts never close the activity;
				// only the main document does.
				if (request.isForMainFrame()) {
					if (onErrExit) {
						if (!activity.isFinishing()) {
							activity.finish();
						}
					}
				}
			}

			// 再次定义错误事件,android版本大于等于M的时候会调用这个
			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

				super.onReceivedHttpError(view, request, errorResponse);
				errorResponse.getStatusCode();

			}

			/**
			 * 通知应用程序SSL错误。
			 * 证书校验失败时取消加载页面。
			 */
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling stops the load; there is no path that proceeds past a certificate
				// error.
				handler.cancel();
			}
		});

		// 设置WebChromeClient类
		webView.setWebChromeClient(myWebChromeClient);

		// Every download URL is handed to IntentUtils.downloadByBrowser, and nothing is downloaded
		// inside the WebView.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				//外部浏览器下载
				IntentUtils.downloadByBrowser(activity, url);
			}
		});
	}

	/**
	 * Must be called from the activity's onActivityResult so the chrome client receives file
	 * chooser results.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		myWebChromeClient.onActivityResult(requestCode, resultCode, data);
	}

	public void setOnReceivedTitleChange(boolean onReceivedTitleChange) {
		myWebChromeClient.setOnReceivedTitleChange(onReceivedTitleChange);
	}

	public void setOnErrExit(boolean onErrExit) {
		this.onErrExit = onErrExit;
	}

	public void setLoadNext(boolean loadNext) {
		this.loadNext = loadNext;
	}

	public void evaluateJavascript(String javascript) {
		Log.e("MSDYUtils", "执行js:" + javascript);
		// API 19 and up run the script directly; older versions load it as a URL, so the string
		// must then be a javascript: URL.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			webView.evaluateJavascript(javascript, null);
		} else {
			webView.loadUrl(javascript);
		}
	}

	/**
	 * 加载Html数据或者网络数据
	 *
	 * @param content
	 */
	public void loadDataOrUrl(String content, String url) {
		// Wide-viewport fitting is applied only for non-empty content; null or empty content
		// becomes "" so the template below still builds.
		if (!TextUtils.isEmpty(content)) {
			// 适配手机屏幕宽度
			WebSettings webSettings = webView.getSettings();
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		} else {
			content = "";
		}

		// A non-empty url wins, and the content is then ignored apart from the settings applied
		// above.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		} else {
			String cssStyle = "<style type=\"text/css\"> img {width:100%!important;}body {word-wrap:break-word;}</style>";
			// The template forces images to full width and wraps long words so the content fits a
			// phone screen.
			String targetHtml = "<!DOCTYPE html><html><head><meta charset=utf-8>" +
					"<meta name=viewport content=" +
					"\"width=device-width,initial-scale=1,maximum-scale=1,minimum-scale=1,user-scalable=no,minimal-ui,viewport-fit=cover\">" +
					"<meta name=screen-orientation content=portrait>" +
					"<meta name=apple-mobile-web-app-capable content=yes>" +
					"<meta name=format-detection content=\"telephone=no\">" +
					"<meta charset=utf-8>" + cssStyle + "</head><body>" + content + "</body></html>";
			// The host URL is the base, so relative links and images in the content resolve
			// against it.
			String BaseURL = XUriUtil.getHostUrl();
			// Only content containing the exact text "<html><header>" is loaded unwrapped; a
			// document starting "<html><head>" still gets the template.
			if (!content.contains("<html><header>")) {
				//不包含html标签
				webView.loadDataWithBaseURL(BaseURL, targetHtml, "text/html", "utf-8", null);
			} else {
				//包含html标签
				webView.loadDataWithBaseURL(BaseURL, content, "text/html", "utf-8", null);
			}
		}
	}
}

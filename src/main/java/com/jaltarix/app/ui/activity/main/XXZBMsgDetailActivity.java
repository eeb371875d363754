/*
 * Shows an article fetched by the id in the launching intent. The title comes from the intent
 * extra, and the organisation and times come from the response, along with an optional header
 * image and HTML content rendered in a WebView through MyWebViewUtils. Two seconds after the
 * content is handed to the WebView, two scripts strip inline styles from every p and then every
 * div element. While the screen is open, a Timer fires each second and every tick sends a
 * one-second viewing record for this id, until onDestroy cancels the task. The favourite toggle is
 * wired up but hidden.
 */
package com.jaltarix.app.ui.activity.main;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.renvaren.base.utils.webView.MyWebViewUtils;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.DetailEntity;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;

public class XXZBMsgDetailActivity extends BaseActivity {

    private ImageView mImgBack;
    private TextView mTvTitle;
    private TextView mTvMain;
    private TextView mTvTime;
    private ImageView img_dz;
    private String id;
    private String title;
    private TextView tv_content;
    private WebView mWebview;
    private String type;
    MyWebViewUtils myWebViewUtils;
    private TextView tv_dept;
    private TextView tv_endtime;
    private TextView tv_startime;
    private ImageView mImgMain;
    private String businessId;
    private String businessType;
    private boolean isDz;
    private int recLen = 0;
    Timer timer = new Timer();
    String mimeType = "text/html";
    String enCoding = "utf-8";
    DetailEntity detailEntity;

    @Override
    protected void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        tv_dept = (TextView) findViewById(R.id.tv_dept);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_startime = (TextView) findViewById(R.id.tv_startime);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMain = (TextView) findViewById(R.id.tv_main);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mImgMain = (ImageView) findViewById(R.id.img_main);
        img_dz = (ImageView) findViewById(R.id.img_dz);
        tv_content = (TextView) findViewById(R.id.tv_content);
        mWebview = (WebView) findViewById(R.id.webview);
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        // The favourite icon is hidden here and is not shown again anywhere in this class.
        img_dz.setVisibility(View.GONE);
        // The first run comes 1 s after start and then one runs every second; each run issues one
        // record request.
        timer.schedule(task, 1000, 1000);
        // One MyWebViewUtils instance configures the WebView here. getData later uses the same
        // instance to load content and run scripts, so it must exist before initData.
        myWebViewUtils = new MyWebViewUtils(this, mWebview);
        myWebViewUtils.initWeb();
        myWebViewUtils.setLoadNext(false);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the task stops further ticks, so no new records are scheduled after
        // destruction. A tick already posted to the UI thread may still run upload.
        task.cancel();
        super.onDestroy();
    }

    /**
     * Runs on the Timer thread and posts upload to the UI thread. Each tick is reported
     * separately, so a 30-second visit sends about 30 requests, each carrying "1".
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {      // UI thread
                @Override
                public void run() {
                    upload();
                }
            });
        }
    };

    /**
     * Sends a fixed one-second record with the current user's uid. The reply code is ignored, and
     * errors appear as a toast; with one request per second, that toast can repeat every second
     * while requests fail.
     */
    private void upload() {
        BaseApi.request(BaseApi.createApi(Api.class).record(id, "" + 1, UserInfoUtils.getUserInfo().getUid()),
                new Observer<CommonEntity>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CommonEntity commonEntity) {
                        commonEntity.getCode();
                    }

                    @Override
                    public void onError(Throwable e) {
                        XToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvTitle.setText("文章详情");
        img_dz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is disabled before the request so repeated taps cannot send overlapping
                // calls. Only the 200 branches of dz and del enable it again.
                img_dz.setEnabled(false);
                // isDz starts false, so the first tap adds the favourite. Each successful reply
                // flips it, so the next tap calls delKeep.
                if (isDz) {
                    del();
                } else {
                    dz();
                }
            }
        });
    }

    private void dz() {
        BaseApi.request(BaseApi.createApi(Api.class).keep(id, UserInfoUtils.getUserInfo().getUid()),
                new Observer<CommonEntity>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CommonEntity commonEntity) {
                        if (commonEntity.getCode() == 200) {
                            img_dz.setEnabled(true);
                            isDz = true;
                            XToastUtil.showToast("收藏成功");
                            img_dz.setImageResource(R.mipmap.ic_djyw_dz_pre);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        XToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void del() {
        BaseApi.request(BaseApi.createApi(Api.class).delKeep(id, UserInfoUtils.getUserInfo().getUid()),
                new Observer<CommonEntity>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CommonEntity commonEntity) {
                        if (commonEntity.getCode() == 200) {
                            img_dz.setEnabled(true);
                            isDz = false;
                            XToastUtil.showToast("取消收藏成功");
                            img_dz.setImageResource(R.mipmap.ic_djyw_dz_nor);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        XToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        BaseApi.request(BaseApi.createApi(Api.class).stuclassdetails(id), new Observer<CommonEntity<DetailEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<DetailEntity> commonEntity) {
                if (commonEntity.getCode() == 200) {
                    detailEntity = commonEntity.getData();
                    // The heading uses the title extra from the intent, not the entity's title.
                    mTvMain.setText(title);
                    tv_dept.setText("发布组织: " + detailEntity.getDeptName());
                    tv_endtime.setText("结束时间：" + detailEntity.getEndTime());
                    tv_startime.setText("开始时间：" + detailEntity.getBeginTime());

                    // The image view is made visible only when the entity has an image URL;
                    // otherwise it keeps its visibility from the layout.
                    if (!TextUtils.isEmpty(commonEntity.getData().getImg())) {
                        X.image().loadFitImage(mImgMain, commonEntity.getData().getImg());
                        mImgMain.setVisibility(View.VISIBLE);
                    }

                    myWebViewUtils.loadDataOrUrl(commonEntity.getData().getContent(), null);
                    // The style-clearing scripts run once, after a fixed 2 s. They only reach
                    // elements the page holds by then, so content still loading after that keeps
                    // its inline styles.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            myWebViewUtils.evaluateJavascript(getImgClearStyleJs());
                            myWebViewUtils.evaluateJavascript(getImgClearStyleJs2());
                        }
                    }, 2000);
                }
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    //js清除所有p标签的样式
    public static String getImgClearStyleJs() {
        // Assigning a string to an element's style replaces its inline declarations, and '{}'
        // holds none. Each p therefore loses its inline styling and falls back to the page's
        // stylesheet rules.
        return "javascript:(function () {\n" +
                "                var objs = document.getElementsByTagName('p');\n" +
                "                if (objs != null && !(typeof objs == \"undefined\")) {\n" +
                "                    for (var i = 0; i < objs.length; i++) {\n" +
                "                        objs[i].style = '{}';\n" +
                "                        }\n" +
                "                    }\n" +
                "            }());";
    }

    //js清除所有div标签的样式
    public static String getImgClearStyleJs2() {
        // Same script as getImgClearStyleJs, but for div elements; getData runs it second, after
        // the pass over p elements.
        return "javascript:(function () {\n" +
                "                var objs = document.getElementsByTagName('div');\n" +
                "                if (objs != null && !(typeof objs == \"undefined\")) {\n" +
                "                    for (var i = 0; i < objs.length; i++) {\n" +
                "                        objs[i].style = '{}';\n" +
                "                        }\n" +
                "                    }\n" +
                "            }());";
    }


    @Override
    protected int getLayout() {
        return R.layout.msg_xxzb_detail;
    }

}

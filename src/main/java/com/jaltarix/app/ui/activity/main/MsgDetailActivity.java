/*
 * Displays one article in detail. It fetches the record by article id and user uid, fills the
 * title, publish time, organisation and an optional header image, and renders the HTML content in
 * a WebView. It also lets the user toggle a favourite. A one-second timer counts time on screen in
 * recLen, and onDestroy stops the timer and reports that count, with the business id and type,
 * through the read-record API. isDz mirrors the favourite state from the server and decides
 * whether a tap calls keep or delKeep.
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

public class MsgDetailActivity extends BaseActivity {
    private String id;
    private String type;
    private ImageView mImgBack;  
    private TextView mTvTitle;

    DetailEntity detailEntity;

    private ImageView mImgMain;


    private WebView mWebview;
    private ImageView img_dz;
    /**
     * Set from the isKeep field when the detail loads, then changed only by a 200 reply to keep or
     * delKeep.
     */
    private  boolean isDz;
    private TextView mTvTime;
    private TextView mTvMain;
    private TextView tv_content;
    private TextView tv_dept;
    private String businessId;
    private String businessType;
    /**
     * Seconds counted on screen, each added by a timer tick on the UI thread and sent by upload
     * when the activity is destroyed.
     */
    private int recLen = 0;
    Timer timer = new Timer();
    String mimeType = "text/html";
    String enCoding = "utf-8";


    @Override
    protected void initView() {  
        mImgBack = (ImageView) findViewById(R.id.img_back);
        tv_dept = (TextView) findViewById(R.id.tv_dept);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMain = (TextView) findViewById(R.id.tv_main);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mImgMain = (ImageView) findViewById(R.id.img_main);
        img_dz = (ImageView) findViewById(R.id.img_dz);
        tv_content = (TextView) findViewById(R.id.tv_content);
        mWebview = (WebView) findViewById(R.id.webview);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");

        businessId = getIntent().getStringExtra("businessId");
        businessType = getIntent().getStringExtra("businessType");
        // With zero initial delay, the first tick counts at once, so leaving after about 3.5
        // seconds gives roughly 4. A TimerTask can be scheduled only once, which ties this task
        // field to this single timer.
        timer.schedule(task, 0, 1000);
        myWebViewUtils = new MyWebViewUtils(this, mWebview);
        myWebViewUtils.initWeb();
        myWebViewUtils. setLoadNext(false);

    }

    /**
     * Timer runs its task on its own background thread, so the increment is posted to the UI
     * thread. recLen is therefore changed only on the main thread, where upload also reads it.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    recLen ++;
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling before upload stops further ticks, so the count sent is the one reached at
        // this point.
        timer.cancel();
        upload();
        super.onDestroy();
    }

    private void upload() {
        // recLen goes out as a decimal string, so 42 seconds becomes "42". The reply's code is
        // read but not acted on, and only an error is shown, as a toast.
        BaseApi.request(BaseApi.createApi(Api.class).recordReadVideo(businessId,businessType,id,recLen+"","1", UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity>() {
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

        // The header shows fixed text, while the article's own title goes to mTvMain in getData.
        mTvTitle.setText("文章详情");

        img_dz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Disabling the icon first keeps a second tap from sending another request while
               // one is pending. Both observers enable it again on a 200 reply or on an error.
               img_dz.setEnabled(false);
                // When isDz is true the article is already a favourite, so the tap removes it
                // through del. Otherwise dz adds it.
                if (isDz){
                    del();
                }else {
                    dz();
                }


            }
        });
 
    }


    private void dz() {
        // Adds the favourite with the keep endpoint, keyed by article id and the current user's
        // uid.
        BaseApi.request(BaseApi.createApi(Api.class).keep(id,UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CommonEntity commonEntity) {
                // Only a 200 reply flips isDz and swaps the icon; a failure re-enables the button
                // in onError.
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
                img_dz.setEnabled(true);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void del() {
        // Mirrors dz through delKeep: a 200 reply clears isDz and puts back the outline icon.
        BaseApi.request(BaseApi.createApi(Api.class).delKeep(id,UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity>() {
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
                img_dz.setEnabled(true);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Created and set up in initView. getData and its delayed scripts call it, so it has to exist
     * before initData runs.
     */
    MyWebViewUtils myWebViewUtils;
 

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
       
        // The request carries the current user's uid along with the article id. The isKeep field
        // of the reply then sets the favourite icon and isDz.
        BaseApi.request(BaseApi.createApi(Api.class).details( id,UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<DetailEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CommonEntity<DetailEntity> commonEntity) {
                if (commonEntity.getCode() == 200) {
                    detailEntity = commonEntity.getData();
                    mTvMain.setText(commonEntity.getData().getTitle());
                    mTvTime.setText("发布时间:" + commonEntity.getData().getPubTime());
                    tv_dept.setText("发布组织:" + commonEntity.getData().getDeptName());
                    // When the activity is already destroyed as the reply arrives, the image load
                    // is skipped. The text views are filled either way.
                    if (!isDestroy(MsgDetailActivity.this)) {
                        // A null or empty image URL leaves mImgMain as the layout defines it, so
                        // it is made visible only when there is an image to load.
                        if (!TextUtils.isEmpty(commonEntity.getData().getImg())) {
                            X.image().loadFitImage(mImgMain, commonEntity.getData().getImg());
                            mImgMain.setVisibility(View.VISIBLE);
                        }

                    }
                    if (commonEntity.getData().getIsKeep() == 1){
                        //红心
                        img_dz.setImageResource(R.mipmap.ic_djyw_dz_pre);
                        isDz = true;
                    }else {
                        //没红心
                        img_dz.setImageResource(R.mipmap.ic_djyw_dz_nor);
                        isDz = false;
                    }

                    myWebViewUtils.loadDataOrUrl(commonEntity.getData().getContent(), null);
                    // The style scripts run a fixed two seconds after loading starts, not when the
                    // page finishes. Elements the page adds after that point are not touched.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // clear inline styles of the loaded content
                            myWebViewUtils.evaluateJavascript(getImgClearStyleJs());
                            myWebViewUtils.evaluateJavascript(getImgClearStyleJs2());
                        }
                    }, 2 * 1000);
                  
            }
        }

        @Override
        public void onError (Throwable e){
            XToastUtil.showToast(e.getMessage());
        }

        @Override
        public void onComplete () {

        }
    });
}
    /**
     * Returns a javascript: URL whose function sets the style of each p element in the page to the
     * string '{}'.
     */
    public static String getImgClearStyleJs(){
        return "javascript:(function () {\n"+
                "                var objs = document.getElementsByTagName('p');\n"+
                "                if (objs != null && !(typeof objs == \"undefined\")) {\n"+
                "                    for (var i = 0; i < objs.length; i++) {\n"+
                "                        objs[i].style = '{}';\n"+
                "                        }\n"+
                "                    }\n"+
                "            }());";
    }

    /**
     * Same as getImgClearStyleJs, but for div elements. Both are evaluated together after the
     * delay in getData.
     */
    public static String getImgClearStyleJs2(){
        return "javascript:(function () {\n"+
                "                var objs = document.getElementsByTagName('div');\n"+
                "                if (objs != null && !(typeof objs == \"undefined\")) {\n"+
                "                    for (var i = 0; i < objs.length; i++) {\n"+
                "                        objs[i].style = '{}';\n"+
                "                        }\n"+
                "                    }\n"+
                "            }());";
    }

    @Override
    protected int getLayout() {
        return R.layout.msg_detail;
    }

}

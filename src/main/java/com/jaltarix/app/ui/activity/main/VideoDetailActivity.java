/*
 * Shows a video article. It fetches the detail by article id and user uid, fills the title,
 * organisation, publish time and HTML-rendered text, and hands the video path to an embedded JZ
 * player. A favourite toggle uses isDz to choose between keep and delKeep, and it changes the icon
 * only on a 200 reply. A timer counts seconds on screen in recLen, and onDestroy cancels it and
 * reports the count through recordReadVideo. The player's static state is consulted on back press
 * and released on pause.
 */
package com.jaltarix.app.ui.activity.main;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.DetailEntity;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;

public class VideoDetailActivity extends BaseActivity {
    private String id;
    private String type;

    DetailEntity detailEntity;

    private ImageView mImgBack;
    private ImageView img_dz;
    private TextView mTvContent;
    private TextView mTvTime;
    private TextView mTvMain;
    private TextView tv_dept;
    private TextView mTvTitle;
    private JZVideoPlayerStandard mVideoView;
    private String businessId;
    private String businessType;
    /**
     * Set from isKeep when the detail loads, then changed only by a 200 reply to keep or delKeep.
     */
    private boolean isDz;
    private int recLen = 0;
    Timer timer = new Timer();

    @Override
    protected void initView() {

        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        businessType = getIntent().getStringExtra("businessType");

        mImgBack = (ImageView) findViewById(R.id.img_back);
        img_dz = (ImageView) findViewById(R.id.img_dz);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        tv_dept = (TextView) findViewById(R.id.tv_dept);
        mVideoView = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
        mTvMain = (TextView) findViewById(R.id.tv_main);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        businessId = getIntent().getStringExtra("businessId");

        // The first tick comes after one second, so leaving after about 3.5 seconds reports
        // roughly 3.
        timer.schedule(task, 1000, 1000);

        // Here the favourite listener is registered in initView, not initListener. Disabling the
        // icon before the request keeps a repeated tap from sending a second call until the
        // observer enables it again.
        img_dz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               img_dz.setEnabled(false);
                if (isDz){
                    del();
                }else {
                    dz();
                }


            }
        });

    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        // The timer is cancelled before upload, so no tick can change the count after it is read
        // for the report.
        upload();
        super.onDestroy();
    }

    private void upload() {
        // The seconds count is sent as a string, for example "42". Only a failure is shown to the
        // user, as a toast.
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

    private void dz() {
        // keep adds the favourite for this article id and user uid.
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
        // delKeep removes the favourite, and a 200 reply clears isDz and restores the outline
        // icon.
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

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTvTitle.setText("文章详情");
    }

    @Override
    public void onBackPressed() {
        // A true result means the player handled the press itself, so the activity is not
        // finished.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players whenever the screen loses the foreground stops playback in the
        // background.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * The background timer thread posts each increment to the UI thread, so recLen is written only
     * on the main thread.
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
    protected void initData() {
        BaseApi.request(BaseApi.createApi(Api.class).details(id,UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<DetailEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<DetailEntity> commonEntity) {
                if (commonEntity.getCode() == 200) {
                    detailEntity = commonEntity.getData();
                    if (commonEntity.getData().getIsKeep() == 1){
                        //红心
                        img_dz.setImageResource(R.mipmap.ic_djyw_dz_pre);
                        isDz = true;
                    }else {
                        //没红心
                        img_dz.setImageResource(R.mipmap.ic_djyw_dz_nor);
                        isDz = false;
                    }

                    mTvMain.setText(commonEntity.getData().getTitle());
                    tv_dept.setText(commonEntity.getData().getDeptName());
                    mTvTime.setText("发布时间:" + commonEntity.getData().getPubTime());
                    // Html.fromHtml turns the content's markup into styled text inside the
                    // TextView, without using a WebView.
                    mTvContent.setText(Html.fromHtml(commonEntity.getData().getContent()));
                    // The flag is static on JZVideoPlayer, so setting it affects every player in
                    // the process, not only this one.
                    JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
                    JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
                    // The player is given the video path, the normal in-window mode and an empty
                    // title.
                    jzVideoPlayerStandard.setUp(commonEntity.getData().getPath(), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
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
    protected int getLayout() {
        return R.layout.activity_video_detail;
    }

}

/*
 * Shows one video item chosen by the intent's "id", plays its path in the embedded player, and
 * lets the user keep the item or remove it from their kept items. initData fills the screen and
 * sets isDz from the reply's keep flag, and a tap on the keep button reads isDz to choose between
 * dz (keep) and del (remove the keep). From initView on, a timer posts a viewing record for the
 * same id once per second until onDestroy cancels the task. Playback is released on pause, and a
 * back press goes to the player first so it can leave its own modes.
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

public class XXZBVideoDetailActivity extends BaseActivity {

    private TextView tv_endtime, tv_startime;
    private ImageView mImgBack, img_dz;
    private TextView mTvMain, mTvTitle, tv_dept;
    private TextView mTvTime,mTvContent;
    private JZVideoPlayerStandard mVideoView;
    private String id, title;
    private boolean isDz;
    private int recLen = 0;
    Timer timer = new Timer();
    // 定时上传观看记录
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Timer callbacks run on the timer's background thread, so each upload is posted to
            // the UI thread, where the other requests here and their toasts are also started.
            runOnUiThread(new Runnable() {// UI thread
                @Override
                public void run() {
                    upload();
                }
            });
        }
    };
    /**
     * Holds the detail from the last reply with code 200, and stays null until initData receives
     * one.
     */
    DetailEntity detailEntity;
    private String businessId,businessType;

    @Override
    protected void initView() {
        // The id keys every request in this screen: the detail load, each viewing record and the
        // keep and remove calls. The title is only shown as the main heading once the details
        // arrive.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        tv_endtime = findViewById(R.id.tv_endtime);
        tv_startime = findViewById(R.id.tv_startime);
        mImgBack = findViewById(R.id.img_back);
        img_dz = findViewById(R.id.img_dz);
        mTvTitle = findViewById(R.id.tv_title);
        tv_dept = findViewById(R.id.tv_dept);
        mVideoView = findViewById(R.id.videoplayer);
        mTvMain = findViewById(R.id.tv_main);
        mTvTime = findViewById(R.id.tv_time);
        mTvContent = findViewById(R.id.tv_content);
        businessId = getIntent().getStringExtra("businessId");
        //每秒钟执行一次
        timer.schedule(task, 1000, 1000);
        img_dz.setVisibility(View.GONE);
        img_dz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until a reply with code 200 arrives, so a second tap
                // cannot send a duplicate keep or remove request.
                img_dz.setEnabled(false);
                // isDz comes from the detail reply's keep flag: 1 means the item is already kept,
                // so a tap removes the keep, and any other value sends a keep request.
                if (isDz) {
                    del();
                } else {
                    dz();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        //取消计时任务
        task.cancel();
        // Cancelling the task before the activity goes away stops the once-per-second records for
        // this id.
        super.onDestroy();
    }

    //上传视频观看记录
    private void upload() {
        // Posts one viewing record for this video and the current user with the fixed value "1". A
        // reply leaves the screen unchanged, and only a failure shows up, as a toast of its
        // message.
        BaseApi.request(BaseApi.createApi(Api.class).record(id, "1", UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity>() {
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
        // Asks the server to keep this video for the current user. On code 200 the button is
        // re-enabled, a success toast shows, and the icon switches to the selected one that
        // initData also uses when the keep flag is 1.
        BaseApi.request(BaseApi.createApi(Api.class).keep(id, UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity commonEntity) {
                int code = commonEntity.getCode();
                if (code == 200) {
                    img_dz.setEnabled(true);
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
        // Removes the keep for this video and user. On code 200 the button is re-enabled and the
        // icon goes back to the unselected one that initData uses when the keep flag is not 1.
        BaseApi.request(BaseApi.createApi(Api.class).delKeep(id, UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity commonEntity) {
                int code = commonEntity.getCode();
                if (code == 200) {
                    img_dz.setEnabled(true);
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
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The bar title is fixed text, while the intent's title goes to the main heading in
        // initData.
        mTvTitle.setText("文章详情");
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player has used the press itself, for example to leave
        // full screen, and then the activity must stay open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player instance when the screen leaves the foreground, so the
        // video does not keep playing behind other screens.
        JZVideoPlayer.releaseAllVideos();
    }
    @Override
    protected void initData() {
        // Loads the item details. Only a reply with code 200 updates the screen; other codes leave
        // the views as they were laid out.
        BaseApi.request(BaseApi.createApi(Api.class).stuclassdetails(id), new Observer<CommonEntity<DetailEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CommonEntity<DetailEntity> commonEntity) {
                if (commonEntity.getCode() == 200) {
                    detailEntity = commonEntity.getData();
                    if (commonEntity.getData().getIsKeep() == 1) {
                        img_dz.setImageResource(R.mipmap.ic_djyw_dz_pre);
                        isDz = true;
                    } else {
                        img_dz.setImageResource(R.mipmap.ic_djyw_dz_nor);
                        isDz = false;
                    }

                    mTvMain.setText(title);
                    tv_dept.setText("发布组织: " + detailEntity.getDeptName());
                    tv_endtime.setText("结束时间：" + detailEntity.getEndTime());
                    tv_startime.setText("开始时间：" + detailEntity.getBeginTime());
                    // The content is parsed as HTML into the text view, but the view is then
                    // hidden, so only the title, organisation, times and video are visible.
                    mTvContent.setText(Html.fromHtml(commonEntity.getData().getContent()));
                    mTvContent.setVisibility(View.GONE);

                    // Marks the player library's mobile-data warning as already shown, so playback
                    // starts without that dialog.
                    JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
                    // Looks up the same player view as mVideoView and points it at the reply's
                    // video path, in the normal window rather than full screen, with an empty
                    // title.
                    JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
                    jzVideoPlayerStandard.setUp(commonEntity.getData().getPath()
                            , JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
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
        return R.layout.activity_xxzb_video_detail;
    }

}

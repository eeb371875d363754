/*
 * Plays a video given as a two-element [thumbnail, video] pair, using only the second element. The
 * static launchers check the pair and first hand the video address to an external viewer through
 * an ACTION_VIEW intent. If that throws, they open this activity instead, passing the pair through
 * a static field rather than the Intent; onDestroy clears that field. Once running, initListener
 * shows a loading dialog and either plays a local address directly or downloads a remote one and
 * then plays it. initVideoView sets up the VideoView, dismisses the dialog when playback is ready
 * or fails, and closes the screen when playback completes.
 */
package com.renvaren.base.ui.showVideoDetails;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.Toolbar;
import com.renvaren.base.base.BaseActivity;
import com.renvaren.base.utils.DialogUtils;
import com.renvaren.base.utils.EmptyUtils;
import com.renvaren.base.utils.MyString;
import com.renvaren.base.utils.cloudFile.FileDownUtils;
import com.renvaren.base.utils.downloadFile.DownLoadFileManagerImpl;
import com.renvaren.base.utils.downloadFile.DownLoadFileTask;
import com.renvaren.base.utils.downloadFile.DownLoadListener;
import com.renvaren.support.R;

public class ShowVideoDetailsActivity extends BaseActivity<ShowVideoDetailsPresenter> implements ShowVideoDetailsView, View.OnClickListener {


    protected VideoView videoView;
    /**
     * Pair handed from the static launchers to the activity instance; being static, a later launch
     * overwrites it, and onDestroy sets it back to null.
     */
    private static String[] strings;
    /**
     * Starts as strings[1] and is replaced by the local saved path after a successful download;
     * initVideoView plays whatever it holds at that moment.
     */
    private String urlVideo;
    private Dialog dialog;

    /**
     * 判断图片是否是 视频
     *
     * @param imgs 是否是视频
     * @return
     */
    public static boolean isVideo(String imgs) {
        String[] imgsList = MyString.SplitByStringBuilder(imgs, ",");
        boolean isVideo = isVideo(imgsList);
        return isVideo;
    }

    /**
     * 判断图片是否是 视频
     *
     * @param imgsList 是否是视频
     * @return
     */
    public static boolean isVideo(String[] imgsList) {
        // The && chain only reads the length and index once EmptyUtils accepts the array; it
        // requires exactly two entries and a second one ending in ".mp4" in any letter case, so
        // {"a.jpg","b.MP4"} passes while {"b.mp4"} or a three-entry array fails.
        return !EmptyUtils.isEmpty(imgsList) && imgsList.length == 2 && imgsList[1].toLowerCase().endsWith(".mp4");
    }

    /**
     * 播放视频  默认调用系统播放器 播放
     *
     * @param context 上下文
     * @param imgs    地址 必须是 缩略图和视频地址 采用“,” 隔开
     */
    public static void startActivity(Context context, String imgs) {
        String[] imgsList = MyString.SplitByStringBuilder(imgs, ",");
        startActivity(context, imgsList);
    }

    /**
     * 播放视频  默认调用系统播放器 播放
     *
     * @param context 上下文
     * @param strings 地址 必须是 缩略图和视频地址
     */
    public static void startActivity(Context context, String[] strings) {
        // Input that fails isVideo is ignored without any message, and nothing is started.
        if (isVideo(strings)) {

            // 默认调用 系统播放器 播放
            try {
                // For an unrecognised extension getMimeTypeFromExtension returns null, and the
                // intent then carries the URI with no type.
                String urlVideo = strings[1];
                //【步骤1】：拿到要播放的视频的url路径
                String extension = MimeTypeMap.getFileExtensionFromUrl(urlVideo);
                //拿取到要播放的电影的格式(扩展名)，exe,3gp,mp2,mp3,mpg,mpeg,mpe,rm,ram,flv,swf,swc,mov,mp4..

                String mimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(extension);
                //【步骤2】：声明意图
                Intent mediaIntent = new Intent(Intent.ACTION_VIEW);

                //【步骤3】：设置数据(播放的路径)与类型(mimeType)
                mediaIntent.setDataAndType(Uri.parse(urlVideo), mimeType);

                //【步骤4】：开启系统中的播放器
                context.startActivity(mediaIntent);

            } catch (Exception e) {
                // Reached when startActivity throws, for example ActivityNotFoundException when no
                // installed app handles the intent; playback then falls back to this activity.
                e.printStackTrace();

                // 如果系统播放器无法播放 采用自带播放器播放
                ShowVideoDetailsActivity.strings = strings;
                Intent it = new Intent(context, ShowVideoDetailsActivity.class);
                // The Intent carries no extras; the activity reads the pair from the static field
                // set just above.
                context.startActivity(it);
            }
        }
    }

    /**
     * 播放视频
     *
     * @param context 上下文
     * @param strings 地址 必须是 缩略图和视频地址
     */
    public static void startActivityThis(Context context, String[] strings) {
        // Skips the external viewer entirely, but still only for pairs that pass isVideo.
        if (isVideo(strings)) {
            ShowVideoDetailsActivity.strings = strings;
            Intent it = new Intent(context, ShowVideoDetailsActivity.class);
            context.startActivity(it);
        }
    }

    @Override
    protected ShowVideoDetailsPresenter createPresenter() {
        return new ShowVideoDetailsPresenter();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_show_video_details;
    }

    @Override
    protected void initView() {
        // toolbar is not declared in this class, so it is an inherited field; videoView must be
        // set here before initVideoView runs.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        videoView = (VideoView) findViewById(R.id.video_view);
    }

    @Override
    protected void initListener() {
        // The static pair is null after any onDestroy has cleared it, so it is checked again here;
        // a missing or malformed pair shows a toast and closes the screen.
        if (!EmptyUtils.isEmpty(strings) && strings.length == 2) {
            urlVideo = strings[1];

            // The dialog stays on screen until the player is prepared or reports an error.
            dialog = DialogUtils.getLoadingDialog(mContext, "资源下载中");
            dialog.show();

            // Remote addresses are downloaded to a local file before playback; any other address
            // goes straight to the VideoView.
            if (FileDownUtils.isHttp(urlVideo)) {
                DownLoadFileTask downLoadFileTask = new DownLoadFileTask();
                downLoadFileTask.addListener(new DownLoadListener() {
                    @Override
                    public void downSuccess(DownLoadFileTask task) {
                        // The download may end after the user has left, so a closing activity is
                        // not touched.
                        if (!ShowVideoDetailsActivity.this.isFinishing()) {
                            urlVideo = task.getSavePath();

                            initVideoView();

                        }
                    }

                    @Override
                    public void downError(DownLoadFileTask task) {
                        if (!ShowVideoDetailsActivity.this.isFinishing()) {
                            // On download failure urlVideo still holds the remote address, so
                            // playback is attempted by streaming it instead.
                            initVideoView();
                        }
                    }

                    @Override
                    public void onProgress(int download, int size) {
                        // Converts the progress to a percentage, e.g. 512 of 2048 gives 0.25 and
                        // then 25.
                        double v = ((double) download) / ((double) size);
                        int i = (int) (100 * v);

                        // The loading dialog's layout must contain a tv_content view for this
                        // progress text.
                        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
                        tv_content.setText("资源下载中..." + "\n" + i + "/%");
                    }
                });
                downLoadFileTask.setUrl(urlVideo);
                // The shared manager runs the task; its listener callbacks are what start
                // playback.
                DownLoadFileManagerImpl.getInstance().addTask(downLoadFileTask);
            } else {
                initVideoView();
            }


        } else {
            XToastUtil.showToast("参数异常");
            finish();
        }
    }

    private void initVideoView() {
        //播放视频
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse(urlVideo);
                //设置系统自带的播放控制条
                videoView.setMediaController(new MediaController(ShowVideoDetailsActivity.this));
                videoView.setVideoURI(uri);

                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        dialog.dismiss();
                    }
                });
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        finish();
                    }
                });

                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        dialog.dismiss();
                        XToastUtil.showToast("播放失败");
                        // Returning false leaves the error unhandled, so VideoView's own default
                        // error handling still runs after this toast.
                        return false;
                    }
                });
                videoView.requestFocus();
                // Called before preparation finishes; VideoView records the request and starts
                // playback once it is prepared.
                videoView.start();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the pair means a later launch of this activity without a fresh pair fails the
        // check in initListener.
        strings = null;
        if (null != videoView) {
            // suspend releases the underlying media player.
            videoView.suspend();
        }
    }

}

/*
 * Uploads one video together with its screenshot and returns both URLs to the callback as a
 * two-item list: screenshot first, then video. The input must hold exactly two paths, the
 * screenshot at index 0 and the video at index 1; fileList is never consumed, so those indices
 * stay fixed for the whole run. The chain runs upLoadList, then uploadImage and sendImageHttp when
 * uploadScreenshot is true, then uploadVideo, sendVideoHttp and uploadOk. With uploadScreenshot
 * false, an empty string stands in for the screenshot URL. Each upload step continues only while
 * the dialog is showing and the activity is not finishing.
 */
package com.renvaren.base.utils.cloudFile;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.cloudFile.CloudFileTask;
import com.elvatra.mvpframework.cloudFile.CompletedCallback;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.renvaren.base.utils.EmptyUtils;
import com.renvaren.base.utils.MyString;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 视频压缩上传
 */
class VideoFileUploadUtils {
    private Activity activity;
    private Dialog dialog;
    private List<String> fileList = new ArrayList<>();
    private FileUploadCallBack ossUploadCallBack;
    private List<String> urlList = new ArrayList<>();
    private File cacheDir;
    /**
     * Holds this run's working folder: VideoCodec/MD5 of the video path/start time in
     * milliseconds. The compressed screenshot is written here.
     */
    private File taskDir;
    /**
     * Holds the local path handed to the video upload; it is cleared at the start of each run.
     */
    private String tempOutVideoPath;
    /**
     * true上传截屏， 其他视频
     */
    private boolean uploadScreenshot;

    public VideoFileUploadUtils(Activity activity, Dialog dialog) throws IllegalArgumentException {
        this.activity = activity;
        this.dialog = dialog;
        if (activity == null || activity.isFinishing() || dialog == null) {
            throw new IllegalArgumentException("activity or dialog is null");
        }
        // A plain file at the VideoCodec path is deleted so that mkdirs can create the folder.
        cacheDir = new File(activity.getCacheDir(), "VideoCodec");
        if (cacheDir.isFile()) {
            cacheDir.delete();
        }
        cacheDir.mkdirs();
    }

    /**
     * 默认视频，上传截屏
     * 上传视频，带上Dialog
     * @param fileList
     * @param ossUploadCallBack
     */
    public void upLoadVideoList(List<String> fileList, FileUploadCallBack ossUploadCallBack) {
        upLoadVideoList(fileList,ossUploadCallBack,true);
    }

    /**
     * 上传视频，带上Dialog
     * @param fileList
     * @param ossUploadCallBack
     * @param uploadScreenshot  true上传截屏， 其他视频
     */
    public void upLoadVideoList(List<String> fileList, FileUploadCallBack ossUploadCallBack,boolean uploadScreenshot) {
        this.uploadScreenshot = uploadScreenshot;
        upLoadList(fileList, ossUploadCallBack);
    }

    public void upLoadList(List<String> fileList, FileUploadCallBack ossUploadCallBack) {
        // Anything other than exactly two paths, or a missing callback, is ignored silently, with
        // no dialog and no callback.
        if (EmptyUtils.isEmpty(fileList) || ossUploadCallBack == null || fileList.size() != 2) {
            return;
        }
        this.fileList.clear();
        urlList.clear();
        tempOutVideoPath = null;
        this.fileList.addAll(fileList);
        this.ossUploadCallBack = ossUploadCallBack;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
        // 按视频路径的MD5建目录，每次再新建一个时间戳子目录
        File file = new File(cacheDir, MyString.MD5Encode(fileList.get(1)));
        taskDir = new File(file, "" + System.currentTimeMillis());
        if (taskDir.isFile()) {
            taskDir.delete();
        }
        taskDir.mkdirs();
        if (uploadScreenshot) {
            uploadImage();
        } else {
            // The empty string fills the screenshot slot so the video URL still lands at index 1;
            // for example, with the screenshot skipped the callback gets an empty string followed
            // by the video URL.
            urlList.add("");
            uploadVideo();
        }
    }

    /**
     * 先上传图片
     */
    private void uploadImage() {
        // If the dialog was closed or the activity is finishing, nothing is uploaded and the
        // callback never fires.
        if (dialog.isShowing() && !activity.isFinishing()) {
            //上传中
            String file = fileList.get(0);
            // A screenshot that already starts with http is used as its own URL; it is not removed
            // from fileList, because uploadVideo still reads the video at index 1.
            if (file.indexOf("http") == 0) {
                urlList.add(file);
                uploadVideo();
                return;
            }
            List<String> listTemp = new ArrayList<>();
            listTemp.add(file);
            // Unlike the image uploader, this filter rejects GIFs only by extension, not by
            // content; files of 100 KB or less are also left uncompressed.
            Luban.with(activity)
                    .load(listTemp)
                    .ignoreBy(100)
                    .setTargetDir(taskDir.getAbsolutePath())
                    .setFocusAlpha(false)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            sendImageHttp(file.getAbsolutePath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            Log.e("MSDY", "压缩失败" + e.toString());
                            // If compression fails, the original screenshot at index 0 is uploaded
                            // instead.
                            sendImageHttp(fileList.get(0));
                        }
                    }).launch();
        }
    }

    private void sendImageHttp(final String file) {
        CloudFileTask cloundvideoTask = X.cloudFile().creatTask();
        CompletedCallback callback = new CompletedCallback() {
            private String url = null;

            @Override
            public void onSuccess(CloudFileTask request) {
                // An empty URL from a successful task is handled in finish the same as a failure.
                url = request.getUrl();
                finish();
            }

            @Override
            public void onFailure(CloudFileTask request, Exception e) {
                e.printStackTrace();
                Log.e("MSDY", e.toString());
                url = null;
                finish();
            }

            private void finish() {
                // A finishing activity ends the run silently, with the dialog still up and no
                // callback.
                if (activity.isFinishing()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed screenshot upload ends the run: the dialog closes, the user is
                        // told, and the callback does not fire.
                        if (TextUtils.isEmpty(url)) {
                            dialog.dismiss();
                            XToastUtil.showToast("上传失败");
                        } else {
                            urlList.add(url);
                            uploadVideo();
                        }
                    }
                });
            }
        };
        // The task holds its callbacks weakly: setObj keeps this one for as long as the task runs.
        cloundvideoTask.setObj(callback);
        cloundvideoTask.addCompletedCallback(callback);
        cloundvideoTask.setLocalPath(file);
        cloundvideoTask.upload();
    }

    /**
     * 图片上传完成后，上传视频
     */
    private void uploadVideo() {
        //再上传视频
        if (dialog.isShowing() && !activity.isFinishing()) {
            // An http video is taken as its final URL without any upload, and the run completes.
            String file = fileList.get(1);
            if (file.indexOf("http") == 0) {
                urlList.add(file);
                uploadOk();
                return;
            }
            // 转码完了直接上传即可
            if (!TextUtils.isEmpty(tempOutVideoPath)) {
                sendVideoHttp(tempOutVideoPath);
                return;
            }
            // The background thread calls sendVideoHttp, which is why that method posts its work
            // to the UI thread.
            new Thread() {
                @Override
                public void run() {
                    String inputVideoPath = fileList.get(1);
                    String outputVideoPath = new File(taskDir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
                    try {
                        LogUtil.e("上传视频错误");
                        // Nothing transcodes into outputVideoPath, so the input video is uploaded.
                        sendVideoHttp(inputVideoPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("MSDY", "视频压缩失败:" + e.toString());
                        sendVideoHttp(inputVideoPath);
                    }
                }
            }.start();
        }
    }

    private void sendVideoHttp(final String file) {
        // The path is stored before the finishing check; the upload below reads it from the field.
        tempOutVideoPath = file;
        if (activity.isFinishing()) {
            return;
        }
        // The upload task is created and started on the UI thread because this method is called
        // from the background thread in uploadVideo.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CloudFileTask cloundvideoTask = X.cloudFile().creatTask();
                CompletedCallback callback = new CompletedCallback() {
                    private String url = null;

                    @Override
                    public void onSuccess(CloudFileTask request) {
                        url = request.getUrl();
                        finish();
                    }

                    @Override
                    public void onFailure(CloudFileTask request, Exception e) {
                        e.printStackTrace();
                        Log.e("MSDY", e.toString());
                        url = null;
                        finish();
                    }

                    private void finish() {
                        // A finishing activity ends the run with no callback and the dialog still
                        // showing.
                        if (activity.isFinishing()) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.isEmpty(url)) {
                                    // A failed video upload ends the run as a failed screenshot
                                    // upload does.
                                    dialog.dismiss();
                                    XToastUtil.showToast("上传失败");
                                } else {
                                    urlList.add(url);
                                    uploadOk();
                                }
                            }
                        });
                    }
                };
                // The task holds its callbacks weakly: setObj keeps this one for as long as the task runs.
                cloundvideoTask.setObj(callback);
                cloundvideoTask.addCompletedCallback(callback);
                cloundvideoTask.setLocalPath(tempOutVideoPath);
                cloundvideoTask.upload();
            }
        });
    }

    private void uploadOk() {
        // Unlike the image upload loop, the callback here fires even if the dialog was already
        // dismissed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (ossUploadCallBack != null) {
            ossUploadCallBack.callBack(urlList);
        }
    }
}

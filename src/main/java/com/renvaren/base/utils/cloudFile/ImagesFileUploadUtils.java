/*
 * Compresses a list of local images one at a time and uploads each result to cloud storage,
 * collecting the returned URLs in input order and passing them to the callback once the list is
 * used up. upLoadList copies the input and shows the dialog. upload takes the head of fileList and
 * compresses it with Luban into the cache folder. sendHttp uploads the compressed file, or the
 * original one if compression failed. The head is removed only after a successful upload, so
 * fileList.get(0) names the file in progress until the chain moves on through upload again.
 */
package com.renvaren.base.utils.cloudFile;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.cloudFile.CloudFileTask;
import com.elvatra.mvpframework.cloudFile.CompletedCallback;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.renvaren.base.utils.EmptyUtils;
import com.renvaren.base.utils.bitmap.ImageInfoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 图片压缩并上传
 */
class ImagesFileUploadUtils {
    private Activity activity;
    private Dialog dialog;
    private List<String> fileList = new ArrayList<>();
    private FileUploadCallBack ossUploadCallBack;
    /**
     * Holds the URLs gathered so far, in the same order as the input list; the whole list is
     * handed to the callback at the end.
     */
    private List<String> urlList = new ArrayList<>();
    private File cacheDir;

    public ImagesFileUploadUtils(Activity activity, Dialog dialog) throws IllegalArgumentException {
        this.activity = activity;
        this.dialog = dialog;
        if (activity == null || activity.isFinishing() || dialog == null) {
            throw new IllegalArgumentException("activity or dialog is null");
        }
        // Compressed copies go into a LubanImg folder under the app cache; a plain file already at
        // that path is deleted first so that mkdirs can create the folder.
        cacheDir = new File(activity.getCacheDir(), "LubanImg");
        if (cacheDir.isFile()) {
            cacheDir.delete();
        }
        cacheDir.mkdirs();
    }

    /**
     * 图片
     * 云存储上传图片组
     *
     * @param fileList
     */
    public void upLoadImgList(List<String> fileList, FileUploadCallBack ossUploadCallBack) {
        upLoadList(fileList, ossUploadCallBack);
    }

    /**
     * 云存储上传
     *
     * @param fileList
     * @param ossUploadCallBack
     */
    private void upLoadList(List<String> fileList, FileUploadCallBack ossUploadCallBack) {
        // An empty list or a missing callback is ignored silently: no dialog is shown and no
        // callback fires.
        if (EmptyUtils.isEmpty(fileList) || ossUploadCallBack == null) {
            return;
        }
        this.fileList.clear();
        urlList.clear();
        this.fileList.addAll(fileList);
        this.ossUploadCallBack = ossUploadCallBack;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
        upload();
    }

    private void upload() {
        // When the list is used up, the callback fires only if the dialog is still showing, so a
        // run whose dialog was dismissed ends with no result.
        if (EmptyUtils.isEmpty(fileList)) {
            //上传结束
            if (dialog.isShowing()) {
                dialog.dismiss();
                if (ossUploadCallBack != null) {
                    ossUploadCallBack.callBack(urlList);
                }
            }
            return;
        }
        // If the dialog was closed or the activity is finishing, the chain stops here, leaving the
        // remaining files unprocessed and the callback uncalled.
        if (dialog.isShowing() && !activity.isFinishing()) {
            //上传中
            String file = fileList.get(0);
            // Entries that start with http count as already uploaded: the string goes straight
            // into urlList with no compression or upload, and the chain moves on.
            if (file.indexOf("http") == 0) {
                fileList.remove(0);
                urlList.add(file);
                upload();
                return;
            }
            List<String> listTemp = new ArrayList<>();
            listTemp.add(file);
            // Luban compresses this single file; ignoreBy(100) leaves files of 100 KB or less as
            // they are, and the filter keeps empty paths and GIFs, detected by extension or by
            // content, out of compression.
            Luban.with(activity)
                    .load(listTemp)
                    .ignoreBy(100)
                    .setTargetDir(cacheDir.getAbsolutePath())
                    .setFocusAlpha(false)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif") || ImageInfoUtils.isGif(path));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            sendHttp(file.getAbsolutePath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            Log.e("MSDY", "压缩失败" + e.toString());
                            // On a compression failure the original file, still at the head of
                            // fileList, is uploaded instead.
                            sendHttp(fileList.get(0));
                        }
                    }).launch();
        }
    }

    private void sendHttp(final String file) {
        CloudFileTask cloundvideoTask = X.cloudFile().creatTask();
        CompletedCallback callback = new CompletedCallback() {
            private String url = null;

            @Override
            public void onSuccess(CloudFileTask request) {
                // A success that reports an empty URL is treated in finish the same as a failure.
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
                // Once the activity is finishing nothing more happens: the dialog stays up and the
                // callback never fires.
                if (activity.isFinishing()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed upload ends the run: the dialog closes, the user is told, and
                        // the callback does not fire.
                        if (TextUtils.isEmpty(url)) {
                            dialog.dismiss();
                            XToastUtil.showToast("上传失败");
                        } else {
                            fileList.remove(0);
                            urlList.add(url);
                            upload();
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
}

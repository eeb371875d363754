/*
 * Runs the same head-first queue as the image uploader but stops after compression: each local
 * image is compressed with Luban into the LubanImg cache folder, and its local path is collected
 * instead of a cloud URL. upload picks the head of fileList, and sendHttp records the result and
 * continues the chain on the UI thread. The callback receives the compressed paths in input order,
 * with entries starting with http passed through unchanged.
 */
package com.renvaren.base.utils.cloudFile;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;

import com.renvaren.base.utils.EmptyUtils;
import com.renvaren.base.utils.bitmap.ImageInfoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 图片压缩（不上传），回调压缩后的本地路径
 */
class ImagesFileZipUtils {
    private Activity activity;
    private Dialog dialog;
    private List<String> fileList = new ArrayList<>();
    private FileUploadCallBack ossUploadCallBack;
    /**
     * Despite its name, this holds local file paths of compressed images, plus any http entries
     * copied as they are.
     */
    private List<String> urlList = new ArrayList<>();
    private File cacheDir;

    public ImagesFileZipUtils(Activity activity, Dialog dialog) throws IllegalArgumentException {
        this.activity = activity;
        this.dialog = dialog;
        if (activity == null || activity.isFinishing() || dialog == null) {
            throw new IllegalArgumentException("activity or dialog is null");
        }
        cacheDir = new File(activity.getCacheDir(), "LubanImg");
        if (cacheDir.isFile()) {
            cacheDir.delete();
        }
        cacheDir.mkdirs();
    }

    /**
     * 图片
     * 压缩图片组
     *
     * @param fileList
     */
    public void upLoadImgList(List<String> fileList, FileUploadCallBack ossUploadCallBack) {
        upLoadList(fileList, ossUploadCallBack);
    }

    private void upLoadList(List<String> fileList, FileUploadCallBack ossUploadCallBack) {
        // An empty list or a missing callback is ignored silently, with no dialog and no callback.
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
        // A closed dialog or a finishing activity stops the chain here without a callback.
        if (dialog.isShowing() && !activity.isFinishing()) {
            //上传中
            String file = fileList.get(0);
            if (file.indexOf("http") == 0) {
                fileList.remove(0);
                urlList.add(file);
                upload();
                return;
            }
            List<String> listTemp = new ArrayList<>();
            listTemp.add(file);
            // Files of 100 KB or less, empty paths and GIFs are left uncompressed by the ignoreBy
            // and filter settings.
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
                            // When compression fails, the original path still at the head of
                            // fileList is recorded as this item's result.
                            sendHttp(fileList.get(0));
                        }
                    }).launch();
        }
    }

    private void sendHttp(final String file) {
        // If the activity is finishing, the run ends here with the dialog still showing and no
        // callback.
        if (activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The head is removed only now, which keeps fileList.get(0) pointing at the
                // current file during compression.
                fileList.remove(0);
                urlList.add(file);
                upload();
            }
        });

    }
}

/*
 * Tracks cloud upload and download tasks by key and passes transfer events on to each task's
 * dialog and callbacks. Subclasses implement creatTask, upload, download and cancel. Events arrive
 * through onProgress, onSuccess and onFailure, which look the task up in taskMap by key. Within
 * this class a task leaves the map only after its success or failure callbacks have run, so later
 * events for that key are ignored, apart from failures, which are still logged.
 */
package com.elvatra.mvpframework.cloudFile;

import android.content.Context;

import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.MD5;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public abstract class CloudFileManage<T extends CloudFileTask> {
    /**
     * key：任务标识（见 getKey）
     */
    public final HashMap<String, T> taskMap = new HashMap<>();
    protected final Context mContext;

    public CloudFileManage(Context context) {
        this.mContext = context;
    }

    public CloudFileTask getCloudFileTask(String key) {
        return taskMap.get(key);
    }

    public void onProgress(String key, long currentSize, long totalSize) {
        // Unknown keys, including those of tasks that have already finished, are ignored.
        CloudFileTask cloudFile = taskMap.get(key);
        if (cloudFile != null) {
            cloudFile.setCurrentSize(currentSize);
            cloudFile.setTotalSize(totalSize);
            LogUtil.d("进度" + cloudFile.getCloudPath() + " currentSize" + currentSize + " totalSize" + totalSize + "     getProgress:" + cloudFile.getProgress());
            ProgressDialog progressDialog = cloudFile.getProgressDialog();
            if (progressDialog != null) {
                // The dialog gets the percentage from getProgress; for example, 300 of 1200 bytes
                // gives 25.
                progressDialog.setProgress(cloudFile.getProgress());
            }
            List<WeakReference<ProgressCallback>> progress = cloudFile.getProgressCallback();
            // Callbacks are held weakly; entries whose listener has been collected are skipped,
            // not removed.
            for (int i = 0; i < progress.size(); i++) {
                ProgressCallback progressCallback = progress.get(i).get();
                if (progressCallback != null) {
                    progressCallback.onProgress(cloudFile, currentSize, totalSize);
                }
            }
        }
    }

    public void onSuccess(String key) {
        CloudFileTask cloudFile = taskMap.get(key);
        if (cloudFile != null) {
            LogUtil.d("完成" + cloudFile.getCloudPath());
            ProgressDialog progressDialog = cloudFile.getProgressDialog();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            List<WeakReference<CompletedCallback>> completeds = cloudFile.getCompletedCallback();
            LogUtil.d("completeds回调队列大小" + completeds.size());
            for (int i = 0; i < completeds.size(); i++) {
                CompletedCallback completed = completeds.get(i).get();
                LogUtil.d("completed回调对象" + completed);
                if (completed != null) {
                    completed.onSuccess(cloudFile);
                }
            }
            // The task is removed only after every live callback has run, so callbacks can still
            // look it up by key.
            taskMap.remove(key);
        }
    }

    public void onFailure(String key, Exception e) {
        CloudFileTask cloudFile = taskMap.get(key);
        if (cloudFile != null) {
            LogUtil.e("上传失败" + cloudFile.getCloudPath(), e);
            ProgressDialog progressDialog = cloudFile.getProgressDialog();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            List<WeakReference<CompletedCallback>> completeds = cloudFile.getCompletedCallback();
            for (int i = 0; i < completeds.size(); i++) {
                CompletedCallback completed = completeds.get(i).get();
                if (completed != null) {
                    completed.onFailure(cloudFile, e);
                }
            }
            taskMap.remove(key);
        } else {
            // A failure for an untracked key is still logged, so the exception is not lost.
            LogUtil.e("上传失败", e);
        }
    }

    public String getKey(String localPath, String cloudPath) {
        // The key is the MD5 of the two paths joined with no separator; a null path is joined as
        // the text "null".
        return MD5.md5(localPath + cloudPath);
    }

    public abstract T creatTask();

    public abstract void download(T task);

    public abstract void upload(T task);

    public abstract void cancel(String key);
}

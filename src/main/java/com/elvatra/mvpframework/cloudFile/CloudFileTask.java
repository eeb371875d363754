/*
 * Holds the state of one cloud file transfer: local and cloud paths, byte progress, option flags,
 * an optional progress dialog, and completion and progress callbacks held weakly. CloudFileManage
 * reads these when it dispatches progress, success and failure. The cloud path and the task key
 * are both derived lazily and cached on first access. upload() and download() hand the task to the
 * manager returned by X.cloudFile(). setLocalPath and addCompletedCallback return the task, so it
 * can be built and started in one expression.
 */
package com.elvatra.mvpframework.cloudFile;

import android.text.TextUtils;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XDateUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CloudFileTask {
    protected String localPath;
    protected String url;
    protected String cloudPath;
    protected Object obj;
    private long currentSize;//当前进度大小
    private long totalSize;//总进度大小
    private boolean isDownload;//下载标识
    private boolean isCloseDialogUpload;//闭弹窗标识（一般能用于多张上传完毕后关闭弹窗标识）
    private boolean isResumable;//是否是断点续传标识
    private boolean isBurst;//是否是流失上传
    /**
     * 回调队列
     */
    private List<WeakReference<CompletedCallback>> completedCallback = new ArrayList<>();
    /**
     * Listeners are held in weak references, so a pending task does not keep a registered listener
     * reachable.
     */
    private List<WeakReference<ProgressCallback>> progressCallback = new ArrayList<>();

    private ProgressDialog progressDialog;
    private String key;

    public List<WeakReference<CompletedCallback>> getCompletedCallback() {
        // A null list passed to the setter is replaced by an empty one here, so callers never
        // iterate over null.
        if (completedCallback == null) {
            completedCallback = new ArrayList<>();
        }
        return completedCallback;
    }

    public void setCompletedCallback(List<WeakReference<CompletedCallback>> completedCallback) {
        this.completedCallback = completedCallback;
    }

    public List<WeakReference<ProgressCallback>> getProgressCallback() {
        // As with completed callbacks, a null list is replaced lazily so that
        // CloudFileManage.onProgress can always iterate.
        if (progressCallback == null) {
            progressCallback = new ArrayList<>();
        }
        return progressCallback;
    }

    public void setProgressCallback(List<WeakReference<ProgressCallback>> progressCallback) {
        this.progressCallback = progressCallback;
    }

    public boolean isBurst() {
        return isBurst;
    }

    public void setBurst(boolean burst) {
        isBurst = burst;
    }

    public boolean isResumable() {
        return isResumable;
    }

    public void setResumable(boolean resumable) {
        isResumable = resumable;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public boolean isCloseDialogUpload() {
        return isCloseDialogUpload;
    }

    public void setCloseDialogUpload(boolean closeDialogUpload) {
        isCloseDialogUpload = closeDialogUpload;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getLocalPath() {
        return localPath;
    }

    public CloudFileTask setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCloudPath(String cloudPath) {
        this.cloudPath = cloudPath;
    }

    /**
     * Unchecked cast to the caller's expected type; a wrong type only fails, with
     * ClassCastException, where the result is used.
     */
    public <T> T getObj() {
        return (T) obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public int getProgress() {
        // Float division avoids integer truncation, so 300 of 1200 bytes gives 0.25 × 100 = 25.
        // With totalSize 0 the result is NaN or Infinity, which the int cast turns into 0 or
        // Integer.MAX_VALUE.
        return (int) ((float) currentSize / totalSize * 100);
    }

    public String getCloudPath() {
        // Generated once and cached: an empty path becomes Image/<today as yyyy-MM-dd>/<random
        // UUID>, plus the local file's extension, so a local file /sdcard/pic.png adds .png.
        if (TextUtils.isEmpty(cloudPath)) {
            cloudPath = "Image/" + XDateUtil.getCurrentDate("yyyy-MM-dd") + "/" + UUID.randomUUID().toString();
            if (!TextUtils.isEmpty(localPath)) {
                int index = localPath.lastIndexOf(".");
                if (index != -1 && index != localPath.length()) {
                    // keep the local file extension
                    cloudPath = cloudPath + localPath.substring(index, localPath.length());
                }
            }
            // JPEG extensions in either case are rewritten to .jpg.
            cloudPath = cloudPath.replaceAll(".JPEG", ".jpg").replaceAll(".jpeg", ".jpg");
        }
        return cloudPath;
    }

    public CloudFileTask addCompletedCallback(CompletedCallback callback) {
        List<WeakReference<CompletedCallback>> callbacks = getCompletedCallback();
        // drop an earlier registration of the same callback
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            // The loop walks backwards so indexes stay valid while removing; a cleared reference
            // matches only when the callback passed in is null.
            if (callbacks.get(i).get() == callback) {
                callbacks.remove(i);
            }
        }
        callbacks.add(new WeakReference<>(callback));
        return this;
    }

    public void addProgressCallback(ProgressCallback progressCallback) {
        // There is no duplicate check here, unlike addCompletedCallback, so adding the same
        // listener twice makes it receive each progress event twice.
        getProgressCallback().add(new WeakReference<>(progressCallback));
    }

    public void upload() {
        // Delegates to the manager from X.cloudFile(); the task itself performs no transfer.
        X.cloudFile().upload(this);
    }

    public void download() {
        X.cloudFile().download(this);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        if (TextUtils.isEmpty(key)) {
            // Uses the cloudPath field as it stands, not getCloudPath(), so if no path was set or
            // generated yet, the key hashes localPath followed by the text "null". That key stays
            // cached even after a cloud path is generated.
            key = X.cloudFile().getKey(localPath, cloudPath);
        }
        return key;
    }
}

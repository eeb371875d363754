/*
 * Callbacks for a download: success or error with the task, and progress counts.
 */
package com.renvaren.base.utils.downloadFile;

public interface DownLoadListener {
    void downSuccess(DownLoadFileTask downLoadFileTask);
    void downError(DownLoadFileTask downLoadFileTask);

    void onProgress(int downlength, int length);
}

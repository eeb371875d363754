/*
 * Progress report for a cloud transfer, given as the current size out of the total size.
 */
package com.elvatra.mvpframework.cloudFile;

/**
 * 上传/下载进度回调
 */
public interface ProgressCallback {

    void onProgress(CloudFileTask task, long currentSize, long totalSize);
}

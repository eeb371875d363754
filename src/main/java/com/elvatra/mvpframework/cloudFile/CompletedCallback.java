/*
 * Completion callback for a cloud transfer. It receives the task and, on failure, the exception.
 */
package com.elvatra.mvpframework.cloudFile;

/**
 * 上传/下载完成回调
 */
public interface CompletedCallback {

    void onSuccess(CloudFileTask request);

    void onFailure(CloudFileTask request, Exception e);
}

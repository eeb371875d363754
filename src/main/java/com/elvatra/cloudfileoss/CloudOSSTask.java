package com.elvatra.cloudfileoss;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.elvatra.mvpframework.cloudFile.CloudFileTask;

/**
 * OSS上传/下载任务，持有正在执行的请求，以便 CloudFileOSSManage.cancel 取消
 */
public class CloudOSSTask extends CloudFileTask {
    /**
     * Set by CloudFileOSSManage once the request has started; null before that.
     */
    private OSSAsyncTask<?> ossAsyncTask;

    public OSSAsyncTask<?> getOssAsyncTask() {
        return ossAsyncTask;
    }

    public void setOssAsyncTask(OSSAsyncTask<?> ossAsyncTask) {
        this.ossAsyncTask = ossAsyncTask;
    }
}

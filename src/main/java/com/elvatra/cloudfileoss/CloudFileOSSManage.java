/*
 * Uploads local files to an OSS bucket and downloads objects back into local files, acting as the
 * app's cloud-file manager once register installs it in X. The constructor builds one OSSClient
 * from keys read through XMeatUtil, with an endpoint that shared preferences can override. Both
 * directions start only after taskMap has an entry for the task's key. Progress and completion are
 * reported by key through the base-class hooks. Each started request's handle is kept on the task
 * so that cancel can stop it.
 */
package com.elvatra.cloudfileoss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.cloudFile.CloudFileManage;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.SPUtils;
import com.elvatra.mvpframework.utils.XMeatUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads files to an OSS bucket and downloads them back. Tasks are tracked in taskMap by key,
 * and each key can have only one transfer in flight at a time.
 */
public class CloudFileOSSManage extends CloudFileManage<CloudOSSTask> {

    private final String tag = CloudFileOSSManage.class.getName();
    private final String OSS_BUCKET_NAME;//oss bucket 名称
    private final String OSS_SERVICE_URL;//oss 外网访问前缀
    private final OSSClient oss;

    /**
     * The access key, secret, bucket and URL prefix come from XMeatUtil and are fixed for this
     * instance. Only the endpoint can be changed through shared preferences, and a change takes
     * effect only when a new manager is built.
     */
    public CloudFileOSSManage(Context mContext) {
        super(mContext);
        String OSS_ACCESS_KEY_ID = XMeatUtil.getString("OSS_KEY");
        String OSS_ACCESS_KEY_SECRET = XMeatUtil.getString("OSS_SECRET");
        // The endpoint is a setting (like the server host), defaulting to the meta-data value.
        String OSS_ENDPOINT = SPUtils.getSharedPreferences().getString("OSS_ENDPOINT", XMeatUtil.getString("OSS_ENDPOINT"));
        OSS_BUCKET_NAME = XMeatUtil.getString("OSS_BUCKET_NAME");
        OSS_SERVICE_URL = XMeatUtil.getString("OSS_SERVICE_URL");
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(OSS_ACCESS_KEY_ID, OSS_ACCESS_KEY_SECRET);
        oss = new OSSClient(mContext, OSS_ENDPOINT, credentialProvider);
    }

    @Override
    public CloudOSSTask creatTask() {
        return new CloudOSSTask();
    }

    //取消上传
    @Override
    public void cancel(String key) {
        // If the task exists but its OSS handle has not been set yet, nothing is cancelled and the
        // entry stays in taskMap.
        CloudOSSTask cloudOSSTask = taskMap.get(key);
        if (cloudOSSTask != null && cloudOSSTask.getOssAsyncTask() != null) {
            cloudOSSTask.getOssAsyncTask().cancel();
            // Dropping the entry frees the key, so a later upload or download for it is no longer
            // rejected as a duplicate.
            taskMap.remove(key);
        }
    }

    @Override
    public void upload(CloudOSSTask cloudFileTask) {
        // A second upload for a key that is already tracked returns silently, and no callback
        // fires for it.
        CloudOSSTask cloudOSSTask = taskMap.get(cloudFileTask.getKey());
        if (cloudOSSTask != null)
            return;
        cloudOSSTask = cloudFileTask;
        if (cloudFileTask.getProgressDialog() != null) {
            cloudFileTask.getProgressDialog().show();
        }
        // The entry is stored before the request starts, so callbacks and cancel that arrive early
        // can find it by key.
        taskMap.put(cloudFileTask.getKey(), cloudFileTask);
        ossUoload(cloudFileTask);
        // The download flag is cleared only after the request has already been started.
        cloudOSSTask.setDownload(false);
    }

    /**
     * Fetches the object at the task's cloud path into its local path, with the same bookkeeping as
     * upload: one transfer per key, the dialog shown until it ends, progress and callbacks by key.
     */
    @Override
    public void download(final CloudOSSTask cloudFileTask) {
        final String key = cloudFileTask.getKey();
        if (taskMap.get(key) != null)
            return;
        cloudFileTask.setDownload(true);
        if (cloudFileTask.getProgressDialog() != null) {
            cloudFileTask.getProgressDialog().show();
        }
        taskMap.put(key, cloudFileTask);
        // The object key in the bucket is the task's cloud path, the same path that upload writes
        // to.
        GetObjectRequest get = new GetObjectRequest(OSS_BUCKET_NAME, cloudFileTask.getCloudPath());
        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                // The key is captured from the enclosing method here, whereas the shared upload
                // callbacks read it back from the request's callback parameters.
                CloudFileOSSManage.this.onProgress(key, currentSize, totalSize);
            }
        });
        OSSAsyncTask<GetObjectResult> task = oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // Try-with-resources closes both streams whether the copy completes or fails. The
                // object is copied in chunks of up to 8192 bytes into the task's local path.
                try (InputStream in = result.getObjectContent(); OutputStream out = new FileOutputStream(cloudFileTask.getLocalPath())) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    // A write or read failure is reported as a failure for the key, and the return
                    // keeps onSuccess from also firing.
                    CloudFileOSSManage.this.onFailure(key, e);
                    return;
                }
                CloudFileOSSManage.this.onSuccess(key);
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The client exception is reported when present; otherwise the service exception
                // is passed, so only one failure is sent per request.
                CloudFileOSSManage.this.onFailure(key, clientException != null ? clientException : serviceException);
            }
        });
        // The handle is stored only after the request is issued. Until then, cancel for this key
        // finds no handle and does nothing.
        cloudFileTask.setOssAsyncTask(task);
    }


    /**
     * setCloudFileManage writes into the X instance, so X.init must have run before this is
     * called.
     */
    public static void register(Context mContext) {
        CloudFileOSSManage cloudFileOSSManage = new CloudFileOSSManage(mContext);
        X.setCloudFileManage(cloudFileOSSManage);
    }


    /**
     * One callback instance serves every upload. It finds the task by the "key" entry that
     * ossUoload puts into the request's callback parameters, and falls back to an empty key if
     * none is set.
     */
    OSSProgressCallback ossProgressCallback = new OSSProgressCallback<PutObjectRequest>() {
        @Override
        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            String key = "";
            if (request.getCallbackParam() != null) {
                key = request.getCallbackParam().get("key");
            }
            CloudFileOSSManage.this.onProgress(key, currentSize, totalSize);
        }
    };

    /**
     * Shared completion callback for all uploads. It maps back to the task through the same "key"
     * callback parameter that the progress callback uses.
     */
    OSSCompletedCallback ossCompletedCallback = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            String key = "";
            if (request.getCallbackParam() != null) {
                key = request.getCallbackParam().get("key");
            }
            CloudFileOSSManage.this.onSuccess(key);
            LogUtil.d(tag + " UploadSuccess" + "  UploadFilePath:" + request.getUploadFilePath() + " ObjectKey:" + request.getObjectKey());
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
            String key = "";
            if (request.getCallbackParam() != null) {
                key = request.getCallbackParam().get("key");
            }
            // Both checks are independent, so if both exceptions are non-null, onFailure runs
            // twice for the same key.
            if (clientExcepion != null) {//上传异常
                CloudFileOSSManage.this.onFailure(key, clientExcepion);
                clientExcepion.printStackTrace();
            }
            if (serviceException != null) {//上传异常
                CloudFileOSSManage.this.onFailure(key, serviceException);
                serviceException.printStackTrace();
            }
        }
    };

    //阿里oss的上传
    private void ossUoload(CloudOSSTask cloudFileOSSTask) {
        // The public URL is plain concatenation: a prefix P and cloud path a/b.jpg give Pa/b.jpg.
        // The prefix therefore needs its own trailing separator unless the path starts with one.
        cloudFileOSSTask.setUrl(OSS_SERVICE_URL + cloudFileOSSTask.getCloudPath());

        PutObjectRequest put = new PutObjectRequest(OSS_BUCKET_NAME, cloudFileOSSTask.getCloudPath(), cloudFileOSSTask.getLocalPath());
        put.setProgressCallback(ossProgressCallback);
        Map<String, String> map = new HashMap<>();
        map.put("key", cloudFileOSSTask.getKey());
        // The key travels with the request so the shared callbacks can tell which task an event
        // belongs to.
        put.setCallbackParam(map);

        OSSAsyncTask<PutObjectResult> task = oss.asyncPutObject(put, ossCompletedCallback);
        cloudFileOSSTask.setOssAsyncTask(task);
    }
}

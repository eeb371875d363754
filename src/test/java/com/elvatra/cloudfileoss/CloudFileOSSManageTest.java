package com.elvatra.cloudfileoss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elvatra.mvpframework.TestXApplication;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.cloudFile.CloudFileTask;
import com.elvatra.mvpframework.cloudFile.CompletedCallback;
import com.elvatra.mvpframework.cloudFile.ProgressCallback;
import com.elvatra.mvpframework.cloudFile.ProgressDialog;
import com.elvatra.mvpframework.utils.SPUtils;
import com.elvatra.mvpframework.utils.XMeatUtil;
import com.jaltarix.standin.BackendServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Cloud files through X.cloudFile() with the OSS manager, its endpoint set to the stand-in server:
 * an upload stores the bytes under the bucket and reports the file's URL, a download fetches them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestXApplication.class)
public class CloudFileOSSManageTest {

    /** What a caller hears from a task. */
    public static class Heard implements CompletedCallback, ProgressCallback {
        volatile CloudFileTask done;
        volatile Exception error;
        volatile int progress;

        public void onSuccess(CloudFileTask task) {
            done = task;
        }

        public void onFailure(CloudFileTask task, Exception e) {
            error = e;
        }

        public void onProgress(CloudFileTask task, long currentSize, long totalSize) {
            progress = task.getProgress();
        }
    }

    /** Registers the OSS manager against the stand-in, as an app does at start with its setting. */
    public static BackendServer register() {
        BackendServer server = BackendServer.shared();
        server.reset();
        SPUtils.getEditor().putString("OSS_ENDPOINT", server.url()).commit();
        CloudFileOSSManage.register(RuntimeEnvironment.getApplication());
        return server;
    }

    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    @Test
    public void uploadStoresTheBytesAndReportsTheUrlAndDownloadFetchesThem() throws Exception {
        BackendServer server = register();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        byte[] bytes = new byte[20000];
        bytes[7] = 7;
        File photo = File.createTempFile("photo", ".JPEG");
        Files.write(photo.toPath(), bytes);

        CloudFileTask upload = X.cloudFile().creatTask().setLocalPath(photo.getPath());
        ProgressDialog dialog = new ProgressDialog(activity, 0);
        upload.setProgressDialog(dialog);
        Heard heard = new Heard();
        upload.addCompletedCallback(heard);
        upload.addProgressCallback(heard);
        upload.upload();
        assertTrue(dialog.isShowing());
        assertTrue(waitFor(() -> heard.done != null));

        assertSame(upload, heard.done);
        assertTrue(upload.getCloudPath().matches("Image/\\d{4}-\\d\\d-\\d\\d/[-0-9a-f]+\\.jpg"));
        assertArrayEquals(bytes, server.object(XMeatUtil.getString("OSS_BUCKET_NAME") + "/" + upload.getCloudPath()));
        assertEquals(XMeatUtil.getString("OSS_SERVICE_URL") + upload.getCloudPath(), upload.getUrl());
        assertEquals(100, heard.progress);
        assertFalse(dialog.isShowing());

        File copy = new File(photo.getParent(), "copy-" + photo.getName());
        CloudFileTask download = X.cloudFile().creatTask().setLocalPath(copy.getPath());
        download.setCloudPath(upload.getCloudPath());
        Heard fetched = new Heard();
        download.addCompletedCallback(fetched);
        download.download();
        assertTrue(waitFor(() -> fetched.done != null));
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));

        CloudFileTask missing = X.cloudFile().creatTask().setLocalPath(copy.getPath() + ".none");
        missing.setCloudPath("Image/none.jpg");
        Heard failed = new Heard();
        missing.addCompletedCallback(failed);
        missing.download();
        assertTrue(waitFor(() -> failed.error != null));
        assertNotNull(failed.error);
    }
}

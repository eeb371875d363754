/*
 * Robolectric tests for cloud file transfer through X.cloudFile() with the OSS manager pointed at
 * a local BackendServer. setUp resets the shared server, stores its address as the OSS endpoint,
 * registers the manager, and builds an activity and an upload dialog. Each test starts work that
 * finishes off the test thread, then polls with waitFor, which idles the main looper so that
 * posted callbacks run. It then compares the stored or downloaded bytes with the source files,
 * whose distinct fill bytes show which file went where.
 */
package com.elvatra.cloudfileoss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import com.renvaren.base.utils.DialogUtils;
import com.renvaren.base.utils.cloudFile.FileUploadUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Cloud files through X.cloudFile() with the OSS manager, its endpoint set to the stand-in server:
 * an upload stores the bytes under the bucket and reports the URL, a download fetches them; the
 * upload helpers put images, zips and videos through Luban's stand-in first and report in order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestXApplication.class)
public class CloudFilesTest {
    /**
     * Shared across tests and cleared in setUp, so objects stored by one test never show up in
     * another.
     */
    private BackendServer server;
    private Activity activity;
    private Dialog dialog;
    /**
     * Set by the helpers' callbacks through result::set, possibly off the test thread; it is reset
     * to null before each helper call so a waitFor sees only the new report.
     */
    private final AtomicReference<List<String>> result = new AtomicReference<>();

    /** What a caller hears from a task. */
    public static class Heard implements CompletedCallback, ProgressCallback {
        volatile CloudFileTask done;
        volatile int progress;

        public void onSuccess(CloudFileTask task) {
            done = task;
        }

        public void onFailure(CloudFileTask task, Exception e) {
        }

        public void onProgress(CloudFileTask task, long currentSize, long totalSize) {
            progress = task.getProgress();
        }
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds after the call the loop gives up, so a missing callback makes assertTrue
        // fail instead of hanging.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // The main looper only runs posted callbacks when idled, so each poll drains it before
            // checking again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final idle runs work posted just as the condition became true, such as dismissing a
        // dialog, before the checks that follow.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    @Before
    public void setUp() {
        server = BackendServer.shared();
        server.reset();
        // as an app registers the OSS manager at start, with its endpoint setting on the stand-in
        SPUtils.getEditor().putString("OSS_ENDPOINT", server.url()).commit();
        CloudFileOSSManage.register(RuntimeEnvironment.getApplication());
        // setup() drives the activity through create, start and resume, so dialogs can be shown on
        // it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = DialogUtils.getUpload(activity);
    }

    private File file(String name, int fill) throws Exception {
        // 5000 bytes that all equal fill, so files made with different fill values can be told
        // apart by content.
        byte[] bytes = new byte[5000];
        Arrays.fill(bytes, (byte) fill);
        File file = new File(activity.getFilesDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private byte[] stored(String url) {
        String prefix = XMeatUtil.getString("OSS_SERVICE_URL");
        assertTrue(url, url.startsWith(prefix));
        // The URL minus OSS_SERVICE_URL is the object key; the server holds it under the bucket
        // name, for example bucket + "/Image/…".
        return server.object(XMeatUtil.getString("OSS_BUCKET_NAME") + "/" + url.substring(prefix.length()));
    }

    /** The helper's result has come; every check first collects, as a phone may while uploads are on their way. */
    private boolean resultThroughCollections() {
        // Forces a collection on every poll, so the test passes only if uploads finish even while
        // collections run.
        System.gc();
        return result.get() != null;
    }

    @Test
    public void uploadStoresTheBytesAndReportsTheUrlAndDownloadFetchesThem() throws Exception {
        File photo = file("photo.JPEG", 7);
        CloudFileTask upload = X.cloudFile().creatTask().setLocalPath(photo.getPath());
        ProgressDialog progress = new ProgressDialog(activity, 0);
        upload.setProgressDialog(progress);
        Heard heard = new Heard();
        upload.addCompletedCallback(heard);
        upload.addProgressCallback(heard);
        upload.upload();
        // The progress dialog is already showing when upload() returns, before any transfer has
        // finished.
        assertTrue(progress.isShowing());
        assertTrue(waitFor(() -> heard.done != null));
        assertSame(upload, heard.done);
        // Files go under Image/, then a date folder, then a hex-and-dash name; the .JPEG source
        // name comes out as .jpg.
        assertTrue(upload.getCloudPath().matches("Image/\\d{4}-\\d\\d-\\d\\d/[-0-9a-f]+\\.jpg"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), stored(upload.getUrl()));
        // The last progress report reaches 100 before success, and the dialog has been dismissed
        // by then.
        assertEquals(100, heard.progress);
        assertFalse(progress.isShowing());

        File copy = new File(photo.getParent(), "copy.jpg");
        CloudFileTask download = X.cloudFile().creatTask().setLocalPath(copy.getPath());
        // A download needs both ends: the local target set on creation and the cloud path of the
        // earlier upload.
        download.setCloudPath(upload.getCloudPath());
        Heard fetched = new Heard();
        download.addCompletedCallback(fetched);
        download.download();
        assertTrue(waitFor(() -> fetched.done != null));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void imagesAreCompressedThenUploadedInOrderAndAddressesPassThrough() throws Exception {
        File first = file("a.jpg", 1);
        File second = file("b.png", 2);
        FileUploadUtils.upLoadImgList(activity, dialog,
                Arrays.asList(first.getPath(), "http://elsewhere.example/c.jpg", second.getPath()), result::set);
        assertTrue(dialog.isShowing());
        // collections while the uploads are on their way do not stop them
        assertTrue(waitFor(this::resultThroughCollections));
        List<String> urls = result.get();
        // Each position in the result matches the same position in the input list: local files
        // become stored URLs and the remote address stays as it was.
        assertEquals("http://elsewhere.example/c.jpg", urls.get(1));
        assertArrayEquals(Files.readAllBytes(first.toPath()), stored(urls.get(0)));
        assertArrayEquals(Files.readAllBytes(second.toPath()), stored(urls.get(2)));
        assertFalse(dialog.isShowing());

        // offline, an upload fails once: the dialog closes, the user is told and nothing is reported
        SPUtils.getEditor().putString("OSS_ENDPOINT", "http://127.0.0.1:1/").commit();
        CloudFileOSSManage.register(RuntimeEnvironment.getApplication());
        result.set(null);
        FileUploadUtils.upLoadImgList(activity, dialog, Arrays.asList(first.getPath()), result::set);
        assertTrue(waitFor(() -> !dialog.isShowing()));
        assertTrue(ShadowToast.showedToast("上传失败"));
        FileUploadUtils.upLoadVideoList(activity, dialog, Arrays.asList(first.getPath(), second.getPath()), result::set);
        assertTrue(waitFor(() -> !dialog.isShowing()));
        // Neither the image list nor the video list reported anything after a failed upload; only
        // the dialog and toast reacted.
        assertEquals(null, result.get());
    }

    @Test
    public void zipReturnsTheCompressedCopiesInTheCache() throws Exception {
        File photo = file("a.jpg", 3);
        FileUploadUtils.zipImgList(activity, dialog, Arrays.asList(photo.getPath()), result::set);
        assertTrue(waitFor(() -> result.get() != null));
        File copy = new File(result.get().get(0));
        // The compressed copy is written to LubanImg under the cache directory and keeps the
        // source's bytes in this setup.
        assertEquals(new File(activity.getCacheDir(), "LubanImg"), copy.getParentFile());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void videoUploadsItsScreenshotThenTheVideo() throws Exception {
        File shot = file("shot.jpg", 4);
        File video = file("clip.mp4", 5);
        // The screenshot comes first and the video second, and the reported URLs keep that order.
        List<String> files = Arrays.asList(shot.getPath(), video.getPath());
        FileUploadUtils.upLoadVideoList(activity, dialog, files, result::set);
        assertTrue(waitFor(this::resultThroughCollections));
        List<String> urls = result.get();
        assertArrayEquals(Files.readAllBytes(shot.toPath()), stored(urls.get(0)));
        assertArrayEquals(Files.readAllBytes(video.toPath()), stored(urls.get(1)));

        result.set(null);
        FileUploadUtils.upLoadVideoList(activity, dialog, files, result::set, false);
        assertTrue(waitFor(() -> result.get() != null));
        // With the extra false argument, the screenshot's slot reports an empty string, while the
        // video is stored again under a new URL.
        assertEquals("", result.get().get(0));
        assertNotEquals(urls.get(1), result.get().get(1));
        assertArrayEquals(Files.readAllBytes(video.toPath()), stored(result.get().get(1)));
    }
}

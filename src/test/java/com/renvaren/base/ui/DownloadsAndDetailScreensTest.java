/*
 * Robolectric tests for file downloads, the keyed file cache, and the image and video detail
 * screens, fetching files from a shared BackendServer. Downloads run off the test thread, so each
 * test waits with waitFor on a value that a listener or a view later sets. Download tests reset
 * the server and initialise the DownLoadFileManagerImpl singleton with the application before
 * adding tasks. The screens are launched through their own static start methods, and the intent
 * they start is then used to build the activity.
 */
package com.renvaren.base.ui;

import static com.elvatra.cloudfileoss.CloudFilesTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.elvatra.mvpframework.TestXApplication;
import com.elvatra.mvpframework.utils.MD5;
import com.jaltarix.standin.BackendServer;
import com.renvaren.base.ui.showImageDetails.ShowImageDetailsActivity;
import com.renvaren.base.ui.showVideoDetails.ShowVideoDetailsActivity;
import com.renvaren.base.utils.dbCache.DBFileCacheEntity;
import com.renvaren.base.utils.dbCache.YDBFileCacheUtils;
import com.renvaren.base.utils.downloadFile.DownLoadFileManager;
import com.renvaren.base.utils.downloadFile.DownLoadFileManagerImpl;
import com.renvaren.base.utils.downloadFile.DownLoadFileTask;
import com.renvaren.base.utils.downloadFile.DownLoadListener;
import com.renvaren.support.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The download manager fetches a file once, keeps it by its record in the database and tells every
 * listener; the file cache keeps files by key while unchanged. The picture viewer pages and saves
 * the shown picture; the video screen plays the downloaded video or hands it to the system player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestXApplication.class)
public class DownloadsAndDetailScreensTest {

    /**
     * Keeps the last outcome and progress of one download; result is volatile so the waiting test
     * thread sees a write made from the thread that reports it.
     */
    static class Listener implements DownLoadListener {
        volatile String result;
        int progress;

        public void downSuccess(DownLoadFileTask task) {
            result = "ok";
        }

        public void downError(DownLoadFileTask task) {
            result = "error";
        }

        public void onProgress(int downlength, int length) {
            // Integer percent, e.g. 512 of 1024 gives 50; a final value of 100 means the last call
            // had downlength equal to length, and a length of 0 would throw ArithmeticException.
            progress = downlength * 100 / length;
        }
    }

    @Test
    public void fileIsDownloadedOnceKeptByItsRecordAndAMissingOneFails() throws Exception {
        BackendServer server = BackendServer.shared();
        // The server is shared across tests, so it is reset before this one uses it.
        server.reset();
        DownLoadFileManager manager = DownLoadFileManagerImpl.getInstance();
        // The singleton must be initialised with a context before tasks are added.
        manager.init(RuntimeEnvironment.getApplication());
        String url = server.url() + "files/study/guide.pdf";

        Listener first = new Listener();
        DownLoadFileTask task = new DownLoadFileTask().setUrl(url, ".pdf").addListener(first);
        manager.addTask(task);
        assertTrue(waitFor(() -> first.result != null));
        assertEquals("ok", first.result);
        assertEquals(100, first.progress);
        // The file is saved as downloadFile/<key> with the suffix passed to setUrl.
        assertTrue(task.getSavePath().endsWith("downloadFile/" + task.getKey() + ".pdf"));
        assertArrayEquals(server.object("files/study/guide.pdf"), Files.readAllBytes(new File(task.getSavePath()).toPath()));

        Listener again = new Listener();
        DownLoadFileTask repeat = new DownLoadFileTask().setUrl(url, ".pdf").addListener(again);
        manager.addTask(repeat);
        // The same URL yields the same key; the repeat task is not queued, yet its listener still
        // reports success, because the file is already there.
        assertNull(manager.getTask(repeat.getKey()));
        assertTrue(waitFor(() -> again.result != null));
        assertEquals("ok", again.result);

        // Changing only the file's modification time makes isDown false, so the check depends on
        // more than the file existing.
        new File(task.getSavePath()).setLastModified(0);
        assertFalse(repeat.isDown());

        Listener missing = new Listener();
        // No suffix is given here, and the path is missing on the server, so the listener gets
        // downError.
        manager.addTask(new DownLoadFileTask().setUrl(server.url() + "files/none.pdf").addListener(missing));
        assertTrue(waitFor(() -> missing.result != null));
        assertEquals("error", missing.result);
    }

    @Test
    public void cacheKeepsAFileByKeyWhileItIsUnchanged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        YDBFileCacheUtils.init(app);
        File report = new File(app.getFilesDir(), "report.txt");
        Files.write(report.toPath(), "第一版".getBytes(StandardCharsets.UTF_8));
        // Inserting a path with no file behind it is refused.
        assertFalse(YDBFileCacheUtils.insert("report", new File(app.getFilesDir(), "none.txt").getPath()));
        // The file is moved into the cache directory under its key, so the original path no longer
        // exists.
        assertTrue(YDBFileCacheUtils.insert("report", report.getPath()));

        File cached = new File(YDBFileCacheUtils.getCacheDir(), "report");
        assertFalse(report.exists());
        DBFileCacheEntity entity = YDBFileCacheUtils.getExistDBFileCacheEntity("report");
        assertEquals(cached.getPath(), entity.getFilePath());

        // A timestamp 5 seconds later alone still counts as a cache hit, while rewriting the
        // contents on the next lines does not.
        cached.setLastModified(entity.getFileTime() + 5000);
        assertTrue(YDBFileCacheUtils.isExistCache("report"));
        Files.write(cached.toPath(), "第二版".getBytes(StandardCharsets.UTF_8));
        assertFalse(YDBFileCacheUtils.isExistCache("report"));
        // After deletion the record can no longer be queried.
        assertTrue(YDBFileCacheUtils.delete("report"));
        assertNull(YDBFileCacheUtils.query("report"));
    }

    @Test
    public void imageViewerPagesAndSavesTheShownPicture() throws Exception {
        // Saving writes to the public DCIM directory, which needs external storage reported as
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String[] pictures = new String[3];
        for (int i = 0; i < 3; i++) {
            File picture = new File(caller.getFilesDir(), i + ".jpg");
            // Each file's first byte is its own index, so the saved copy can be traced back to
            // picture 2.
            Files.write(picture.toPath(), new byte[]{(byte) i, 1, 2});
            pictures[i] = picture.getPath();
        }
        // Start index 1 shows as "2/3", because the counter is 1-based.
        ShowImageDetailsActivity.startActivity(caller, pictures, 1);
        ActivityController<ShowImageDetailsActivity> controller = Robolectric.buildActivity(ShowImageDetailsActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        ShowImageDetailsActivity viewer = controller.get();
        TextView number = viewer.findViewById(R.id.tv_num);
        assertEquals("2/3", number.getText().toString());
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        assertEquals("3/3", number.getText().toString());

        // The long-press menu saves the picture on the current page, pictures[2], as the bytes {2,
        // 1, 2} checked below show.
        pager.getChildAt(0).performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView save = menu.getContentView().findViewById(R.id.textView_value);
        assertEquals("保存", save.getText().toString());
        save.performClick();
        // The saved name is the MD5 of the source path plus ".png".
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), MD5.md5(pictures[2]) + ".png");
        assertTrue(waitFor(() -> ShadowToast.showedToast("已保存到:" + saved.getPath())));
        assertArrayEquals(new byte[]{2, 1, 2}, Files.readAllBytes(saved.toPath()));

        // a rotation recreates the screen, which still shows the same picture among the three
        controller.recreate();
        // The counter survives recreation, so the current page is restored rather than reset to
        // the start index.
        assertEquals("3/3", ((TextView) controller.get().findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void videoScreenPlaysTheDownloadedFileOrHandsOffToThePlayer() throws Exception {
        BackendServer server = BackendServer.shared();
        server.reset();
        DownLoadFileManagerImpl.getInstance().init(RuntimeEnvironment.getApplication());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String video = server.url() + "files/video/lesson-1.mp4";

        // The array holds the thumbnail first and the video URL second.
        ShowVideoDetailsActivity.startActivityThis(caller, new String[]{"thumb.jpg", video});
        ShowVideoDetailsActivity screen = Robolectric.buildActivity(ShowVideoDetailsActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // A "资源下载中" progress dialog is shown while the video is fetched.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString().startsWith("资源下载中"));
        VideoView player = screen.findViewById(R.id.video_view);
        // The player gets a local file path only after the download finishes, and that file holds
        // exactly the server's bytes.
        assertTrue(waitFor(() -> shadowOf(player).getVideoURIString() != null));
        assertArrayEquals(server.object("files/video/lesson-1.mp4"),
                Files.readAllBytes(new File(shadowOf(player).getVideoURIString()).toPath()));

        // Registers the extension's MIME type so the hand-off intent can carry the type video/mp4.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        // The comma-joined form does not open the screen; it starts an ACTION_VIEW intent on the
        // video URL for the system player.
        ShowVideoDetailsActivity.startActivity(caller, "thumb.jpg," + video);
        Intent play = shadowOf(caller).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(video, play.getDataString());
        assertEquals("video/mp4", play.getType());
    }
}

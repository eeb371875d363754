package com.renvaren.base.utils.downloadFile;

import static com.elvatra.cloudfileoss.CloudFileOSSManageTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elvatra.mvpframework.TestXApplication;
import com.jaltarix.standin.BackendServer;
import com.renvaren.base.utils.dbCache.DBFileCacheEntity;
import com.renvaren.base.utils.dbCache.YDBFileCacheUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The download manager fetches a file once, keeps it by its record in the database and reports to
 * every listener; the file cache keeps files by key and checks they are unchanged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestXApplication.class)
public class DownLoadFileManagerTest {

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
            progress = downlength * 100 / length;
        }
    }

    @Test
    public void fileIsDownloadedOnceKeptByItsRecordAndAMissingOneFails() throws Exception {
        BackendServer server = BackendServer.shared();
        server.reset();
        DownLoadFileManager manager = DownLoadFileManagerImpl.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        String url = server.url() + "files/study/guide.pdf";

        Listener first = new Listener();
        DownLoadFileTask task = new DownLoadFileTask().setUrl(url, ".pdf").addListener(first);
        manager.addTask(task);
        assertTrue(waitFor(() -> first.result != null));
        assertEquals("ok", first.result);
        assertEquals(100, first.progress);
        assertTrue(task.getSavePath().endsWith("downloadFile/" + task.getKey() + ".pdf"));
        assertArrayEquals(server.object("files/study/guide.pdf"), Files.readAllBytes(new File(task.getSavePath()).toPath()));

        Listener again = new Listener();
        DownLoadFileTask repeat = new DownLoadFileTask().setUrl(url, ".pdf").addListener(again);
        manager.addTask(repeat);
        assertNull(manager.getTask(repeat.getKey()));
        assertTrue(waitFor(() -> again.result != null));
        assertEquals("ok", again.result);

        new File(task.getSavePath()).setLastModified(0);
        assertFalse(repeat.isDown());

        Listener missing = new Listener();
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
        assertFalse(YDBFileCacheUtils.insert("report", new File(app.getFilesDir(), "none.txt").getPath()));
        assertTrue(YDBFileCacheUtils.insert("report", report.getPath()));

        File cached = new File(YDBFileCacheUtils.getCacheDir(), "report");
        assertFalse(report.exists());
        DBFileCacheEntity entity = YDBFileCacheUtils.getExistDBFileCacheEntity("report");
        assertEquals(cached.getPath(), entity.getFilePath());

        cached.setLastModified(entity.getFileTime() + 5000);
        assertTrue(YDBFileCacheUtils.isExistCache("report"));
        Files.write(cached.toPath(), "第二版".getBytes(StandardCharsets.UTF_8));
        assertFalse(YDBFileCacheUtils.isExistCache("report"));
        assertTrue(YDBFileCacheUtils.delete("report"));
        assertNull(YDBFileCacheUtils.query("report"));
    }
}

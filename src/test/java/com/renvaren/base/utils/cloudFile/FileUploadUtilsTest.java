package com.renvaren.base.utils.cloudFile;

import static com.elvatra.cloudfileoss.CloudFileOSSManageTest.register;
import static com.elvatra.cloudfileoss.CloudFileOSSManageTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.elvatra.mvpframework.TestXApplication;
import com.elvatra.mvpframework.utils.XMeatUtil;
import com.jaltarix.standin.BackendServer;
import com.renvaren.base.utils.DialogUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Images, zips and videos go through Luban's stand-in into the cache and up through X.cloudFile()
 * (the OSS manager against the stand-in server); the callback gets the results in input order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestXApplication.class)
public class FileUploadUtilsTest {
    private BackendServer server;
    private Activity activity;
    private Dialog dialog;
    private final AtomicReference<List<String>> result = new AtomicReference<>();

    @Before
    public void setUp() {
        server = register();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = DialogUtils.getUpload(activity);
    }

    private File file(String name, int fill) throws Exception {
        byte[] bytes = new byte[5000];
        Arrays.fill(bytes, (byte) fill);
        File file = new File(activity.getFilesDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private byte[] stored(String url) {
        String prefix = XMeatUtil.getString("OSS_SERVICE_URL");
        assertTrue(url, url.startsWith(prefix));
        return server.object(XMeatUtil.getString("OSS_BUCKET_NAME") + "/" + url.substring(prefix.length()));
    }

    @Test
    public void imagesAreCompressedThenUploadedInOrderAndAddressesPassThrough() throws Exception {
        File first = file("a.jpg", 1);
        File second = file("b.png", 2);
        FileUploadUtils.upLoadImgList(activity, dialog,
                Arrays.asList(first.getPath(), "http://elsewhere.example/c.jpg", second.getPath()), result::set);
        assertTrue(dialog.isShowing());
        assertTrue(waitFor(() -> result.get() != null));
        List<String> urls = result.get();
        assertEquals("http://elsewhere.example/c.jpg", urls.get(1));
        assertArrayEquals(Files.readAllBytes(first.toPath()), stored(urls.get(0)));
        assertArrayEquals(Files.readAllBytes(second.toPath()), stored(urls.get(2)));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void zipReturnsTheCompressedCopiesInTheCache() throws Exception {
        File photo = file("a.jpg", 3);
        FileUploadUtils.zipImgList(activity, dialog, Arrays.asList(photo.getPath()), result::set);
        assertTrue(waitFor(() -> result.get() != null));
        File copy = new File(result.get().get(0));
        assertEquals(new File(activity.getCacheDir(), "LubanImg"), copy.getParentFile());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(copy.toPath()));
        String bucket = XMeatUtil.getString("OSS_BUCKET_NAME");
        assertTrue(server.objects().keySet().stream().noneMatch(key -> key.startsWith(bucket)));
    }

    @Test
    public void videoUploadsItsScreenshotThenTheVideo() throws Exception {
        File shot = file("shot.jpg", 4);
        File video = file("clip.mp4", 5);
        FileUploadUtils.upLoadVideoList(activity, dialog, Arrays.asList(shot.getPath(), video.getPath()), result::set);
        assertTrue(waitFor(() -> result.get() != null));
        List<String> urls = result.get();
        assertArrayEquals(Files.readAllBytes(shot.toPath()), stored(urls.get(0)));
        assertArrayEquals(Files.readAllBytes(video.toPath()), stored(urls.get(1)));

        result.set(null);
        FileUploadUtils.upLoadVideoList(activity, dialog, Arrays.asList(shot.getPath(), video.getPath()), result::set, false);
        assertTrue(waitFor(() -> result.get() != null));
        assertEquals("", result.get().get(0));
        assertNotEquals(urls.get(1), result.get().get(1));
        assertArrayEquals(Files.readAllBytes(video.toPath()), stored(result.get().get(1)));
    }
}

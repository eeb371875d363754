/*
 * Drives the framework's helper classes under Robolectric the way calling code uses them, one test
 * per group: cache sizing and clearing, fingerprint checks, sound playback, preferences,
 * permission requests, the media pickers, the paged list controller, countdowns, web view setup,
 * JSON, meta-data, resources, toasts, and string, map and zoom helpers. Each test builds its
 * inputs through Robolectric shadows. It then asserts only on what the helper leaves behind, such
 * as started intents, shown dialogs, player states or adapter data. Every test starts from the
 * application and a freshly set-up Activity from setUp. Where a result arrives after the call
 * returns, the test polls with waitFor.
 */
package com.renvaren.base.utils;

import static com.elvatra.cloudfileoss.CloudFilesTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.fingerprint.FingerprintManager;
import android.app.KeyguardManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elvatra.mvpframework.TestXApplication;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.BPageJController;
import com.elvatra.mvpframework.utils.CountdownUtil;
import com.elvatra.mvpframework.utils.WebUtils;
import com.elvatra.mvpframework.utils.WebViewUtils;
import com.elvatra.mvpframework.utils.XJsonUtils;
import com.elvatra.mvpframework.utils.XMeatUtil;
import com.elvatra.mvpframework.utils.XPermissionUtil;
import com.elvatra.mvpframework.utils.XPermissionUtilOld;
import com.elvatra.mvpframework.utils.XResUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.camera.RxUtils;
import com.elvatra.mvpframework.view.recyclerView.DefaultHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvaren.base.utils.media.MediaPlayerLoopUtlis;
import com.renvaren.base.utils.media.MediaPlayerUtlis;
import com.renvaren.base.utils.storage.SharedPreferencesUtils;
import com.renvaren.support.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The framework's utilities as callers use them, one group of checks each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestXApplication.class)
public class CallerUtilitiesTest {
    private Application app;
    /**
     * A created, started and resumed Activity, needed by the helpers that request permissions,
     * start activities for a result or inflate views.
     */
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void cacheIsSizedAndCleared() throws Exception {
        // The nested directory shows that the size sum and the delete both walk subdirectories,
        // not just the top of the cache directory.
        File nested = new File(app.getCacheDir(), "img/a");
        nested.mkdirs();
        Files.write(new File(nested, "1.jpg").toPath(), new byte[300]);
        Files.write(new File(app.getCacheDir(), "2.txt").toPath(), new byte[200]);
        // The two files add up to 300 + 200 = 500 bytes, and the assert uses >= because the cache
        // directory may hold other content too.
        assertTrue(ClearCacheUtils.getCacheSize(app, null) >= 500);
        // After the delete, the nested directory is gone and the size drops to exactly 0, so the
        // whole cache tree is removed.
        assertTrue(ClearCacheUtils.deleteCacheDirectory(app, null));
        assertFalse(nested.exists());
        assertEquals(0, ClearCacheUtils.getCacheSize(app, null));
    }

    @Test
    public void fingerprintIsCheckedAndAuthenticated() {
        // Nothing has been faked yet, so the check fails.
        assertFalse(FingerprintUtils.checkAuthenticate(app));
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        // Once hardware, one enrolled fingerprint and a secure keyguard are all faked, the check
        // passes.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        assertTrue(FingerprintUtils.checkAuthenticate(app));
        List<String> heard = new ArrayList<>();
        FingerprintUtils.startAuthenticate(app, new FingerprintManager.AuthenticationCallback() {
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                heard.add("ok");
            }
        });
        // The shadow reports success to the callback that startAuthenticate registered, which is
        // how "ok" reaches the list.
        fingerprints.authenticationSucceeds();
        assertEquals(Collections.singletonList("ok"), heard);
    }

    @Test
    public void soundsPlayOneAtATimeAndLoopUntilStopped() throws Exception {
        int sound = R.mipmap.ic_jiazaizhong;
        // Gives the shadow players a one-second entry with no preparation delay for this resource
        // URI, so a player created for the sound can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<>());
        // Records every MediaPlayer the shadows create, in creation order, so later asserts can
        // reach players that the helpers hold internally.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        assertTrue(MediaPlayerUtlis.play(app, sound));
        assertTrue(MediaPlayerUtlis.play(app, sound));
        // The second play ended the first player (state END) and started a new one, so the earlier
        // sound is not left playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(players.get(1).isPlaying());
        MediaPlayerUtlis.stop();

        // A named instance of the looping helper, separate from the one-shot helper above, so its
        // player is the third one created.
        MediaPlayerLoopUtlis loop = MediaPlayerLoopUtlis.getInstance("alarm");
        loop.play(app, sound);
        // The test waits with waitFor for the loop player to be created and playing, instead of
        // asserting right after play returns.
        assertTrue(waitFor(() -> players.size() == 3 && players.get(2).isPlaying()));
        assertTrue(players.get(2).isLooping());
        loop.stop();
        // Stopping the loop takes the player to END; this state is also awaited rather than
        // asserted at once.
        assertTrue(waitFor(() -> shadowOf(players.get(2)).getState() == ShadowMediaPlayer.State.END));
    }

    @Test
    public void preferencesKeepWhatWasSaved() {
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getSharedPreferencesUtils(app, "settings");
        // The && chain stops at the first save that returns false, and that also fails the assert.
        assertTrue(prefs.save("name", "张三") && prefs.save("on", true) && prefs.save("count", 5L)
                && prefs.saveBytes("key", new byte[]{1, 2, 3}));
        // Each typed read returns what was saved, and reading a key that was never saved as a long
        // gives -1.
        assertEquals("张三 true 5 -1", prefs.readS("name") + " " + prefs.readB("on") + " " + prefs.readL("count") + " " + prefs.readL("none"));
        assertArrayEquals(new byte[]{1, 2, 3}, prefs.readBytes("key"));
    }

    @Test
    public void permissionHelpersRequestThenRunOrExplain() {
        XPermissionUtil permission = XPermissionUtil.build(activity);
        permission.callPhone("12345");
        // The helper asks for CALL_PHONE before dialing, and the call happens only in the result
        // callback below.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Passing a granted result with request code 0 makes the helper start an ACTION_CALL
        // intent for tel: plus the number it was given.
        permission.onRequestPermissionsResult(activity, 0, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:12345", call.getAction() + " " + call.getDataString());

        List<String> ran = new ArrayList<>();
        // The runnable is held until the permission result arrives; the list is checked only after
        // that result.
        permission.sendSMS(() -> ran.add("sms"));
        assertEquals(Manifest.permission.SEND_SMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        permission.onRequestPermissionsResult(activity, 0, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Collections.singletonList("sms"), ran);
        permission.storage(() -> ran.add("storage"));
        // The storage helper asks for exactly one permission, WRITE_EXTERNAL_STORAGE.
        assertEquals(Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        ran.clear();
        // With the rejection prompt on, a denied result opens an alert that tells the user to
        // enable the camera in settings, and the camera runnable is not run.
        permission.setRejectionPrompt(true);
        permission.camera(() -> ran.add("camera"));
        permission.onRequestPermissionsResult(activity, 0, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("相机权限已被拒绝，请在设置中打开", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(ran.isEmpty());

        // The older API reports through OnNext with separate next and cancel paths.
        XPermissionUtilOld old = XPermissionUtilOld.build(activity);
        XPermissionUtilOld.OnNext next = new XPermissionUtilOld.OnNext() {
            public void onNext() {
                ran.add("next");
            }

            public void onCancel() {
                ran.add("cancel");
            }
        };
        // SEND_SMS was granted above, so onNext runs at once without a new request.
        old.sendSMS(next);
        assertEquals(Collections.singletonList("next"), ran);
        ran.clear();
        old.checkRun(next, Manifest.permission.RECORD_AUDIO);
        // When the system would still show a rationale, a denial counts as a plain refusal and
        // goes to onCancel.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        old.onRequestPermissionsResult(activity, 0, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Collections.singletonList("cancel"), ran);
        // With no rationale left, a denial makes the helper open a dialog whose positive button
        // leads to the app's settings page.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        old.onRequestPermissionsResult(activity, 0, new int[]{PackageManager.PERMISSION_DENIED});
        // Clears earlier started intents so the next one read is the intent from the button click.
        shadowOf(activity).clearNextStartedActivities();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's follow-up work may be posted to the main looper, so it is drained before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** MediaStore as far as the thumbnail lookup reads it: video 5 at /sdcard/v.mp4 has a thumbnail. */
    public static class Media extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI path tells the two lookups apart: only thumbnail URIs contain "thumbnails".
            boolean thumbnails = uri.getPath().contains("thumbnails");
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any other argument gives an empty cursor. Each row holds one value, so the caller's
            // projection must name exactly one column, or MatrixCursor.addRow throws.
            if (args[0].equals(thumbnails ? "5" : "/sdcard/v.mp4")) {
                cursor.addRow(new Object[]{thumbnails ? "/sdcard/thumb5.jpg" : 5});
            }
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void otherPickersReturnTheEditedPathsAndVideoFacts() throws Exception {
        // The shared picker helper; each picker call below leaves a pending callback that its
        // onActivityResult answers.
        RxUtils rx = X.rx();
        List<List<String>> got = new ArrayList<>();
        RxUtils.RxCallbackMultiple callback = got::add;
        // Three different picker entry points; each one must open a picker activity for a result
        // and report through the same callback.
        Runnable[] pickers = {() -> rx.selectRadioCrop(activity, callback),
                () -> rx.selectMultipleVideo(activity, 3, Arrays.asList("/sdcard/old.mp4"), callback),
                () -> rx.pictureSelector(activity, callback).forResult(PictureConfig.CHOOSE_REQUEST)};
        // One item was compressed and the other was cut, so each has a second path that the
        // reported list is expected to use instead of its original path.
        LocalMedia compressed = new LocalMedia();
        compressed.setPath("/sdcard/a.jpg");
        compressed.setCompressed(true);
        compressed.setCompressPath("/cache/a-small.jpg");
        LocalMedia cut = new LocalMedia();
        cut.setPath("/sdcard/b.jpg");
        cut.setCut(true);
        cut.setCutPath("/cache/b-cut.jpg");
        for (Runnable picker : pickers) {
            Thread.sleep(810); // the picker ignores an open within 800 ms of the last one
            picker.run();
            // The picker was started for a result, and its request code is echoed back so the
            // helper matches the result to the pending callback.
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            rx.onActivityResult(started.requestCode, Activity.RESULT_OK,
                    PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(compressed, cut))));
        }
        // Each of the three pickers reported exactly once.
        assertEquals(pickers.length, got.size());
        // For the last picker, the compressed item reports its compress path and the cut item
        // reports its cut path, in the order they were picked.
        assertEquals(Arrays.asList("/cache/a-small.jpg", "/cache/b-cut.jpg"), got.get(pickers.length - 1));

        // Registers the fake provider under the "media" authority, the one MediaStore content URIs
        // use, so the thumbnail lookup reads from it.
        Robolectric.setupContentProvider(Media.class, "media");
        // The lookup first maps the path to id 5 and then finds the thumbnail for id 5, which is
        // "/sdcard/thumb5.jpg".
        assertEquals("/sdcard/thumb5.jpg", rx.getVideoThumbnails("/sdcard/v.mp4"));
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/v.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
        // The duration metadata "1500" is read back as 1500 milliseconds.
        assertEquals(1500, rx.getVideoDuration("/sdcard/v.mp4"));
        // A file with no duration metadata gives 0 instead of failing.
        assertEquals(0, rx.getVideoDuration("/sdcard/no-duration.mp4"));
        // a video that gives no frame: no thumbnail is written, and the caller makes its own
        assertFalse(new File(rx.getVideoThumbnails("/sdcard/broken.mp4")).exists());
    }

    /**
     * Wraps a payload in a CommonEntity with code 200, the reply shape the list controller's
     * onNext is fed.
     */
    private static CommonEntity reply(Object data) {
        CommonEntity entity = new CommonEntity();
        entity.setCode(200);
        entity.setData(data);
        return entity;
    }

    /**
     * Builds one page of a paged reply, giving its page number, total page count and rows.
     */
    private static PageEntity<String> page(int page, int total, String... rows) {
        PageEntity<String> data = new PageEntity<>();
        data.setPage(page);
        data.setTotalPage(total);
        data.setData(Arrays.asList(rows));
        return data;
    }

    @Test
    public void listControllerAndListHelpersWorkOnTheShownData() {
        XRecyclerView list = new XRecyclerView(activity, null);
        // Two holders are bound so that index 1 exists. With setType(1), the replies below end up
        // in getData(1).
        list.getAdapter().bindHolder(new DefaultHolder());
        list.getAdapter().bindHolder(new DefaultHolder());
        BPageJController controller = new BPageJController(list).setType(1);
        List<Integer> asked = new ArrayList<>();
        // The request lambda records each page number it is asked for instead of doing network
        // work.
        controller.setRequest((page, observer) -> asked.add(page));
        controller.refresh();
        controller.onNext(reply(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("a", "b"), list.getAdapter().getData(1));
        // After a plain list reply, loading more returns false because there is no next page.
        assertFalse(controller.onBGARefreshLayoutBeginLoadingMore(list));
        controller.onNext(reply(page(1, 2, "p1")));
        // Page 1 of 2 allows loading more, and that call asks for page 2.
        assertTrue(controller.onBGARefreshLayoutBeginLoadingMore(list));
        controller.onNext(reply(page(2, 2, "p2")));
        // The page 2 rows are appended to page 1, not put in its place, and pages 1 and 2 were
        // each requested once.
        assertEquals(Arrays.asList("p1", "p2"), list.getAdapter().getData(1));
        assertEquals(Arrays.asList(1, 2), asked);

        Object item = list.getAdapter().getData(1).get(1);
        // The item is found at index 1 in holder 1's data.
        assertEquals(1, XRecyclerViewUtils.getPosition(list, item, 1));
        XRecyclerViewUtils.clearData(list, 1);
        assertTrue(list.getAdapter().getData(1).isEmpty());
    }

    @Test
    public void countdownDisablesTheButtonAndCountsDown() throws Exception {
        TextView code = new TextView(activity);
        code.setHint("获取验证码");
        // The hint is set before the countdown starts. The template is applied to later ticks, not
        // to the first one shown.
        new CountdownUtil(code).setCountdownTemplate("%d秒").startCountdown();
        // The countdown first shows 60 with no template, and the view is disabled so it can't be
        // tapped again while counting.
        assertEquals("60", code.getText().toString());
        assertFalse(code.isEnabled());
        // One second later the template turns 59 into "59秒"; this is awaited because the tick
        // comes after the call returns.
        assertTrue(waitFor(() -> "59秒".equals(code.getText().toString())));
    }

    @Test
    public void webViewsAreSetUpAndKeepLinksInside() {
        // setWebSetting returns the view it was given, already set up, so the call can be chained.
        WebView page = WebUtils.setWebSetting(new WebView(activity));
        assertTrue(page.getSettings().getJavaScriptEnabled() && page.getSettings().getDomStorageEnabled());
        WebView inApp = new WebView(activity);
        WebViewUtils.seWebSettingst(inApp);
        assertEquals("UTF-8", inApp.getSettings().getDefaultTextEncodingName());
        WebViewClient client = shadowOf(inApp).getWebViewClient();
        // The client returns true for an http(s) link and loads it in this same view.
        assertTrue(client.shouldOverrideUrlLoading(inApp, "https://a.example/x"));
        // A tel: link is also handled, but it does not replace the loaded URL, which is still the
        // https link below.
        assertTrue(client.shouldOverrideUrlLoading(inApp, "tel:12345"));
        assertEquals("https://a.example/x", shadowOf(inApp).getLastLoadedUrl());
    }

    /**
     * Public fields with no setters, so the JSON mapper binds them directly.
     */
    public static class Sample {
        public List<String> tags;
        public Sample child;
    }

    @Test
    public void jsonMetaDataResourcesAndToasts() throws Exception {
        assertEquals("[1,2]", XJsonUtils.toJSONArray(new int[]{1, 2}).toString());
        // A plain ObjectMapper would fail on each of these three inputs. This mapper turns the
        // single "a" into a one-item list, reads the empty string as a null object and skips the
        // unknown "other".
        Sample sample = XJsonUtils.getObjectMapper().readValue("{\"tags\":\"a\",\"child\":\"\",\"other\":1}", Sample.class);
        assertEquals(Collections.singletonList("a"), sample.tags);
        assertNull(sample.child);

        // Expects the value set up under this meta-data key, and null for a key that is absent.
        assertEquals("placeholder-bucket", XMeatUtil.getString("OSS_BUCKET_NAME"));
        assertNull(XMeatUtil.getString("NO_SUCH_KEY"));

        // The attribute is resolved through the activity's theme, and the test expects the color
        // that theme assigns to colorPrimary.
        assertEquals(0xFFD7261E, XResUtil.getAttrColor(activity, R.attr.colorPrimary));
        assertEquals(app.getResources().getColor(R.color.red), XResUtil.getColor(app, R.color.red));

        XToastUtil.showError("提交失败");
        // showError uses a custom toast view, so the message is read from its text_toast view and
        // not from a plain toast text.
        assertEquals("提交失败", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast)).getText().toString());
        // Shows a toast from a thread other than the main one. join only ensures that the call was
        // made, so the toast is awaited afterwards.
        Thread worker = new Thread(() -> XToastUtil.showToastInThread("后台完成"));
        worker.start();
        worker.join();
        assertTrue(waitFor(() -> ShadowToast.showedToast("后台完成")));

        RuntimeEnvironment.setQualifiers("+xhdpi");
        // At xhdpi the density is 2, so 15dp becomes 15 × 2 = 30 pixels.
        assertEquals(30, XResUtil.getDimensionDp(app, R.dimen.padding_default_15dp));
    }

    @Test
    public void stringMapAndZoomHelpers() {
        Map<String, Object> map = new HashMap<>();
        map.put("a", 1);
        // A present value is turned into its string, while a missing key and a null map both give
        // an empty string.
        assertEquals("1||", HashMapUtils.getString(map, "a") + "|" + HashMapUtils.getString(map, "b") + "|" + HashMapUtils.getString(null, "a"));

        // Empty pieces from the leading, doubled and trailing commas are dropped.
        assertArrayEquals(new String[]{"a", "b", "c"}, MyString.SplitByStringBuilder(",a,,b,c,", ","));
        // a lone separator, a separator run and the text after the last separator
        assertArrayEquals(new String[0], MyString.SplitByStringBuilder(",", ","));
        assertArrayEquals(new String[0], MyString.SplitByStringBuffer(",", ","));
        // The first "aa" match starts at index 1, leaving "x" before it and "ay" after it.
        assertArrayEquals(new String[]{"x", "ay"}, MyString.SplitByStringBuilder("xaaay", "aa"));
        assertArrayEquals(new String[]{"x", "ay"}, MyString.SplitByStringBuffer("xaaay", "aa"));
        // "a---b" splits at the first "--", leaving "a" and "-b".
        assertArrayEquals(new String[]{"a", "-b"}, MyString.SplitByString("a---b", "--"));
        assertArrayEquals(new String[]{"a", "b"}, MyString.SplitByList("a,b", ","));
        // splitQQ also drops the blank " " piece, and a string with no separator comes back whole
        // as one item.
        assertArrayEquals(new String[]{"a", "b"}, MyString.splitQQ("a, ,b", ","));
        assertArrayEquals(new String[]{"ab"}, MyString.splitQQ("ab", ","));
        // The lowercase hex MD5 digest of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MyString.MD5Encode("abc"));

        // A blank string is replaced by the default.
        assertEquals("无", YStringUtils.getReplaceNullStr("  ", "无"));
        assertEquals("a.jpg", YStringUtils.getFirstImg("a.jpg,b.jpg"));
        // The entities are unescaped into markup and the tags are then stripped, leaving the text;
        // trim allows for whitespace around it.
        assertEquals("标题", YStringUtils.getHtmlString("&lt;p&gt;标题&lt;/p&gt;").trim());
        // Only the first of the comma-separated images is used, prefixed with LOCAL_SERVER_URL.
        assertEquals(com.elvatra.mvpframework.http.BaseApi.LOCAL_SERVER_URL + "up/a.jpg", YStringUtils.getNewImgUrl("up/a.jpg,up/b.jpg"));

        // A 300×200 image already fits inside 1000×1000, so it keeps its size.
        assertArrayEquals(new double[]{300, 200}, ZoomRangeUtils.zoomMin(300, 200, 1000, 1000), 0.001);
        // 500×250 is scaled by 2 to 1000×500, filling the width while keeping the 2:1 ratio.
        assertArrayEquals(new double[]{1000, 500}, ZoomRangeUtils.zoomMax(500, 250, 1000, 1000), 0.001);
    }
}

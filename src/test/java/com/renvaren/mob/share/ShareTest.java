/*
 * Tests that each share or log-in request ends in an Android share sheet, no sheet, or a "授权失败"
 * answer. Every share is read back through nextShare(), which takes the next started activity from
 * Robolectric's queue and unpacks it into chooser title, subject and text. The chooser title is
 * the platform name, and the text is the message, a newline, then the link. Shares with a web
 * image are checked for their download into the app's cache. The module tests drive the same paths
 * through the numeric share and log-in types.
 */
package com.renvaren.mob.share;

import static com.jaltarix.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.jaltarix.app.AppTestSupport;
import com.jaltarix.standin.BackendServer;
import com.renvaren.mob.utils.share.SharePlatformUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Sharing to each platform through SharePlatformUtils and the share modules, and the third-party
 * log-in through ShareLoginUtils. The platforms are services and are not rebuilt: a share reaches
 * the system's share sheet, named by the platform; a log-in answers "not signed in".
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Only placed into the shared text; no test here fetches it.
     */
    private static final String LINK = "http://127.0.0.1/pages/party.html";

    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through its full start, so it can start the share sheet;
        // starts made through it are read back through the application's shadow in nextShare().
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The share sheet started since the last call: {chooser title, subject, text}. */
    private String[] nextShare() {
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // getNextStartedActivity removes what it returns, so null means nothing was started since
        // the previous call.
        if (chooser == null) {
            return null;
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // String.valueOf turns the chooser title into a String, so a missing title would read as
        // "null", not null; the subject and text stay null when absent.
        return new String[]{String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)),
                send.getStringExtra(Intent.EXTRA_SUBJECT), send.getStringExtra(Intent.EXTRA_TEXT)};
    }

    @Test
    public void shareToEachPlatformShowsItsShareWithTitleTextAndLink() {
        for (String platform : new String[]{QQ.NAME, QZone.NAME, Wechat.NAME, WechatMoments.NAME}) {
            SharePlatformUtils.startShare(activity, platform, "主题党日", LINK, "", "一起来学习");
            // For QQ the expected triple is {QQ.NAME, "主题党日", "一起来学习\n" + LINK}; the image
            // argument is empty, so the share starts at once.
            assertArrayEquals(platform, new String[]{platform, "主题党日", "一起来学习\n" + LINK}, nextShare());
        }
        // Facebook shares the text and link without a title
        SharePlatformUtils.startShare(activity, Facebook.NAME, "主题党日", LINK, "", "一起来学习");
        // A null subject is what shows that no title was attached.
        assertArrayEquals(new String[]{Facebook.NAME, null, "一起来学习\n" + LINK}, nextShare());
        // an unknown platform shows nothing and does not block the next share
        SharePlatformUtils.startShare(activity, "Weibo", "主题党日", LINK, "", "一起来学习");
        // Nothing was queued for the unknown name, yet the QQ share right after, with a local
        // image path, still reaches the sheet.
        assertNull(nextShare());
        SharePlatformUtils.startShare(activity, QQ.NAME, "主题党日", LINK, "/sdcard/a.jpg", "一起来学习");
        assertEquals(QQ.NAME, nextShare()[0]);
    }

    @Test
    public void aWebImageIsDownloadedFirstAndSharesMeanwhileAreDropped() throws Exception {
        BackendServer server = AppTestSupport.server();
        SharePlatformUtils.startShare(activity, Wechat.NAME, "主题党日", LINK, server.url() + "img/article.png", "一起来学习");
        // pending: this one is dropped
        SharePlatformUtils.startShare(activity, QQ.NAME, "其他", LINK, "", "其他");
        List<String[]> shares = new ArrayList<>();
        // waitFor polls until the deferred WeChat share, sent once its image is downloaded,
        // appears; each share found is kept.
        assertTrue(waitFor(() -> {
            String[] share = nextShare();
            if (share != null) {
                shares.add(share);
            }
            return !shares.isEmpty();
        }));
        // Running the main looper's pending tasks would surface a late QQ share; the null check
        // after it shows that share was dropped, not merely delayed.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextShare());
        assertEquals(Wechat.NAME, shares.get(0)[0]);
        // Exactly one file is cached, and its bytes match the served image.
        File[] cached = new File(app.getCacheDir(), "mobShareCache").listFiles();
        assertEquals(1, cached.length);
        assertArrayEquals(server.object("img/article.png"), Files.readAllBytes(cached[0].toPath()));
    }

    @Test
    public void shareModulesShareByTypeAndLogInAnswersTheCallbackNotSignedIn() {
        ShareModule module = new ShareModule(new ReactApplicationContext(app));
        // Type 1 maps to QZone, with the same subject and text as startShare.
        module.share(1, "主题党日", LINK, "", "一起来学习");
        assertArrayEquals(new String[]{QZone.NAME, "主题党日", "一起来学习\n" + LINK}, nextShare());
        // With no arguments the module shares to QQ under the fixed title "标题111"; only the
        // platform and title are checked.
        module.showShare();
        String[] share = nextShare();
        assertEquals(QQ.NAME, share[0]);
        assertEquals("标题111", share[1]);
        MobShareUtils.share(activity, 3, "主题党日", LINK, "", "一起来学习");
        assertEquals(WechatMoments.NAME, nextShare()[0]);

        // The activity is handed to ShareModule before login; no login without it is tested.
        ShareModule.initActivity(activity);
        List<Object[]> answers = new ArrayList<>();
        // Log-in type 2 calls the callback right away, exactly once, with {false, "授权失败"}, and
        // shows the same words as a toast.
        module.login(2, args -> answers.add(args));
        assertEquals(1, answers.size());
        assertArrayEquals(new Object[]{false, "授权失败"}, answers.get(0));
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());

        // Clears the earlier toast, so the check below can only pass on a toast shown by
        // MobShareUtils.login.
        ShadowToast.reset();
        MobShareUtils.login(activity, 0);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
    }
}

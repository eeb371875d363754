/*
 * Drives MainActivity after a log-in as liming through the log-in screen and checks it against the
 * BackendServer's data. The tab dots must follow the server's to-do lists, the fence values must
 * land in MainActivity's statics and preferences, a newer version must be offered, downloaded and
 * handed to the installer, and Back must leave only on a quick second press. Tests change the
 * server's store under its monitor, make the screen ask again, then poll with
 * AppTestSupport.waitFor. The helpers read the bottom bar by position and scan shown dialogs and
 * started intents.
 */
package com.jaltarix.app.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltarix.app.AppTestSupport;
import com.jaltarix.app.R;
import com.jaltarix.app.ui.MainActivity;
import com.jaltarix.app.ui.user.LoginActivity;
import com.jaltarix.standin.BackendServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen against the backend stand-in: the five tabs, the red dots of the to-do counts,
 * the patrol fence, the update job and leaving with Back twice.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * File name the download is saved under in the external download folder.
     */
    private static final String APK = "高碑店云党建.apk";

    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    @Test
    public void tabsShowTheServersToDoCountsAndTheFenceIsStored() {
        MainActivity main = openMain();
        // Dots 1, 3 and 4 fill in once the counts arrive, while tabs 0 and 2 show none.
        assertTrue(AppTestSupport.waitFor(() -> !dot(main, 1).isEmpty() && !dot(main, 3).isEmpty() && !dot(main, 4).isEmpty()));
        assertEquals("", dot(main, 0));
        assertEquals("", dot(main, 2));
        assertEquals(Arrays.asList("党建广场", "组织管理", "学习", "党建服务", "我的党建"), titles(main));
        // Checks the fence centre in MainActivity's statics and the radius stored as a float under
        // rad.
        assertEquals(39.327, MainActivity.lat, 1e-9);
        assertEquals(115.873, MainActivity.lon, 1e-9);
        assertEquals(500f, RuntimeEnvironment.getApplication().getSharedPreferences("XPreference", Context.MODE_PRIVATE)
                .getFloat("rad", 0), 0);

        // the server's counts change: nothing left to do but one new exam of the branch
        synchronized (server) {
            server.store().list("partyTasks").removeAll();
            server.store().list("services").removeAll();
            server.store().list("volunteerTasks").removeAll();
            server.store().list("exams").removeAll();
            // With every other list emptied, this is the only item left, so dot 4 must read 1.
            ObjectNode exam = server.store().list("exams").addObject();
            exam.put("id", 99).put("type", 1).put("title", "新考试").put("deptId", 2).put("pubTime", "2030-01-01 08:00:00");
            exam.putArray("questions");
        }
        // Clicking a tab makes the screen request the counts again.
        tab(main, 2).performClick();
        assertTrue(AppTestSupport.waitFor(() -> dot(main, 1).isEmpty() && dot(main, 3).isEmpty() && "1".equals(dot(main, 4))));
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        for (int i = 0; i < 5; i++) {
            // Only the clicked tab's fragment is visible, and the other four are hidden.
            assertEquals(i == 2, !fragments.get(i).isHidden());
        }
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalledAndTheSameVersionShowsNothing() throws Exception {
        // With the server's version set to 1.0, the first check finds nothing newer and shows no
        // dialog.
        synchronized (server) {
            ((ObjectNode) server.store().root().path("version")).put("versionNo", "1.0");
        }
        MainActivity main = openMain();
        // Waits for both the version request and the counts, so a missing dialog is not just a
        // check made too early.
        assertTrue(AppTestSupport.waitFor(() -> server.calls().contains("app/user/version") && !dot(main, 4).isEmpty()));
        assertTrue(updateDialogs().isEmpty());

        // a release of 2.0.0 is put on the server, then tab 0 asks again
        byte[] apk = new byte[64 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        // The release file is stored on the server before the version is raised.
        put("files/app-release.apk", apk);
        synchronized (server) {
            ((ObjectNode) server.store().root().path("version")).put("versionNo", "2.0.0");
        }
        // Clicking tab 0 triggers another version check.
        tab(main, 0).performClick();
        assertTrue(AppTestSupport.waitFor(() -> !updateDialogs().isEmpty()));
        // Only one update dialog, so the first check left none behind.
        assertEquals(1, updateDialogs().size());
        Dialog update = updateDialogs().get(0);
        assertTrue(update.isShowing());
        assertEquals("2.0.0", ((TextView) update.findViewById(R.id.tv_num)).getText().toString());
        assertTrue(((TextView) update.findViewById(R.id.tv_content)).getText().toString().contains("学习专班支持文档下载"));

        // Confirming brings up the progress dialog, which holds the bar and the percentage text.
        update.findViewById(R.id.tv_sure).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        ProgressBar bar = progress.findViewById(R.id.progress_bar);
        TextView percent = progress.findViewById(R.id.tv_num);
        // The download counts as done once the screen starts the ACTION_VIEW intent.
        assertTrue(AppTestSupport.waitFor(() -> install(main) != null));

        assertEquals(100, bar.getProgress());
        // Only the form of the percentage text is checked.
        assertTrue(percent.getText().toString().matches("\\d+%"));
        assertFalse(progress.isShowing());
        File file = new File(Environment.getExternalStorageDirectory(), "download/" + APK);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Intent install = install(main);
        Uri uri = install.getData();
        // The data is a content URI with the fixed authority asserted next, and read permission on
        // it is granted below.
        assertEquals("content", uri.getScheme());
        assertEquals("com.wisdomhoteland.manage.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("download/" + APK));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aFailedDownloadClosesItsProgressAndSaysWhy() {
        synchronized (server) {
            ((ObjectNode) server.store().root().path("version")).put("apkFilePath", "files/no-such.apk");
        }
        MainActivity main = openMain();
        assertTrue(AppTestSupport.waitFor(() -> !updateDialogs().isEmpty()));
        updateDialogs().get(0).findViewById(R.id.tv_sure).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // On failure the progress dialog closes, and the toast carries the status code.
        assertTrue(AppTestSupport.waitFor(() -> !progress.isShowing()));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
        // No install intent was started.
        assertNull(install(main));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws InterruptedException {
        MainActivity main = openMain();
        back(main);
        assertEquals("再按一次退出云党建", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // the screen times the presses by the wall clock
        Thread.sleep(2100);
        // Clears the first toast so the assertion below sees the second press's own.
        ShadowToast.reset();
        back(main);
        assertEquals("再按一次退出云党建", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // This press comes right after the last, inside two seconds, and finishes the screen.
        back(main);
        assertTrue(main.isFinishing());
    }

    // ---- helpers

    /**
     * Logs liming in on the log-in screen and opens the main screen it starts.
     */
    private static MainActivity openMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("liming");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // peek keeps the intent queued for getNextStartedActivity to take.
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static ViewGroup tab(MainActivity main, int position) {
        ViewGroup bar = main.findViewById(R.id.navigationBar);
        // The tab views are the children of the bar's child at index 2, indexed by position.
        return (ViewGroup) ((ViewGroup) bar.getChildAt(2)).getChildAt(position);
    }

    /**
     * The count on the tab's red dot; "" when no dot is shown.
     */
    private static String dot(MainActivity main, int position) {
        // A tab's child 1 is its dot, and child 0 holds its title texts.
        TextView point = (TextView) tab(main, position).getChildAt(1);
        return point.getVisibility() == View.VISIBLE ? point.getText().toString() : "";
    }

    private static List<String> titles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Collects the texts in each tab's child 0, in tab order.
            titles.addAll(AppTestSupport.texts(tab(main, i).getChildAt(0)));
        }
        return titles;
    }

    private static List<Dialog> updateDialogs() {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A shown dialog with both a content text and a confirm view counts as an update
            // dialog.
            if (dialog.findViewById(R.id.tv_content) != null && dialog.findViewById(R.id.tv_sure) != null) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    /**
     * The ACTION_VIEW intent the main screen started, or null.
     */
    private static Intent install(MainActivity main) {
        Intent intent;
        // Intents before the first ACTION_VIEW are consumed, while the matching one stays queued,
        // so repeated calls keep finding it.
        while ((intent = shadowOf(main).peekNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                return intent;
            }
            shadowOf(main).getNextStartedActivity();
        }
        return null;
    }

    private static void back(MainActivity main) {
        // Calls onKeyDown directly with a Back press, then idles so the toast it posts is shown.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stores a file on the stand-in the way a release is uploaded (PUT of the path).
     */
    private void put(String path, byte[] bytes) throws Exception {
        // A PUT of the bytes to the server URL joined with the path.
        Request request = new Request.Builder().url(server.url() + path)
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), bytes)).build();
        // try-with-resources closes the response, and any status outside the 2xx range fails the
        // test.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
        }
    }
}

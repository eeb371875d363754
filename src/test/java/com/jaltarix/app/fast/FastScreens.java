package com.jaltarix.app.fast;

import static com.jaltarix.app.AppTestSupport.find;
import static com.jaltarix.app.AppTestSupport.started;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltarix.app.AppTestSupport;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.UserInfoEntity;
import com.jaltarix.standin.BackendServer;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the service express tests share: requests of their own in the stand-in's store (the data
 * file's are dropped), a logged-in user, the screens they start (destroyed after each test, so
 * that none stays on the event bus), and working the dialogs, lists and picture selector.
 */
final class FastScreens {

    private final BackendServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private int minute;

    FastScreens(BackendServer server) {
        this.server = server;
        synchronized (server) {
            server.store().list("services").removeAll();
            server.store().list("serviceHistory").removeAll();
        }
    }

    /** Logs the data file's user in, with the department name the log-in keeps. */
    UserInfoEntity logIn(String loginName) {
        UserInfoEntity user = AppTestSupport.logIn(server, loginName);
        synchronized (server) {
            user.setDeptName(server.store().deptName(Integer.parseInt(user.getDeptId())));
        }
        X.user().setUserInfo(user);
        return user;
    }

    /**
     * A request of the initiator's department, now the responsibility of zrDept; status 2 and 3
     * ones are handled by the doer of that department. Each is a minute newer than the last.
     */
    ObjectNode service(int id, int classifyId, String title, int status, String initiator, int zrDept, String doer) {
        synchronized (server) {
            ObjectNode user = server.store().user(initiator);
            ObjectNode row = server.store().list("services").addObject();
            row.put("id", id).put("classifyId", classifyId).put("title", title).put("content", title + "，请尽快处理。")
                    .put("level", "2").put("location", "幸福社区" + id + "号楼").put("lonLat", "115.881,39.332")
                    .put("solveTime", "2024-06-30 18:00").put("path", "img/task-1.png")
                    .put("userId", user.path("userId").asInt()).put("deptId", user.path("deptId").asInt())
                    .put("zrDeptId", zrDept).put("status", status)
                    .put("doUserId", doer == null ? 0 : server.store().user(doer).path("userId").asInt())
                    .put("doDeptId", doer == null ? 0 : server.store().user(doer).path("deptId").asInt())
                    .put("updateTime", status > 1 ? "2024-06-02 09:00:00" : "")
                    .put("doTime", status > 2 ? "2024-06-03 10:00:00" : "")
                    .put("des", status > 2 ? "已处理完毕。" : "").put("doPath", status > 2 ? "img/task-2.png" : "")
                    .put("isEval", 0).put("evaluate", "")
                    .put("createTime", String.format("2024-06-01 08:%02d:00", minute++));
            return row;
        }
    }

    /** The request was handed up from one department to the next by this user. */
    void handedUp(int serviceId, int from, int to, String by) {
        synchronized (server) {
            ObjectNode step = server.store().list("serviceHistory").addObject();
            step.put("serviceId", serviceId).put("deptId", from).put("toDeptId", to)
                    .put("userId", server.store().user(by).path("userId").asInt()).put("isReturn", 0)
                    .put("reason", "需上级协调").put("createTime", "2024-06-01 12:00:00");
        }
    }

    /** The stored request, as the server holds it now. */
    JsonNode stored(int id) {
        synchronized (server) {
            return server.store().find("services", "id", id).deepCopy();
        }
    }

    /** The request's hand-ups and hand-backs, as the server holds them now. */
    List<JsonNode> history(int id) {
        List<JsonNode> steps = new ArrayList<>();
        synchronized (server) {
            for (JsonNode step : server.store().list("serviceHistory")) {
                if (step.path("serviceId").asInt() == id) {
                    steps.add(step.deepCopy());
                }
            }
        }
        return steps;
    }

    // ---- screens

    /** Builds and starts the screen, to be destroyed after the test. */
    <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The screen this one started last, built with the Intent it was given. */
    <T extends Activity> T next(Activity from, Class<T> screen) {
        return start(screen, started(from, screen));
    }

    /** The screen comes back to the front, as when the one above it closes. */
    void resume(Activity screen) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == screen) {
                controller.pause().stop().restart().start().resume();
                return;
            }
        }
        throw new AssertionError("not started here: " + screen);
    }

    /** The screen is made again, as on a configuration change; returns the new one. */
    <T extends Activity> T recreate(T screen) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == screen) {
                @SuppressWarnings("unchecked")
                T again = (T) controller.recreate().get();
                return again;
            }
        }
        throw new AssertionError("not started here: " + screen);
    }

    /** An address on this machine where nothing listens: a request to it fails. */
    static String closedUrl() throws java.io.IOException {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** Pauses and destroys the screens the test started. */
    void destroyAll() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = controllers.get(i);
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // finished already
            }
        }
        controllers.clear();
    }

    // ---- views

    /** The list of the pager's page (the pager adapter tags each page's fragment with its position). */
    static XRecyclerView tab(FragmentActivity screen, int page) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.getTag() != null && fragment.getTag().endsWith(":" + page)) {
                return fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no page " + page);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The request titles a list shows, top to bottom. */
    static List<String> titles(View list) {
        List<String> titles = new ArrayList<>();
        RecyclerView recycler = list instanceof RecyclerView ? (RecyclerView) list
                : ((XRecyclerView) list).getRecyclerView();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View title = recycler.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && title.isShown()) {
                titles.add(((TextView) title).getText().toString());
            }
        }
        return titles;
    }

    /** Waits for the picture toast (XToastUtil.showSuccess or showError) with this text; the clock moves on meanwhile. */
    static boolean awaitSuccess(String text) {
        return AppTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Toast toast = ShadowToast.getLatestToast();
            View shown = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.text_toast);
            return shown != null && text.contentEquals(((TextView) shown).getText());
        });
    }

    // ---- dialogs

    /** The dialog shown last. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** Picks the choice in the picker dialog shown last and confirms it. */
    static void pick(String title, String choice) {
        Dialog picker = dialog();
        assertNotNull(find(picker.getWindow().getDecorView(), title));
        find(picker.getWindow().getDecorView(), choice).performClick();
        find(picker.getWindow().getDecorView(), "确定").performClick();
    }

    /** Types the text in the dialog shown last and presses its tv_sure. */
    static void answer(String text) {
        Dialog dialog = dialog();
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.ed_content)).setText(text);
        }
        dialog.findViewById(R.id.tv_sure).performClick();
    }

    // ---- photos

    /**
     * Chooses the album in the photo dialog shown last and hands these new photo files back
     * through the picture selector's result; returns their bytes.
     */
    static List<byte[]> pickPhotos(Activity screen, int count) throws Exception {
        // the selector takes a start within 0.8 s of the one before as a double tap; an earlier
        // test's pick is none
        Field lastStart = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastStart.setAccessible(true);
        lastStart.setLong(null, 0);
        dialog().findViewById(R.id.tv_xc).performClick();
        ShadowActivity.IntentForResult selector;
        do {
            selector = shadowOf(screen).getNextStartedActivityForResult();
            assertNotNull("the picture selector did not start", selector);
        } while (selector.requestCode != PictureConfig.CHOOSE_REQUEST);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        List<byte[]> contents = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File photo = File.createTempFile("photo", ".jpg");
            byte[] bytes = {(byte) 0xff, (byte) 0xd8, (byte) i, 2, 3, (byte) 0xff, (byte) 0xd9};
            Files.write(photo.toPath(), bytes);
            LocalMedia media = new LocalMedia();
            media.setPath(photo.getAbsolutePath());
            picked.add(media);
            contents.add(bytes);
        }
        shadowOf(screen).receiveResult(selector.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        return contents;
    }

    /** The objects uploaded to the storage stand-in, in upload order of their keys. */
    List<String> uploads() {
        List<String> keys = new ArrayList<>();
        for (String key : server.objects().keySet()) {
            if (key.startsWith("hbdjcloud/")) {
                keys.add(key);
            }
        }
        keys.sort(null);
        return keys;
    }

    /** Waits until this many photos have been uploaded. */
    List<String> awaitUploads(int count) {
        assertTrue("uploads", AppTestSupport.waitFor(() -> uploads().size() >= count));
        return uploads();
    }
}

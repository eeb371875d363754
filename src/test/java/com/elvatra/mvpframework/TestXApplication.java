package com.elvatra.mvpframework;

import androidx.core.content.FileProvider;

import cc.shinichi.library.glide.progress.ProgressManager;

import com.bumptech.glide.Glide;
import com.elvatra.mvpframework.common.UserController;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.SPUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * XApplication for the framework's tests. Robolectric ends every test with onTerminate, and
 * XApplication's exits the process there (a device never calls it), so this one only finishes the
 * screens and lets the next test's application start afresh.
 */
public class TestXApplication extends XApplication {
    @Override
    public void onTerminate() {
        exit();
        resetProcessState();
    }

    /**
     * What lives on in statics between the tests of one JVM, as it would only within one process:
     * the framework's X, user and preferences, the event bus (its subscribers are the test's
     * screens, never destroyed), Glide, FileProvider's roots (they name the test's own
     * folders) and the picture selector's double-start guard. Calls still on their way are let end
     * first, so that their replies land on this test's main looper, which Robolectric then clears,
     * and not in the next test's screens (whose images would go to the torn-down Glide).
     */
    public static void resetProcessState() {
        try {
            awaitNoCalls();
            field(X.class, "x").set(null, null);
            field(UserController.class, "userInfo").set(UserController.getInstance(), null);
            field(SPUtils.class, "usershared").set(null, null);
            field(SPUtils.class, "editor").set(null, null);
            forgetLastPick();
            field(EventBus.class, "defaultInstance").set(null, null);
            Glide.tearDown();
            ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The picture selector takes a second open within 0.8 s (wall clock) of the last as a double tap: forget the last. */
    public static void forgetLastPick() throws ReflectiveOperationException {
        field(DoubleUtils.class, "lastClickTime").set(null, 0L);
    }

    /** Until neither the app's client nor the images' has a call, at two checks 25 ms apart (10 s at most). */
    public static void awaitNoCalls() throws ReflectiveOperationException {
        long deadline = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 2 && System.currentTimeMillis() < deadline) {
            quiet = busy((OkHttpClient) field(BaseApi.class, "mOkHttpClient").get(null))
                    || busy(ProgressManager.getOkHttpClient()) ? 0 : quiet + 1;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static boolean busy(OkHttpClient client) {
        return client != null && client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0;
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}

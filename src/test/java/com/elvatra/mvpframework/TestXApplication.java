package com.elvatra.mvpframework;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.elvatra.mvpframework.utils.SPUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import java.lang.reflect.Field;
import java.util.Map;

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
     * the framework's X and preferences, Glide, FileProvider's roots (they name the test's own
     * folders) and the picture selector's double-start guard.
     */
    public static void resetProcessState() {
        set(X.class, "x", null);
        set(SPUtils.class, "usershared", null);
        set(SPUtils.class, "editor", null);
        set(DoubleUtils.class, "lastClickTime", 0L);
        Glide.tearDown();
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> owner, String staticField, Object value) {
        try {
            Field field = owner.getDeclaredField(staticField);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

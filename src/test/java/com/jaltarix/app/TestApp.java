package com.jaltarix.app;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.SPUtils;

import java.lang.reflect.Field;

/**
 * MyApp as the tests run it (robolectric.properties). Robolectric ends every test with onTerminate:
 * XApplication's would exit the process there (a device never calls it), so this one finishes the
 * screens and lets the framework's X and preferences be set up again by the next test's application.
 */
public class TestApp extends MyApp {
    @Override
    public void onTerminate() {
        exit();
        clear(X.class, "x");
        clear(SPUtils.class, "usershared");
        clear(SPUtils.class, "editor");
    }

    private static void clear(Class<?> owner, String staticField) {
        try {
            Field field = owner.getDeclaredField(staticField);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

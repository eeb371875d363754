/**
 * Stand-in for the react-native bridge (package com.facebook.react.bridge): only the members this project calls.
 * The served react-native build is made on the old support library and fresco, so the four bridge types the
 * modules use are stood in for.
 */
package com.facebook.react.bridge;

import android.app.Activity;

/**
 * A native module: the script side knows it by getName() and calls its @ReactMethod methods.
 */
public abstract class ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    public abstract String getName();

    protected final Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }
}

/**
 * Stand-in for the react-native bridge (package com.facebook.react.bridge): only the members this project calls.
 * The served react-native build is made on the old support library and fresco, so the four bridge types the
 * modules use are stood in for.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * The application context the modules are made with; the host tells it which activity is in front.
 */
public class ReactApplicationContext extends ContextWrapper {

    private Activity currentActivity;

    public ReactApplicationContext(Context context) {
        super(context);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }
}

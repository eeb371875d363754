package com.jaltarix.app.service;

import static com.jaltarix.app.AppTestSupport.started;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.AppTestSupport;
import com.jaltarix.app.R;
import com.jaltarix.app.ui.MainActivity;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What the services tab's tests share: the tab opened from MainActivity, a screen it starts, the
 * texts of a list, and finding rows by their text.
 */
final class ServiceScreens {

    private ServiceScreens() {
    }

    /** MainActivity on its tab 党建服务, the entry with this id clicked; the screen it starts. */
    static <T extends Activity> ActivityController<T> fromServiceTab(int entry, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.navigationBar);
        ((ViewGroup) bar.getChildAt(2)).getChildAt(3).performClick();
        AppTestSupport.waitFor(() -> true);
        main.getSupportFragmentManager().getFragments().get(3).getView().findViewById(entry).performClick();
        return Robolectric.buildActivity(screen, started(main, screen)).setup();
    }

    /** The screen this one started last, built with its Intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /**
     * The list has no refresh running: one asked for meanwhile (a search keystroke) would be
     * dropped.
     */
    static boolean settled(Activity activity) {
        return AppTestSupport.settled((XRecyclerView) activity.findViewById(R.id.recyclerView));
    }

    /** The shown texts of the screen's list, top to bottom. */
    static List<String> rows(Activity activity) {
        return AppTestSupport.texts(((XRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView());
    }
}

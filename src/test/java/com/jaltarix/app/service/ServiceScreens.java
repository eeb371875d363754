package com.jaltarix.app.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

    /** The next started screen of this class (others started first are passed over). */
    static Intent started(Activity from, Class<? extends Activity> cls) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    /** The screen this one started last, built with its Intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /** The shown texts of the screen's list, top to bottom. */
    /**
     * The list has no refresh running: one asked for meanwhile (a search keystroke) would be
     * dropped.
     */
    static boolean settled(Activity activity) {
        return AppTestSupport.settled((XRecyclerView) activity.findViewById(R.id.recyclerView));
    }

    static List<String> rows(Activity activity) {
        return AppTestSupport.texts(((XRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView());
    }

    /** The list row (item view) that shows this text. */
    static View rowOf(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no row shows " + text);
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

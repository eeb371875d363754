package com.jaltarix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.entity.UserInfoEntity;
import com.jaltarix.app.utils.OosSettings;
import com.jaltarix.standin.BackendServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.shadows.ShadowToast;

/**
 * What the app's tests share: the backend stand-in on 127.0.0.1 (one per test JVM, its data reloaded
 * for each test), the app pointed at it through its host setting, a logged-in user, and waiting for
 * replies on the main looper.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts (once) and resets the stand-in, and points the app's host and upload settings at it. */
    public static BackendServer server() {
        BackendServer server = BackendServer.shared();
        server.reset();
        XUriUtil.saveHost(server.url());
        OosSettings.save(server.url(), server.url());
        X.user().setUserInfo(null);
        return server;
    }

    /** Stores the data file's user as the log-in screen would, with a token the stand-in accepts. */
    public static UserInfoEntity logIn(BackendServer server, String loginName) {
        ObjectNode row = server.user(loginName);
        UserInfoEntity user = new UserInfoEntity();
        user.setUid(row.path("userId").asText());
        user.setUserName(row.path("userName").asText());
        user.setDeptId(row.path("deptId").asText());
        user.setOrgId(row.path("deptId").asText());
        user.setIsParty(row.path("isParty").asText());
        user.setIsInspector(row.path("xunluo").asText());
        user.setFlatId(row.path("flatId").asText());
        user.setToken(server.tokenFor(loginName));
        X.user().setUserInfo(user);
        return user;
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * The list has no refresh running: one asked for meanwhile (a typed search, a switch of list)
     * would be dropped.
     */
    public static boolean settled(XRecyclerView list) {
        return list.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE;
    }

    /** Waits until a toast with this text has been shown. */
    public static boolean waitForToast(String text) {
        return waitFor(() -> ShadowToast.showedToast(text));
    }

    /** The texts of the shown views of the activity, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The texts of the shown views below this one, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The first view below root (root included), depth first, that matches; null if none. */
    public static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown TextView below root with this text; null if none. */
    public static TextView find(View root, String text) {
        return (TextView) find(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
    }

    /** Waits until a TextView with this text is shown below root (10 s at most), and returns it. */
    public static TextView await(View root, String text) {
        waitFor(() -> find(root, text) != null);
        TextView view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        return view;
    }

    /** Clicks the shown view with this text, or the nearest of its parents that takes clicks, and idles. */
    public static void click(View root, String text) {
        View view = await(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row (a RecyclerView's item view) that shows this text. */
    public static View rowOf(View root, String text) {
        View view = await(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static View rowOf(Activity activity, String text) {
        return rowOf(activity.getWindow().getDecorView(), text);
    }

    /** The next screen of this class that the caller started (other started screens are passed over). */
    public static Intent started(Activity from, Class<? extends Activity> cls) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    /** The reading time the stand-in recorded for this article, once it has come (10 s at most). */
    public static JsonNode waitForReadRecord(BackendServer server, int articleId) {
        JsonNode[] found = new JsonNode[1];
        waitFor(() -> {
            synchronized (server) {
                for (JsonNode record : server.store().list("readRecords")) {
                    if (record.path("articleId").asInt() == articleId) {
                        found[0] = record;
                    }
                }
            }
            return found[0] != null;
        });
        if (found[0] == null) {
            throw new AssertionError("no reading time recorded");
        }
        return found[0];
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (((TextView) view).getHint() != null) {
                texts.add("[" + ((TextView) view).getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}

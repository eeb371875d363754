package com.jaltarix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.entity.UserInfoEntity;
import com.jaltarix.app.utils.OosSettings;
import com.jaltarix.standin.BackendServer;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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

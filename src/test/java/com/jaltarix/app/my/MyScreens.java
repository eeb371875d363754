package com.jaltarix.app.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltarix.app.AppTestSupport;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.UserInfoEntity;
import com.jaltarix.app.ui.MainActivity;
import com.jaltarix.standin.BackendServer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What the My tab's tests share: their own branches and members in the stand-in's store, the
 * tester logged in, the tab opened from MainActivity, the screens its rows start, and the rows of
 * a list.
 */
final class MyScreens {

    /** The tests' own user, 高飞 of 南街第一支部 (201), 120 points and 36 volunteer hours. */
    static final String TESTER = "gaofei";
    static final int TESTER_ID = 401;

    private MyScreens() {
    }

    /**
     * 南街党委 (200) with 南街第一支部 (201) and 南街第二支部 (202); 高飞 (401, the tester), 刘洋 (402,
     * 201, 50 hours), 陈静 (403, 202, 100 hours) and 刘敏 (404, 201). The tester is logged in and
     * keeps the position the log-in hands over.
     */
    static UserInfoEntity addMembers(BackendServer server) {
        synchronized (server) {
            dept(server, 200, 0, "南街党委");
            dept(server, 201, 200, "南街第一支部");
            dept(server, 202, 200, "南街第二支部");
            user(server, TESTER_ID, TESTER, "高飞", 201, 120, 36).put("position", "支部书记").put("avatar", "img/avatar-3.png");
            user(server, 402, "liuyang", "刘洋", 201, 60, 50);
            user(server, 403, "chenjing", "陈静", 202, 40, 100);
            user(server, 404, "liumin", "刘敏", 201, 10, 0);
        }
        UserInfoEntity user = AppTestSupport.logIn(server, TESTER);
        user.setPosition("支部书记");
        X.user().setUserInfo(user);
        return user;
    }

    private static void dept(BackendServer server, int id, int parent, String name) {
        ObjectNode dept = server.store().list("depts").addObject();
        dept.put("deptId", id).put("parentId", parent).put("deptName", name).put("remark", "").put("address", "");
    }

    private static ObjectNode user(BackendServer server, int id, String login, String name, int dept, int points, int hours) {
        ObjectNode user = server.store().list("users").addObject();
        user.put("userId", id).put("loginName", login).put("password", "123456").put("userName", name)
                .put("phonenumber", "139000" + id).put("avatar", "").put("deptId", dept).put("position", "党员")
                .put("villagePosition", "").put("birth", "1990-01-01").put("edu", "本科").put("joinDate", "2015-07-01")
                .put("points", points).put("hours", hours).put("isParty", "1").put("xunluo", "0").put("flatId", "");
        return user;
    }

    /** The tester's row in the store. */
    static ObjectNode tester(BackendServer server) {
        synchronized (server) {
            return server.store().find("users", "userId", TESTER_ID);
        }
    }

    /** MainActivity with its fifth tab (我的党建) chosen, once the tab shows the tester's name. */
    static ActivityController<MainActivity> openMyTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewGroup bar = main.findViewById(R.id.navigationBar);
        ((ViewGroup) bar.getChildAt(2)).getChildAt(4).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "高飞".contentEquals(((TextView) myTab(main).findViewById(R.id.tv_name)).getText())));
        // the start's permission request and the other tabs start nothing of the My tab
        shadowOf(main).clearNextStartedActivities();
        return controller;
    }

    static View myTab(MainActivity main) {
        return main.getSupportFragmentManager().getFragments().get(4).getView();
    }

    /** Clicks the My tab's entry with this id and builds the screen it starts. */
    static <T extends Activity> ActivityController<T> enter(MainActivity main, int entry, Class<T> screen) {
        myTab(main).findViewById(entry).performClick();
        return next(main, screen);
    }

    /** The screen this one started, built with the Intent it was given. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The list's shown row at this position; waits until the list has it. */
    static View row(XRecyclerView list, int position) {
        RecyclerView recycler = list.getRecyclerView();
        assertTrue(AppTestSupport.waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null));
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The texts of the list's rows, top to bottom, once it shows this many rows and its refresh
     * has ended (a refresh asked for while one runs is dropped).
     */
    static List<String> rows(XRecyclerView list, int count) {
        RecyclerView recycler = list.getRecyclerView();
        assertTrue(AppTestSupport.waitFor(() -> list.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE
                && recycler.getAdapter().getItemCount() >= count
                && recycler.findViewHolderForAdapterPosition(count - 1) != null));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                texts.addAll(AppTestSupport.texts(holder.itemView));
            }
        }
        return texts;
    }

    /** The colour in the middle of the picture an image view shows, or 0 while it shows none. */
    static int shownColour(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}

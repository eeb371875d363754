package com.jaltarix.app.organisation;

import static com.jaltarix.app.AppTestSupport.click;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltarix.app.AppTestSupport;
import com.jaltarix.app.ui.MainActivity;
import com.jaltarix.standin.BackendServer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What the organisation tab's tests share: their own organisation in the stand-in's store, its
 * user logged in, the tab opened from MainActivity, and finding and clicking the shown views.
 */
final class OrgScreens {

    /** The tests' own user, secretary of 北关镇党委 (dept 100). */
    static final String TESTER = "hanmei";

    private OrgScreens() {
    }

    /**
     * 北关镇党委 (100) with 北关第一支部 (101, which has 北关一组 103 below it) and 北关第二支部
     * (102, no address or coordinates, nothing below it); users 韩梅 (100), 马力 (101), 朱红 (103) and 牛群 (103,
     * not a party member).
     */
    static void addOrganisation(BackendServer server) {
        synchronized (server) {
            dept(server, 100, 0, "北关镇党委", "镇党委", "北关镇政府", "115.900,39.340");
            dept(server, 101, 100, "北关第一支部", "北关社区党支部", "北关社区服务中心", "115.912,39.345");
            dept(server, 102, 100, "北关第二支部", "新成立的支部", "", "");
            dept(server, 103, 101, "北关一组", "北关社区一组", "北关社区3号楼", "115.913,39.346");
            user(server, 301, TESTER, "韩梅", 100, "1", 90).put("phonenumber", "13900000301");
            user(server, 302, "mali", "马力", 101, "1", 130).put("phonenumber", "13900000302");
            user(server, 303, "zhuhong", "朱红", 103, "1", 70).put("phonenumber", "13900000303");
            user(server, 304, "niuqun", "牛群", 103, "0", 20).put("phonenumber", "13900000304");
        }
    }

    static ObjectNode dept(BackendServer server, int id, int parent, String name, String remark, String address, String lnglat) {
        ObjectNode dept = server.store().list("depts").addObject();
        dept.put("deptId", id);
        dept.put("parentId", parent);
        dept.put("deptName", name);
        dept.put("remark", remark);
        dept.put("address", address);
        if (!lnglat.isEmpty()) {
            dept.put("lnglat", lnglat);
        }
        return dept;
    }

    static ObjectNode user(BackendServer server, int id, String login, String name, int dept, String isParty, int points) {
        ObjectNode user = server.store().list("users").addObject();
        user.put("userId", id);
        user.put("loginName", login);
        user.put("password", "123456");
        user.put("userName", name);
        user.put("phonenumber", "");
        user.put("avatar", "");
        user.put("deptId", dept);
        user.put("position", "党员");
        user.put("villagePosition", "");
        user.put("birth", "1988-08-08");
        user.put("edu", "本科");
        user.put("joinDate", "2012-07-01");
        user.put("points", points);
        user.put("hours", 0);
        user.put("isParty", isParty);
        user.put("xunluo", "0");
        user.put("flatId", "");
        return user;
    }

    /** MainActivity with its tab 组织管理 chosen, and the tab's page with this title. */
    static ActivityController<MainActivity> openTab(String page) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main.getWindow().getDecorView(), "组织管理");
        click(main.findViewById(com.jaltarix.app.R.id.mTabLayout), page);
        AppTestSupport.waitFor(() -> true);
        // the start's permission request is not one of the tab's screens
        shadowOf(main).clearNextStartedActivities();
        return controller;
    }

    /**
     * The texts a row shows, in layout order: its visible TextViews (wherever the list has
     * scrolled the row to).
     */
    static List<String> texts(View row) {
        List<String> texts = new ArrayList<>();
        if (row.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (row instanceof TextView && ((TextView) row).getText().length() > 0) {
            texts.add(((TextView) row).getText().toString());
        }
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) row).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The shown view of a list's row; waits until the list has that many rows. */
    static View row(XRecyclerView list, int position) {
        RecyclerView recycler = list.getRecyclerView();
        AppTestSupport.waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen this one started, built with the Intent it was given. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}

/*
 * Drives MainActivity's organisation tab under Robolectric against a BackendServer filled by
 * OrgScreens.addOrganisation, with the user TESTER logged in before each test. Each test opens one
 * page of the tab with OrgScreens.openTab, reads rows through OrgScreens.row and OrgScreens.texts,
 * clicks views and builds whatever screen a click started with OrgScreens.next. Some tests change
 * the server's store part-way, holding the server's lock as the setup does, so a later screen
 * shows only what it fetches again. Every expected count and points total follows from the
 * departments and users the setup stores.
 */
package com.jaltarix.app.organisation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.AppTestSupport;
import com.jaltarix.app.R;
import com.jaltarix.app.ui.LocationActivity;
import com.jaltarix.app.ui.MainActivity;
import com.jaltarix.app.ui.activity.DeptDetailAcitivy;
import com.jaltarix.app.ui.activity.MannagerListActivty;
import com.jaltarix.app.ui.activity.PeopleListActivity;
import com.jaltarix.app.ui.activity.PeopleListCallActivity;
import com.jaltarix.app.ui.fragment.pointRankFragment.RankListActivity;
import com.jaltarix.app.ui.user.task.AddressDetailActivity;
import com.jaltarix.standin.BackendServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The organisation tab (MainActivity tab 组织管理): its pages 组织 (branches) and 党员信息
 * (members), and 积分排名 (rankings), on the tests' own organisation.
 */
@RunWith(RobolectricTestRunner.class)
public class OrganisationTest {

    /**
     * A fresh server for each test, filled by setUp; tests lock on it whenever they change its
     * store.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // The organisation is added before logIn, which names TESTER, a user addOrganisation
        // stores.
        server = AppTestSupport.server();
        OrgScreens.addOrganisation(server);
        AppTestSupport.logIn(server, OrgScreens.TESTER);
    }

    @Test
    public void browseBranchesTheirDetailLocationSubBranchesAndMembers() {
        MainActivity main = OrgScreens.openTab("组织").get();
        // The branches list is looked up under the view pager, which holds the tab's pages.
        XRecyclerView branches = main.findViewById(R.id.view_pager).findViewById(R.id.recyclerView);
        // Row 0 is branch 101: one branch below it (103) and two members, 马力 and 朱红, the same two
        // its members list shows further down, so 牛群 (isParty "0") is not counted.
        View first = OrgScreens.row(branches, 0);
        assertEquals(List.of("北关第一支部", "下级组织", "详情", "支部个数：1    党员人数 ：2", "北关社区党支部", "北关社区服务中心"),
                OrgScreens.texts(first));

        // a second sub-branch appears after the list was loaded: the detail screen asks the server
        synchronized (server) {
            // Branch 104 goes under 101 only after the list has loaded, so the detail's count can
            // only reach 2 through a new request.
            OrgScreens.dept(server, 104, 101, "北关二组", "", "", "");
        }
        first.findViewById(R.id.tv_detail).performClick();
        DeptDetailAcitivy detail = OrgScreens.next(main, DeptDetailAcitivy.class);
        // The detail fills in after its request, so the test waits for the new count, 2 (103 and
        // 104), before reading every text.
        AppTestSupport.waitFor(() -> "2".contentEquals(((TextView) detail.findViewById(R.id.tv_num)).getText()));
        assertEquals(List.of("组织详情", "北关第一支部", "支部个数", "2", "党员人数", "2", "地址", "北关社区服务中心", "简介", "北关社区党支部"),
                AppTestSupport.texts(detail));
        first.findViewById(R.id.ll_location).performClick();
        LocationActivity location = OrgScreens.next(main, LocationActivity.class);
        // The stored lnglat "115.912,39.345" is split at the comma into longitude and latitude.
        assertEquals("经度：115.912\n纬度：39.345", ((TextView) location.findViewById(R.id.tv_location)).getText().toString());

        first.findViewById(R.id.tv_next).performClick();
        MannagerListActivty subBranches = OrgScreens.next(main, MannagerListActivty.class);
        XRecyclerView subList = subBranches.findViewById(R.id.recyclerView);
        assertEquals(List.of("北关一组", "详情", "支部个数：0    党员人数 ：1", "北关社区一组", "北关社区3号楼"),
                OrgScreens.texts(OrgScreens.row(subList, 0)));
        assertEquals("北关第一支部", ((TextView) subBranches.findViewById(R.id.tv_title)).getText().toString());
        first.performClick();
        // A click on the row itself, not on one of its buttons, opens the branch's members.
        PeopleListCallActivity members = OrgScreens.next(main, PeopleListCallActivity.class);
        XRecyclerView memberList = members.findViewById(R.id.recyclerView);
        View zhuhong = OrgScreens.row(memberList, 1);
        assertEquals(List.of("马力", "北关第一支部", "13900000302"), OrgScreens.texts(OrgScreens.row(memberList, 0)));
        assertEquals(List.of("朱红", "北关一组", "13900000303"), OrgScreens.texts(zhuhong));
        zhuhong.findViewById(R.id.tv_mobile).performClick();
        // Tapping the mobile number starts a dial Intent whose tel: URI carries 朱红's stored phone
        // number.
        Intent dial = shadowOf(members).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000303", dial.getDataString());

        // the people of a department, as a PeopleOneHolder row opens them
        PeopleListActivity people = Robolectric.buildActivity(PeopleListActivity.class,
                new Intent(main, PeopleListActivity.class).putExtra("id", "103")).setup().get();
        XRecyclerView peopleList = people.findViewById(R.id.recyclerView);
        // The department list shows both users of 103, 牛群 as well, though 牛群 is not a party
        // member.
        assertEquals(List.of("朱红"), OrgScreens.texts(OrgScreens.row(peopleList, 0)));
        assertEquals(List.of("牛群"), OrgScreens.texts(OrgScreens.row(peopleList, 1)));
        assertEquals(2, peopleList.getAdapter().getItemCount());
        OrgScreens.row(peopleList, 1).performClick();
        AddressDetailActivity profile = OrgScreens.next(people, AddressDetailActivity.class);
        AppTestSupport.waitFor(() -> "牛群".contentEquals(((TextView) profile.findViewById(R.id.tv_name)).getText()));
        // 牛群 is stored with isParty "0", which the profile shows as 否.
        assertEquals("否", ((TextView) profile.findViewById(R.id.tv_dy)).getText().toString());
        // a profile without the party flag shows 否 as well
        synchronized (server) {
            // The flag is removed from the store itself, so the next profile request returns the
            // user without it.
            server.user("niuqun").remove("isParty");
        }
        // The same row is clicked again, and the new profile screen fetches the changed user.
        OrgScreens.row(peopleList, 1).performClick();
        AddressDetailActivity again = OrgScreens.next(people, AddressDetailActivity.class);
        AppTestSupport.waitFor(() -> "牛群".contentEquals(((TextView) again.findViewById(R.id.tv_name)).getText()));
        assertEquals("否", ((TextView) again.findViewById(R.id.tv_dy)).getText().toString());
    }

    @Test
    public void theTabsPagesComeBackWhenTheScreenIsBuiltAgain() {
        // recreate() rebuilds MainActivity after the tab was opened, and the tab is chosen again
        // below.
        MainActivity main = OrgScreens.openTab("组织").recreate().get();
        AppTestSupport.click(main.getWindow().getDecorView(), "组织管理");
        // 北关第二支部 appears only on the 组织 page, so finding it shows the page's list was loaded again
        // after the rebuild.
        AppTestSupport.await(main.getWindow().getDecorView(), "北关第二支部");
    }

    @Test
    public void aBranchWithNothingBelowItOffersNoSubBranches() {
        MainActivity main = OrgScreens.openTab("组织").get();
        XRecyclerView branches = main.findViewById(R.id.view_pager).findViewById(R.id.recyclerView);
        View second = OrgScreens.row(branches, 1);
        // With an empty address no address text is shown, since texts skips empty TextViews; the
        // row also lacks 下级组织, which row 0 has.
        assertEquals(List.of("北关第二支部", "详情", "支部个数：0    党员人数 ：0", "新成立的支部"), OrgScreens.texts(second));

        second.findViewById(R.id.tv_next).performClick();
        assertEquals("已无下级", ShadowToast.getTextOfLatestToast());
        // Only a toast follows the click: no screen is started for a branch with nothing below it.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void lookUpPartyMembersCallOneAndSeeTheProfile() {
        MainActivity main = OrgScreens.openTab("党员信息").get();
        // The members list is the recyclerView that sits next to the search field, under the same
        // parent.
        XRecyclerView members = (XRecyclerView) ((View) main.findViewById(R.id.ed_search).getParent()).findViewById(R.id.recyclerView);
        assertEquals(List.of("韩梅", "北关镇党委", "13900000301"), OrgScreens.texts(OrgScreens.row(members, 0)));
        // Three rows: 韩梅, 马力 and 朱红, the users with isParty "1"; 牛群 is left out.
        assertEquals(3, members.getAdapter().getItemCount());
        // each search below is typed once the list's refresh has ended (one asked for meanwhile is dropped)
        AppTestSupport.waitFor(() -> AppTestSupport.settled(members));

        EditText search = main.findViewById(R.id.ed_search);
        search.setText("马");
        AppTestSupport.waitFor(() -> members.getAdapter().getItemCount() == 1 && AppTestSupport.settled(members));
        assertEquals(List.of("马力", "北关第一支部", "13900000302"), OrgScreens.texts(OrgScreens.row(members, 0)));
        search.setText("朱");
        // The count is already 1 after the first search, so the wait is on the row's name, which
        // changes only when the second search's result arrives.
        AppTestSupport.waitFor(() -> "朱红".contentEquals(((TextView) OrgScreens.row(members, 0).findViewById(R.id.tv_name)).getText()));
        assertEquals(1, members.getAdapter().getItemCount());

        View zhuhong = OrgScreens.row(members, 0);
        zhuhong.findViewById(R.id.tv_mobile).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000303", dial.getDataString());

        zhuhong.performClick();
        // The profile is opened by a click on the whole row; the dial Intent above came from the
        // number only.
        AddressDetailActivity profile = OrgScreens.next(main, AddressDetailActivity.class);
        AppTestSupport.waitFor(() -> "朱红".contentEquals(((TextView) profile.findViewById(R.id.tv_name)).getText()));
        // Each field mirrors 朱红's stored user: isParty "1" is shown as 是, position as the job, and
        // dept 103 by its name.
        assertEquals(List.of("朱红", "13900000303", "1988-08-08", "是", "本科", "2012-07-01", "党员", "北关一组"),
                List.of(text(profile, R.id.tv_name), text(profile, R.id.tv_phone), text(profile, R.id.tv_birthday),
                        text(profile, R.id.tv_dy), text(profile, R.id.tv_study), text(profile, R.id.tv_time),
                        text(profile, R.id.tv_job), text(profile, R.id.tv_dpt)));
    }

    @Test
    public void pointRankingsTopFiveAndFullLists() {
        // The eight users go into dept 102 and hold 11 to 18 points, so 102 totals 11+12+…+18 =
        // 116.
        synchronized (server) {
            for (int i = 1; i <= 8; i++) {
                OrgScreens.user(server, 310 + i, "duiyuan" + i, "队员" + i, 102, "1", 10 + i);
            }
        }
        MainActivity main = OrgScreens.openTab("积分排名").get();
        // The wait ends only once both the branch ranking and the user ranking have filled their
        // first names.
        AppTestSupport.waitFor(() -> "北关第一支部".contentEquals(((TextView) main.findViewById(R.id.tv_name1)).getText())
                && "马力".contentEquals(((TextView) main.findViewById(R.id.tv_name11)).getText()));
        // branches by the points of their members: 101 has 马力, 朱红, 牛群; 102 the eight 队员
        assertEquals(List.of("北关第一支部", "220", "北关第二支部", "116", "北关一组", "90"),
                List.of(text(main, R.id.tv_name1), text(main, R.id.tv_ponits1), text(main, R.id.tv_name2),
                        text(main, R.id.tv_ponits2), text(main, R.id.tv_name3), text(main, R.id.tv_ponits3)));
        // Only three branches are ranked, so the fourth place's row is hidden.
        assertFalse(main.findViewById(R.id.rl_4).isShown());
        // Users are ordered by points: 马力 130, 韩梅 90, 朱红 70, 牛群 20, then 队员8 with 18, the highest
        // of the eight added.
        assertEquals(List.of("马力", "130", "韩梅", "90", "朱红", "70", "牛群", "20", "队员8", "18"),
                List.of(text(main, R.id.tv_name11), text(main, R.id.tv_ponits11), text(main, R.id.tv_name22),
                        text(main, R.id.tv_ponits22), text(main, R.id.tv_name33), text(main, R.id.tv_ponits33),
                        text(main, R.id.tv_name44), text(main, R.id.tv_ponits44), text(main, R.id.tv_name55),
                        text(main, R.id.tv_ponits55)));

        // The full list's "more" is found with shown, because another view with the same id is
        // hidden on the home tab.
        shown(main, R.id.tv_more).performClick();
        RankListActivity depts = OrgScreens.next(main, RankListActivity.class);
        XRecyclerView deptList = depts.findViewById(R.id.recyclerView);
        assertEquals(List.of("北关一组", "90"), OrgScreens.texts(OrgScreens.row(deptList, 2)));
        assertEquals("组织积分排名", text(depts, R.id.tv_title));
        assertEquals(3, deptList.getAdapter().getItemCount());

        shown(main, R.id.tv_more2).performClick();
        RankListActivity users = OrgScreens.next(main, RankListActivity.class);
        XRecyclerView userList = users.findViewById(R.id.recyclerView);
        // The full list numbers its rows from 1, so row 3 is rank 4, 牛群 with 20 points.
        assertEquals(List.of("4", "牛群", "北关一组", "20"), OrgScreens.texts(OrgScreens.row(userList, 3)));
        assertEquals(10, userList.getAdapter().getItemCount());
        userList.beginLoadingMore();
        // Twelve users are stored (four from the setup plus eight), so the first page holds 10 and
        // loading more adds the last 2.
        AppTestSupport.waitFor(() -> userList.getAdapter().getItemCount() == 12);
        userList.getRecyclerView().scrollToPosition(11);
        // The last rank, 12, is 队员1, who has the fewest points, 11.
        assertEquals(List.of("12", "队员1", "北关第二支部", "11"), OrgScreens.texts(OrgScreens.row(userList, 11)));
    }

    /** The shown view with this id: the home tab's sections have their own "more" under the same id. */
    private static android.view.View shown(android.app.Activity screen, int id) {
        // A breadth-first search over the window's view tree, because findViewById returns the
        // first view with that id even when it is hidden.
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(screen.getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View view = views.poll();
            if (view.getId() == id && view.isShown()) {
                return view;
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        // The resource entry name makes the failure name the id that was searched for.
        throw new AssertionError("no shown view " + screen.getResources().getResourceEntryName(id));
    }

    private static String text(android.app.Activity screen, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view has the id.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

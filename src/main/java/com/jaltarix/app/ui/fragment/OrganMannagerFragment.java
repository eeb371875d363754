/*
 * Hosts four child pages behind a tab bar and shows a badge with a pending count. initView builds
 * the tab titles, the page list and the pager adapter. onResume asks the server for the count each
 * time the fragment resumes, so the badge picks up work done in the child pages. The tab list and
 * the page list are filled in the same order, so tab index i and page index i describe the same
 * screen.
 */
package com.jaltarix.app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elvatra.mvpframework.adapter.XFragmentPagerAdapter;
import com.elvatra.mvpframework.common.TabLayoutBindViewPager;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseFragment;
import com.jaltarix.app.entity.LocationEntity;
import com.jaltarix.app.entity.TabEntity;
import com.jaltarix.app.ui.fragment.dangjTaskFragment.DangjianTaskFragment;
import com.jaltarix.app.ui.fragment.mannagerFragment.MainFrameFragment;
import com.jaltarix.app.ui.fragment.partyMsgFragment.PartyMsgFragment;
import com.jaltarix.app.ui.fragment.pointRankFragment.PointRankFragment;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * 组织管理
 */

public class OrganMannagerFragment extends BaseFragment {
    protected CommonTabLayout tabLayout;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
    protected ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private TabLayoutBindViewPager tabLayoutBindViewPager;
    private TextView tv_num;

    @Override
    public int getContentView() {
        return R.layout.fragment_mannager;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is requested for the logged-in user's department and user id; the department
        // id is appended to an empty string to turn it into the String the request takes.
        BaseApi.request(BaseApi.createApi(Api.class).todoCount(UserInfoUtils.getUserInfo().getDeptId()+"", UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<LocationEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<LocationEntity> commonEntity) {
                // Only a positive dj count shows the badge. Zero or less hides it with GONE so it
                // takes no layout space; for example, 3 shows "3" and 0 hides the badge.
                if(commonEntity.getData().getDj() > 0){
                    // The empty-string prefix turns the int into text; a bare int passed to
                    // setText would be read as a string resource id.
                    tv_num.setText("" + commonEntity.getData().getDj());
                    tv_num.setVisibility(View.VISIBLE);
                }else{
                    tv_num.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request only toasts the message, and the badge keeps whatever state it
                // had before.
                XToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tabLayout = (CommonTabLayout) findViewById(R.id.mTabLayout);
        tv_num = (TextView) findViewById(R.id.tv_num);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Titles are added in the same order as the pages below, so both lists must change
        // together to stay aligned.
        mTabEntities.add(new TabEntity("组织", 0, 0));
        mTabEntities.add(new TabEntity("党员信息", 0, 0));
        mTabEntities.add(new TabEntity("党建任务", 0, 0));
        mTabEntities.add(new TabEntity("积分排名", 0, 0));

        tabLayout.setTabData(mTabEntities);
        fragments = new ArrayList<>();
        fragments.add(new MainFrameFragment());
        fragments.add(new PartyMsgFragment());
        fragments.add(new DangjianTaskFragment());
        fragments.add(new PointRankFragment());

        // The child fragment manager makes the four pages children of this fragment rather than of
        // the host activity.
        XFragmentPagerAdapter xFragmentPagerAdapter = new XFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(xFragmentPagerAdapter);
        // With four pages, a limit of 4 covers every neighbour of any page, so no page is torn
        // down and rebuilt while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        // The binder ties the tab bar built above to the pager and is kept in a field.
        tabLayoutBindViewPager = new TabLayoutBindViewPager(tabLayout, viewPager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}

/*
 * Hosts three MyNeedTypeFragment pages, typed "1", "2" and "3", behind a three-tab strip and
 * starts on the first one. Each fragment loads its own list, while this activity wires up the
 * tabs, the pager, the title and the back button.
 */
package com.jaltarix.app.ui.activity.fast;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elvatra.mvpframework.adapter.XFragmentPagerAdapter;
import com.elvatra.mvpframework.common.TabLayoutBindViewPager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.TabEntity;

import java.util.ArrayList;

public class MyNeedActivity extends BaseActivity {
    private ImageView mImgBack;
    private TextView mTvTitle;
    protected CommonTabLayout tabLayout;
    protected ViewPager viewPager;
    private TabLayoutBindViewPager tabLayoutBindViewPager;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
    private ArrayList<Fragment> fragments;

    @Override
    protected void initView() {
        tabLayout = (CommonTabLayout) findViewById(R.id.mTabLayout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Tabs and fragments are matched by position, so a new tab needs a fragment at the same
        // index.
        mTabEntities.add(new TabEntity("待处理", 0, 0));
        mTabEntities.add(new TabEntity("处理中", 0, 0));
        mTabEntities.add(new TabEntity("已完成", 0, 0));
        tabLayout.setTabData(mTabEntities);
        fragments = new ArrayList<>();
        MyNeedTypeFragment needTypeFragment1 = new MyNeedTypeFragment();
        // setType also keeps the type in the fragment's arguments and must run before the pager
        // adds the fragment.
        needTypeFragment1.setType("1");
        fragments.add(needTypeFragment1);

        MyNeedTypeFragment needTypeFragment2 = new MyNeedTypeFragment();
        needTypeFragment2.setType("2");
        fragments.add(needTypeFragment2);

        MyNeedTypeFragment needTypeFragment3 = new MyNeedTypeFragment();
        needTypeFragment3.setType("3");
        fragments.add(needTypeFragment3);
        XFragmentPagerAdapter xFragmentPagerAdapter = new XFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(xFragmentPagerAdapter);
        // A limit of 4 covers all three pages, so none of them is destroyed while switching tabs.
        viewPager.setOffscreenPageLimit(4);
        // Selects the first page before the tab binding is made.
        viewPager.setCurrentItem(0);
        tabLayoutBindViewPager = new TabLayoutBindViewPager(tabLayout, viewPager);
        // These header views are only used in initListener, which needs them to be set by then.
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText("我的列表");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.my_need;
    }
}

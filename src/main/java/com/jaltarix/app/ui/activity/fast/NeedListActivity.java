/*
 * Shows a three-tab screen of need lists, with one list fragment per status and the tab bar bound
 * to the pager. initView reads id, title and pos from the launching intent, builds the tabs and
 * fragments in matching order, and selects the page given by pos. initListener then wires the back
 * button and sets the title text, so it relies on initView having found those views first.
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

/**
 * 需求首页
 */
public class NeedListActivity extends BaseActivity {
    private TextView mTvTitle;
    private ImageView mImgBack;
    private String id;
    private String title;
    /**
     * Starting page index as a decimal string. Integer.parseInt throws on null or non-numeric
     * text.
     */
    private String pos;
    private TabLayoutBindViewPager tabLayoutBindViewPager;
    private ArrayList<Fragment> fragments;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    protected ViewPager viewPager;
    protected CommonTabLayout tabLayout;

    @Override
    protected int getLayout() {
        return R.layout.my_need;
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        pos = getIntent().getStringExtra("pos");
        tabLayout = findViewById(R.id.mTabLayout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Tab order must match the fragment order below: tab 0 pairs with type "1", tab 1 with "2"
        // and tab 2 with "3".
        mTabEntities.add(new TabEntity("待指派", 0, 0));
        mTabEntities.add(new TabEntity("待处理", 0, 0));
        mTabEntities.add(new TabEntity("已完成", 0, 0));
        tabLayout.setTabData(mTabEntities);
        fragments = new ArrayList<>();
        NeedTypeFragment needTypeFragment1 = new NeedTypeFragment();
        needTypeFragment1.setType("1");
        // Every tab fragment gets the same id from the intent; only the type differs between them.
        needTypeFragment1.setId(id);
        fragments.add(needTypeFragment1);
        NeedTypeFragment needTypeFragment2 = new NeedTypeFragment();
        needTypeFragment2.setType("2");
        needTypeFragment2.setId(id);
        fragments.add(needTypeFragment2);
        NeedTypeFragment needTypeFragment3 = new NeedTypeFragment();
        needTypeFragment3.setType("3");
        needTypeFragment3.setId(id);
        fragments.add(needTypeFragment3);
        XFragmentPagerAdapter xFragmentPagerAdapter = new XFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(xFragmentPagerAdapter);
        // With three pages, a limit of 4 keeps all three fragments alive once created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);  //绑定Viewpager
        tabLayoutBindViewPager = new TabLayoutBindViewPager(tabLayout, viewPager);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        // This replaces the page 0 chosen above; for example, a pos of "2" opens the 已完成 tab.
        viewPager.setCurrentItem(Integer.parseInt(pos));
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText(title);
    }

    @Override
    protected void initData() {

    }

}

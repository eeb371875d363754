/*
 * Feeds a ViewPager from a list of Fragments, one page per element, in list order.
 */
package com.elvatra.mvpframework.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment 页面适配器：一页一个 Fragment，按列表顺序
 */
public class XFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public XFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept, not copied. If it changes, notifyDataSetChanged is needed before the
        // pager sees the new count.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

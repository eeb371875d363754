/**
 * Stand-in for the unserved library EasyNavigation (package com.next.easynavigation.view): only the members this
 * project calls. A bottom tab bar under a content area: each tab shows its icon and title, the fragment of the
 * selected tab is shown in the content area (all added through the given FragmentManager, the others hidden),
 * and each tab can carry a red dot with a count.
 */
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class EasyNavigationBar extends LinearLayout {

    /**
     * Called when a tab is clicked, before it is selected. Returning true keeps the current tab.
     */
    public interface OnTabClickListener {
        boolean onTabClickEvent(View view, int position);
    }

    private static final int NORMAL_TEXT_COLOR = 0xFF666666;

    private String[] titleItems = new String[0];
    private int[] normalIconItems = new int[0];
    private int[] selectIconItems = new int[0];
    private List<Fragment> fragmentList = new ArrayList<>();
    private int selectTextColor = NORMAL_TEXT_COLOR;
    private FragmentManager fragmentManager;
    private boolean canScroll;
    private OnTabClickListener onTabClickListener;

    private final FrameLayout contentLayout;
    private final LinearLayout tabLayout;
    private final List<ImageView> iconViews = new ArrayList<>();
    private final List<TextView> titleViews = new ArrayList<>();
    private final List<TextView> pointViews = new ArrayList<>();
    private int currentPosition = -1;

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        contentLayout = new FrameLayout(context);
        contentLayout.setId(View.generateViewId());
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        View line = new View(context);
        line.setBackgroundColor(0xFFDDDDDD);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        tabLayout.setBackgroundColor(Color.WHITE);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(56)));
    }

    public EasyNavigationBar titleItems(String[] titleItems) {
        this.titleItems = titleItems;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] normalIconItems) {
        this.normalIconItems = normalIconItems;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] selectIconItems) {
        this.selectIconItems = selectIconItems;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        return this;
    }

    /**
     * @param selectTextColor a colour resource id
     */
    public EasyNavigationBar selectTextColor(int selectTextColor) {
        this.selectTextColor = ContextCompat.getColor(getContext(), selectTextColor);
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /**
     * Kept only: the tabs here are switched by clicks, there is no swiping pager.
     */
    public EasyNavigationBar canScroll(boolean canScroll) {
        this.canScroll = canScroll;
        return this;
    }

    public EasyNavigationBar onTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
        return this;
    }

    /**
     * Makes one tab per title, adds every fragment to the content area and selects the first tab.
     */
    public EasyNavigationBar build() {
        tabLayout.removeAllViews();
        iconViews.clear();
        titleViews.clear();
        pointViews.clear();
        for (int i = 0; i < titleItems.length; i++) {
            tabLayout.addView(createTab(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Fragments are added to one frame and switched by show and hide here, whereas the library
        // hosts them in a ViewPager.
        if (fragmentManager != null && !fragmentList.isEmpty()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentList) {
                transaction.add(contentLayout.getId(), fragment);
            }
            transaction.commit();
        }
        currentPosition = -1;
        select(0);
        return this;
    }

    /**
     * Shows count on the red dot of tab index; a count of 0 hides the dot.
     */
    public void setMsgPointCount(int index, int count) {
        if (index < 0 || index >= pointViews.size()) {
            return;
        }
        TextView point = pointViews.get(index);
        if (count > 0) {
            point.setText(count > 99 ? "99+" : String.valueOf(count));
            point.setVisibility(VISIBLE);
        } else {
            point.setText("");
            point.setVisibility(GONE);
        }
    }

    private View createTab(final int position) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        item.addView(icon, new LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(context);
        title.setText(titleItems[position]);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setTextColor(NORMAL_TEXT_COLOR);
        title.setGravity(Gravity.CENTER);
        item.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(item, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        TextView point = new TextView(context);
        point.setTextColor(Color.WHITE);
        point.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        point.setGravity(Gravity.CENTER);
        point.setMinWidth(dp(16));
        point.setPadding(dp(3), 0, dp(3), 0);
        GradientDrawable dot = new GradientDrawable();
        dot.setColor(Color.RED);
        dot.setCornerRadius(dp(8));
        point.setBackground(dot);
        point.setVisibility(GONE);
        FrameLayout.LayoutParams pointParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        pointParams.topMargin = dp(2);
        pointParams.leftMargin = dp(20);
        tab.addView(point, pointParams);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTabClickListener != null && onTabClickListener.onTabClickEvent(v, position)) {
                    return;
                }
                select(position);
            }
        });
        iconViews.add(icon);
        titleViews.add(title);
        pointViews.add(point);
        return tab;
    }

    private void select(int position) {
        if (position == currentPosition || position >= titleViews.size()) {
            return;
        }
        currentPosition = position;
        for (int i = 0; i < titleViews.size(); i++) {
            boolean selected = i == position;
            int[] icons = selected ? selectIconItems : normalIconItems;
            if (i < icons.length) {
                iconViews.get(i).setImageResource(icons[i]);
            }
            titleViews.get(i).setTextColor(selected ? selectTextColor : NORMAL_TEXT_COLOR);
        }
        if (fragmentManager != null && !fragmentList.isEmpty()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragmentList.size(); i++) {
                if (i == position) {
                    transaction.show(fragmentList.get(i));
                } else {
                    transaction.hide(fragmentList.get(i));
                }
            }
            transaction.commit();
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

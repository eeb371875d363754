package com.elvatra.mvpframework.view.recyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/**
 * 下拉刷新、上拉加载的列表：BGARefreshLayout 内放一个 RecyclerView 和它自己的 XRecyclerViewAdapter
 * <p/>
 * Declared empty in layouts: the RecyclerView is added here, so BGARefreshLayout finds its one
 * content child when inflation finishes. Refresh and load-more reach the delegate set with
 * setDelegate (BPageController); without one the list only shows what the adapter is given.
 * <p/>
 * BGARefreshLayout 1.1.7 only knows the old support-library RecyclerView and takes this androidx
 * one for a plain view that is always at its top and bottom. So this class lets the list scroll
 * while it can (onInterceptTouchEvent) and starts loading more when the list stops at its end,
 * as the library does for its own RecyclerView.
 */
public class XRecyclerView extends BGARefreshLayout {

    private RecyclerView recyclerView;
    private XRecyclerViewAdapter adapter;
    private float downY;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new XRecyclerViewAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                        && getCurrentRefreshStatus() != RefreshStatus.REFRESHING && adapter.getItemCount() > 0) {
                    beginLoadingMore();
                }
            }
        });
        // weight, not match_parent: the load-more footer the library adds below gets its room
        addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
    }

    public XRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull down while the list is not at its top, or a push up while it is not at
                // its end, scrolls the list instead of refreshing or loading more.
                float dy = ev.getRawY() - downY;
                if ((dy > 0 && recyclerView.canScrollVertically(-1)) || (dy < 0 && recyclerView.canScrollVertically(1))) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

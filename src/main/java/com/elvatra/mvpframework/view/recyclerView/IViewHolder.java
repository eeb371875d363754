/*
 * Base provider for one kind of RecyclerView row: it inflates its layout for a parent and builds
 * an XViewHolder from it. It can carry an optional event listener for its rows and a span value
 * that defaults to 1.
 */
package com.elvatra.mvpframework.view.recyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 返回默认视图 X
 * Holder 子 view 父 IViewHolder
 * <p/>
 */
public abstract class IViewHolder<T extends IViewHolder.OnEventListener> {

    protected RecyclerView.Adapter adapter; //绑定adapter
    protected T onEventListener; //绑定监听
    protected Context mContext;

    public IViewHolder() {
    }

    public IViewHolder(T onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * The adapter and context are stored before the view is built, so holders made by the overload
     * can read them through the outer instance.
     */
    public XViewHolder create(ViewGroup parent, XRecyclerViewAdapter adapter) {
        this.adapter = adapter;
        mContext = parent.getContext();
        // attachToRoot is false because RecyclerView adds the view itself; the parent is passed
        // only so the layout's own layout params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayout(), parent, false);
        return create(view, adapter);
    }

    protected abstract XViewHolder create(View view, XRecyclerViewAdapter adapter);


    @LayoutRes
    public abstract int getLayout();

    /**
     * Plain stored value, 1 until setSpan changes it.
     */
    private int span = 1;//默认为1

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public interface OnEventListener {

    }
}

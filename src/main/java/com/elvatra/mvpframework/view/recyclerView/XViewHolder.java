package com.elvatra.mvpframework.view.recyclerView;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项 Holder 基类：构造时 initView，绑定时 onBindData，整项点击走 onClick
 */
public abstract class XViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected XRecyclerViewAdapter adapter; //所属adapter
    protected T itemData; //当前绑定的数据

    /**
     * initView runs here, after itemView and adapter are set and before the subclass's own field
     * initialisers. The whole item sends its clicks to onClick.
     */
    public XViewHolder(View itemView, XRecyclerViewAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        itemView.setOnClickListener(this);
        initView(itemView);
    }

    /**
     * Looks the id up in the item view. The caller chooses the return type, and the cast is
     * unchecked.
     */
    public <V extends View> V findViewById(@IdRes int id) {
        return (V) itemView.findViewById(id);
    }

    /**
     * Stores the item before onBindData, so click handlers can read itemData.
     */
    void bindData(T itemData) {
        this.itemData = itemData;
        onBindData(itemData);
    }

    protected abstract void initView(View rootView);

    protected abstract void onBindData(T itemData);
}

/*
 * Base RecyclerView holder for form rows. The constructor registers the holder as its item's click
 * listener and calls the subclass's initView. Each bind stores the item and its position before
 * calling onBindData, so subclasses and onClick can read both.
 */
package com.elvatra.mvpframework.view.form;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 基础
 * <p/>
 */
public abstract class  XBaseFormHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected XFormAdapter adapter;
    protected Context mContext;
    protected View rootView;
    protected T itemData;
    protected int position;

    /**
     * initView runs inside this constructor, before a subclass's own field initializers run, so
     * values it assigns to subclass fields that have initializers are overwritten afterwards.
     */
    public XBaseFormHolder(View itemView, XFormAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        mContext = itemView.getContext();
        try {
            rootView = itemView;
            itemView.setOnClickListener(this);
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBindViewHolder(int position, T itemInfo) {
        this.itemData = itemInfo;
        // Stored before onBindData so click handling can use the bound item and position.
        this.position = position;
        onBindData(itemData);
    }

    protected abstract void initView();

    protected abstract void onBindData(T itemData);

    /**
     * Clicks on the whole row do nothing unless a subclass overrides this.
     */
    @Override
    public void onClick(View v) {

    }
}

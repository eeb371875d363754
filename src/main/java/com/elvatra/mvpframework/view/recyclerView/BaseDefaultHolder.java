/*
 * Base provider for the placeholder row that stands in for list content. Its inner holder binds a
 * Throwable and does nothing by default, and subclasses supply the layout and their own inner
 * holder.
 */
package com.elvatra.mvpframework.view.recyclerView;

import android.view.View;

/**
 * 默认错误界面
 * <p/>
 */
public abstract class BaseDefaultHolder extends IViewHolder {

    @Override
    protected abstract ViewHolder create(View view, XRecyclerViewAdapter adapter);

    public class ViewHolder extends XViewHolder<Throwable> {

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {

        }

        @Override
        protected void onBindData(Throwable itemData) {

        }

        @Override
        public void onClick(View v) {

        }
    }

}

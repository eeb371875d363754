/*
 * Registers a list row type backed by R.layout.item_main_item_video_list. create wraps each row
 * view in the inner ViewHolder, whose initView, onBindData and onClick bodies are empty, so rows
 * show the layout as inflated and ignore both their data and clicks.
 */
package com.jaltarix.app.holder;

import android.view.View;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;

public class ItemListVideoHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_main_item_video_list;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
        }

        @Override
        public void onClick(View v) {

        }
    }
}

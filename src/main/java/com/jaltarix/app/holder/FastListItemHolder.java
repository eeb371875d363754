/*
 * Supplies a row layout and a ViewHolder for it to the shared recycler adapter. initView finds the
 * nested XRecyclerView in the inflated row. Binding and row clicks leave the view as it is.
 */
package com.jaltarix.app.holder;

import android.view.View;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;

/**
 * 快速 item2
 */
public class FastListItemHolder extends IViewHolder {
    public class ViewHolder extends XViewHolder<BaseItemData> {


        private XRecyclerView mRecyclerView;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            // Looked up once per inflated view, not on each bind, so the same reference serves
            // every item later bound to this view.
            mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        }

        @Override
        protected void onBindData(BaseItemData itemData) {

        }

        @Override
        public void onClick(View v) {

        }
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_fast_list_item;
    }
}

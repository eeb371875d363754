/*
 * Renders one section of the main screen: a title, a "more" link and a nested XRecyclerView of its
 * articles. onBindData binds a fresh ItemListHolder carrying the section id, so nested rows send
 * that id as businessId. It then fills the nested list, or hides it when the section has no
 * articles. The "more" link opens MainListActivity with the section's id and name.
 */
package com.jaltarix.app.holder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.MainEntity;
import com.jaltarix.app.ui.activity.main.MainListActivity;

public class MainListHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_main_list;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        private TextView mTvTitle;
        private TextView mTvMore;
        private XRecyclerView mRecyclerView;
        MainEntity mainEntity;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            mTvMore = (TextView) findViewById(R.id.tv_more);
            mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
            // Set once in initView. The listener reads mainEntity only when tapped, so it uses the
            // section bound most recently and assumes at least one bind has happened.
            mTvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MainListActivity.class);
                    intent.putExtra("id", "" + mainEntity.getId());
                    intent.putExtra("name", "" + mainEntity.getName());
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                mainEntity = (MainEntity) itemData;
                // A new ItemListHolder on each bind means the id set on it belongs to this section
                // alone, rather than being overwritten by rows bound later.
                ItemListHolder itemListHolder = new ItemListHolder();
                itemListHolder.setId("" + mainEntity.getId());
                mRecyclerView.getAdapter().bindHolder(itemListHolder);
                mTvTitle.setText(mainEntity.getName());
                // A null or empty list hides the nested view, so a recycled row from a filled
                // section does not show stale articles, although its adapter still holds them.
                if (mainEntity.getList() != null && mainEntity.getList().size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.getAdapter().setData(0, mainEntity.getList());
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {

        }
    }
}

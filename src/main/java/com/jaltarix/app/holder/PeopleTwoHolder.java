/*
 * Shows one member's name as a leaf row of the nested list that PeopleOneHolder fills, and opens
 * the address detail screen for that member when tapped. It uses a layout that also holds a nested
 * list and a second text view. initView hides both, so the row shows only the title.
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
import com.jaltarix.app.entity.DangyuanInfoEntity;
import com.jaltarix.app.ui.user.task.AddressDetailActivity;

public class PeopleTwoHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        DangyuanInfoEntity dangyuanInfoEntity;
        TextView tv_title;
        TextView tv_zkyc;

        private XRecyclerView mRecyclerView;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            tv_zkyc = (TextView) findViewById(R.id.tv_zkyc);
            mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
            // Stays hidden for good, because this holder never gives the nested list any data.
            mRecyclerView.setVisibility(View.GONE);
            tv_title = (TextView) findViewById(R.id.tv_title);
            tv_zkyc.setVisibility(View.GONE);
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                // Kept for onClick, which reads its user id.
                dangyuanInfoEntity = (DangyuanInfoEntity) itemData;
                tv_title.setText(dangyuanInfoEntity.getUserName());
            }
        }

        @Override
        public void onClick(View v) {
            // The user id goes under the "id" key as getUserId returns it, the same key and value
            // PartyMsgHolder sends to this screen.
            Intent intent = new Intent(mContext, AddressDetailActivity.class);
            intent.putExtra("id",dangyuanInfoEntity.getUserId());
            mContext.startActivity(intent);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.item_tree_two;
    }
}

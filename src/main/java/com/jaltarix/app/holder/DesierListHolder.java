/*
 * Binds one list entry to a row of four text views and opens a detail screen when the row is
 * tapped. create builds the inner ViewHolder, initView looks up the views once, and onBindData
 * casts the item to DesierEntity and fills them. onClick reads the entity stored by the most
 * recent bind, so a tap relies on a bind having run first.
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
import com.jaltarix.app.entity.DesierEntity;
import com.jaltarix.app.ui.activity.desier.DesierDetailActivity;

public class DesierListHolder extends IViewHolder {

    @Override
    public int getLayout() {
        return R.layout.item_desier_list;
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {


        private TextView mTvTitle;
        private TextView mTvType;
        private TextView mTvTime;
        private TextView mTvNum;
        DesierEntity desierEntity;
        XRecyclerView recyclerView;


        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mTvTitle = findViewById(R.id.tv_title);
            mTvType = findViewById(R.id.tv_type);
            mTvTime = findViewById(R.id.tv_time);
            mTvNum = findViewById(R.id.tv_num);


        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                // The cast assumes the adapter gives this holder only DesierEntity items. A null
                // item skips the bind, so desierEntity and the views keep the previous entry's
                // values.
                desierEntity = (DesierEntity) itemData;
                mTvTitle.setText(desierEntity.getTitle());

                mTvType.setText(desierEntity.getUserName());
                mTvTime.setText(desierEntity.getCreateTime());
                // Appending an empty string turns the like count into text. A bare int passed to
                // setText would be treated as a resource id.
                mTvNum.setText(desierEntity.getLikes() + "");
            }

        }


        @Override
        public void onClick(View v) {


            Intent intent = new Intent(mContext, DesierDetailActivity.class);
            // The id is sent as a string, and type is fixed at "1" for every row of this list.
            intent.putExtra("id", desierEntity.getId() + "");
            intent.putExtra("type", "1");

            mContext.startActivity(intent);
        }

    }
}

/*
 * Row holder for an advice list that shows each item's title, user name and creation time, and
 * opens AdviceDetailActivity for the tapped item. onBindData keeps the bound entity so onClick can
 * pass its id on.
 */
package com.jaltarix.app.holder;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.AdviceEntity;
import com.jaltarix.app.ui.activity.service.AdviceDetailActivity;

public class AdviceHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_rank_advice2;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        AdviceEntity adviceEntity;
        private TextView mTvTitle;
        private TextView tv_time;
        private TextView tv_type;
        LinearLayout ll_contain;
        XRecyclerView recyclerView;
        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }


        @Override
        protected void initView(View view) {
            mTvTitle =findViewById(R.id.tv_title);
            tv_time = findViewById(R.id.tv_time);
            tv_type = findViewById(R.id.tv_type);
        }

        @Override
        protected void onBindData(BaseItemData data) {
            if(data!=null){
                adviceEntity = (AdviceEntity) data;
                mTvTitle.setText(adviceEntity.getTitle());
                // tv_type is filled with the user name, not with a type field.
                tv_type.setText(adviceEntity.getUserName());
                tv_time.setText(adviceEntity.getCreateTime());
            }
        }

        @Override
        public void onClick(View view) {
            // Reads the entity stored by the latest onBindData, so the detail screen matches the
            // row's current item.
            Intent intent = new Intent(mContext, AdviceDetailActivity.class);
            // The id is sent as a string extra under "id", built by concatenation with an empty
            // string, so an id of 42 arrives as "42".
            intent.putExtra("id",""+adviceEntity.getId());
            mContext.startActivity(intent);
        }
    }

}

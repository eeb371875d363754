/*
 * Shows a notice's title and release time in a list row and opens its detail screen when the row
 * is tapped. onBindData keeps the bound MsgEntity. onClick forwards that entity's id, title and
 * content as extras, so the text travels inside the intent.
 */
package com.jaltarix.app.holder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.MsgEntity;
import com.jaltarix.app.ui.user.MsgDetailActivity;

/**
 * 消息公告
 */
public class MsgHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_msg_list;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        private TextView mTvTitle;
        private TextView tvTime;
        /**
         * Holds the MsgEntity from the last bind.
         */
        MsgEntity msgEntity;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            tvTime = (TextView) findViewById(R.id.tv_time);
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            // A null item leaves the previous texts and msgEntity unchanged.
            if (itemData != null) {
                msgEntity = (MsgEntity) itemData;
                mTvTitle.setText(msgEntity.getTitle());
                tvTime.setText(msgEntity.getReleaseTime());
            }
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext, MsgDetailActivity.class);
            // All three extras come from the entity set by the most recent onBindData.
            intent.putExtra("id", msgEntity.getId());
            intent.putExtra("title", msgEntity.getTitle());
            intent.putExtra("content", msgEntity.getContent());
            mContext.startActivity(intent);
        }
    }
}

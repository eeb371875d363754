/*
 * Shows a task's name and creation time in a list row, using the same item_msg_list layout as the
 * notice list. onBindData casts each item to DangjianTaskEntity and keeps it, but onClick has an
 * empty body, so tapping a row starts nothing.
 */
package com.jaltarix.app.holder;

import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.DangjianTaskEntity;

public class MsgListHolder extends IViewHolder {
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
        DangjianTaskEntity dangjianTaskEntity;
        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            tvTime=(TextView) findViewById(R.id.tv_time);
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                // The adapter must supply DangjianTaskEntity items here, because any other
                // BaseItemData subtype fails this cast.
                dangjianTaskEntity=(DangjianTaskEntity) itemData;
                mTvTitle.setText(dangjianTaskEntity.getName());
                tvTime.setText(dangjianTaskEntity.getCreateTime());
            }
        }

        /**
         * No action on row taps. The stored entity is not read anywhere after binding.
         */
        @Override
        public void onClick(View view) {

        }
    }
}

/*
 * Renders one task row with its name and creation time, and a click opens the task detail screen
 * for the task that was last bound.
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
import com.jaltarix.app.entity.DangjianTaskEntity;
import com.jaltarix.app.ui.user.task.TaskDetailActivity;

public class TaskListHolder extends IViewHolder {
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
         * Set by onBindData and read by onClick; a null item leaves the previous value in place.
         */
        DangjianTaskEntity dangjianTaskEntity;
        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mTvTitle=findViewById(R.id.tv_title);
            tvTime=findViewById(R.id.tv_time);
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if(itemData!=null){
                // The cast assumes the adapter feeds only DangjianTaskEntity items here; any other
                // BaseItemData subtype throws ClassCastException.
                dangjianTaskEntity= (DangjianTaskEntity) itemData;
                mTvTitle.setText(dangjianTaskEntity.getName());
                tvTime.setText(dangjianTaskEntity.getCreateTime());
            }
        }

        @Override
        public void onClick(View v) {
            Intent intent=new Intent(mContext, TaskDetailActivity.class);
            // Concatenating with an empty string sends the id as a String extra, e.g. 42 becomes
            // "42".
            intent.putExtra("id",""+dangjianTaskEntity.getId());
            mContext.startActivity(intent);
        }
    }
}

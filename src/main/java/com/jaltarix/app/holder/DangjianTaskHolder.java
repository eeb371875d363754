/*
 * Row holder for a task list that shows each task's name and its publish, start and end dates, and
 * opens TaskDetailActivity for the tapped task. The holder-level type, set through setType, is
 * shared by every row this IViewHolder creates. It is forwarded together with the row's own id and
 * back flag.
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
import com.jaltarix.app.entity.DangjianTaskEntity;
import com.jaltarix.app.ui.fragment.dangjTaskFragment.TaskDetailActivity;

public class DangjianTaskHolder extends IViewHolder {
    /**
     * Read at click time, so a setType call after rows exist still affects later clicks; if it is
     * never set, the extra is null.
     */
    private String type;
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_dangjian_task;
    }

    public void setType(String type) {
        this.type = type;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        DangjianTaskEntity dangjianTaskEntity;
        private TextView mTvContent;
        private TextView mTvTime;
        private TextView tv_stime;
        private TextView tv_etime;
        XRecyclerView recyclerView;
        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }


        @Override
        protected void initView(View view) {
            mTvContent =findViewById(R.id.tv_content);
            mTvTime =findViewById(R.id.tv_time);
            tv_stime = findViewById(R.id.tv_stime);
            tv_etime = findViewById(R.id.tv_etime);
        }

        @Override

        protected void onBindData(BaseItemData data) {
            if(data!=null){
                dangjianTaskEntity = (DangjianTaskEntity) data;
                mTvContent.setText(dangjianTaskEntity.getName());
                // Each date is shown after a fixed label prefix, joined directly to the entity
                // value.
                mTvTime.setText("发布日期："+dangjianTaskEntity.getCreateTime());
                tv_stime.setText("开始日期："+dangjianTaskEntity.getBeginTime());
                tv_etime.setText("结束日期："+dangjianTaskEntity.getEndTime());
            }
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext, TaskDetailActivity.class);
            // id and back are turned into strings by concatenation, so a receiver must read them
            // as string extras; for example, a back value of 1 is sent as "1".
            intent.putExtra("id",""+dangjianTaskEntity.getId());
            intent.putExtra("back",""+dangjianTaskEntity.getIsBack());
            intent.putExtra("type",type);
            mContext.startActivity(intent);
        }
    }

}

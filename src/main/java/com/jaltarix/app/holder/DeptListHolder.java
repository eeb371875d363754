/*
 * Row holder for a list of report records. Each row shows an organization, a person and a time,
 * labelled as a report or a return depending on the record's isReturn flag.
 */
package com.jaltarix.app.holder;

import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.FastDetailEntity;

public class DeptListHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_dept_list;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        FastDetailEntity.ReportListBean reportListBean;
        private TextView mTvOg;
        private TextView mTvName;
        private TextView mTvTime;
        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }


        @Override
        protected void initView(View view) {
            mTvOg =findViewById(R.id.tv_og);
            mTvName =findViewById(R.id.tv_name);
            mTvTime =findViewById(R.id.tv_time);
        }

        @Override
        protected void onBindData(BaseItemData data) {
            // A null item binds nothing, so a reused row keeps its previous texts.
            if(data!=null){
                // The cast means this list must hold FastDetailEntity.ReportListBean items; any
                // other BaseItemData throws ClassCastException.
                reportListBean = (FastDetailEntity.ReportListBean) data;
                // isReturn 0 selects the report labels, and any other value, not just 1, selects
                // the return labels; the same three getters fill the row in both cases.
                if(reportListBean.getIsReturn()==0){
                    mTvOg.setText("上报组织："+reportListBean.getDeptName());
                    mTvName.setText("上报人："+reportListBean.getUserName());
                    mTvTime.setText("上报时间："+reportListBean.getCreateTime());
                }else{
                    mTvOg.setText("退回组织："+reportListBean.getDeptName());
                    mTvName.setText("退回人："+reportListBean.getUserName());
                    mTvTime.setText("退回时间："+reportListBean.getCreateTime());
                }
            }
        }

        /**
         * Rows do nothing when tapped.
         */
        @Override
        public void onClick(View view) {

        }
    }

}

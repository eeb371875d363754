/*
 * Shows a fast-request record with its organisation, location, initiator, level label and report
 * marker, and opens one of two screens on tap depending on a list-wide type. The outer holder's
 * type field is set through setType and read by every inner ViewHolder at click time. Each tap
 * passes the last bound FastDetailEntity under "data".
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
import com.jaltarix.app.entity.FastDetailEntity;
import com.jaltarix.app.ui.activity.fast.DealActivity;
import com.jaltarix.app.ui.activity.fast.FastDetailFinshActivity;

public class MyDealTypeHolder extends IViewHolder {
    /**
     * Shared by all rows this holder creates. It stays null until setType runs, and onClick calls
     * equals on it, so setType must be called before any row is tapped.
     */
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_need_type;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        private TextView tv_content;
        private TextView mTvTitle;
        private TextView tv_location;
        private TextView mTvType;
        private TextView mTvName;
        private TextView mTvTime;
        private TextView tv_dp;
        private TextView tv_bao;

        FastDetailEntity fastDetailEntity;
        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            tv_content = (TextView) findViewById(R.id.tv_content);
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            tv_location = (TextView) findViewById(R.id.tv_location);
            mTvType = (TextView) findViewById(R.id.tv_type);
            mTvName = (TextView) findViewById(R.id.tv_name);
            mTvTime = (TextView) findViewById(R.id.tv_time);
            tv_dp = (TextView) findViewById(R.id.tv_dp);
            tv_bao = (TextView) findViewById(R.id.tv_bao);
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                fastDetailEntity=(FastDetailEntity) itemData;
                tv_dp.setText("发起组织："+fastDetailEntity.getDeptName());
                mTvTime.setText(fastDetailEntity.getCreateTime());
                tv_location.setText("位置："+fastDetailEntity.getLocation());
                mTvName.setText("发起人："+fastDetailEntity.getUserName());
                mTvTitle.setText(fastDetailEntity.getTitle());
                tv_content.setText(fastDetailEntity.getContent());
                // The level string maps to a label: "1" gives 一般, "2" gives 紧急, and any other
                // value gives 非常紧急. getLevel must not return null, because equals is called on it.
                if (fastDetailEntity.getLevel().equals("1")){
                    mTvType.setText("一般");
                }else if (fastDetailEntity.getLevel().equals("2")){
                    mTvType.setText("紧急");
                }else{
                    mTvType.setText("非常紧急");
                }
                // The tv_bao marker is shown only when rstatus is exactly "1" and is hidden for
                // every other value. getRstatus must not be null.
                if (fastDetailEntity.getRstatus().equals("1")){
                    tv_bao.setVisibility(View.VISIBLE);
                }else{
                    tv_bao.setVisibility(View.GONE);
                }

            }
        }
        @Override
        public void onClick(View view) {
            // A type of "2" opens DealActivity. Any other type opens FastDetailFinshActivity. Both
            // receive the same entity extra.
            if (type.equals("2")){
                Intent intent=new Intent(mContext, DealActivity.class);
                intent.putExtra("data",fastDetailEntity);
                mContext.startActivity(intent);
            }else{
                Intent intent=new Intent(mContext, FastDetailFinshActivity.class);
                intent.putExtra("data",fastDetailEntity);
                mContext.startActivity(intent);
            }
        }
    }
}

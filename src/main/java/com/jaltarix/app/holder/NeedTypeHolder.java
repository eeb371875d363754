/*
 * Binds one FastDetailEntity into each row of a list and opens one of three detail screens when
 * the row is tapped. The outer holder keeps a type string, set through setType and shared by every
 * ViewHolder it creates, which is read only at click time. The framework calls create, then
 * initView once per row view, then onBindData for each item shown. onBindData keeps the bound
 * entity in a field so that onClick can hand the same object to the chosen screen.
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
import com.jaltarix.app.entity.FastDetailEntity;
import com.jaltarix.app.ui.activity.fast.FastDetailFinshActivity;
import com.jaltarix.app.ui.activity.fast.FastDetailIngActivity;
import com.jaltarix.app.ui.activity.fast.FastDetailWaitActivity;

public class NeedTypeHolder extends IViewHolder {
    /**
     * Shared by all rows built from this holder and read only in onClick: "1" opens the wait
     * screen, "2" the in-progress screen, and any other value the finished screen.
     */
    private String type;

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    /**
     * Must be called before any row is tapped, because onClick calls equals on this value.
     */
    public void setType(String type) {
        this.type = type;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        FastDetailEntity fastDetailEntity;
        XRecyclerView recyclerView;
        private TextView mTvName;
        private TextView mTvTitle;
        private TextView mTvTime;
        private TextView mTvType;
        private TextView tv_content,tv_zrname,tv_location,tv_dp,tv_bao;


        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            tv_content=(TextView)findViewById(R.id.tv_content);
            mTvTitle=(TextView)findViewById(R.id.tv_title);
            tv_zrname=(TextView)findViewById(R.id.tv_zrname);
            tv_location=(TextView)findViewById(R.id.tv_location);
            mTvType=(TextView)findViewById(R.id.tv_type);
            mTvName=(TextView)findViewById(R.id.tv_name);
            mTvTime=(TextView)findViewById(R.id.tv_time);
            tv_dp=(TextView)findViewById(R.id.tv_dp);
            tv_bao=(TextView)findViewById(R.id.tv_bao);

        }

        /**
         * Fills every text view on each bind so that a recycled row shows nothing left over from
         * the item it showed before.
         */
        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                // The cast assumes the adapter feeds only FastDetailEntity items to this holder.
                fastDetailEntity=(FastDetailEntity)itemData;
                tv_dp.setText("发起组织："+fastDetailEntity.getDeptName());
                mTvTime.setText(fastDetailEntity.getCreateTime());
                mTvName.setText("发起人："+fastDetailEntity.getUserName());
                mTvTitle.setText(fastDetailEntity.getTitle());
                tv_location.setText("位置："+fastDetailEntity.getLocation());
                tv_content.setText(fastDetailEntity.getContent());
                // Levels "1" and "2" each map to their own fixed label. Every other level code
                // falls through to the third label, so "3" and "7" look the same.
                if(fastDetailEntity.getLevel().equals("1")){
                    mTvType.setText("一般");
                }else if(fastDetailEntity.getLevel().equals("2")){
                    mTvType.setText("紧急");
                }else{
                    mTvType.setText("非常紧急");
                }
                // tv_bao is shown only when rstatus is exactly "1". Otherwise it is set to GONE,
                // so it takes no space and a recycled row never keeps it visible from an earlier
                // item.
                if(fastDetailEntity.getRstatus().equals("1")){
                    tv_bao.setVisibility(View.VISIBLE);
                }else{
                    tv_bao.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public void onClick(View v) {
            // Only the wait screen also gets an "id" extra, and it is built as getId()+"" so that
            // a numeric id of 42 travels as the string "42".
            if(type.equals("1")){
                Intent intent=new Intent(mContext, FastDetailWaitActivity.class);
                intent.putExtra("data",fastDetailEntity);
                intent.putExtra("id",fastDetailEntity.getId()+"");
                mContext.startActivity(intent);
            }else if(type.equals("2")){
                Intent intent=new Intent(mContext, FastDetailIngActivity.class);
                intent.putExtra("data",fastDetailEntity);
                mContext.startActivity(intent);
            }else {
                Intent intent=new Intent(mContext, FastDetailFinshActivity.class);
                intent.putExtra("data",fastDetailEntity);
                mContext.startActivity(intent);
            }

        }
    }

    /**
     * This layout must contain every id that initView looks up.
     */
    @Override
    public int getLayout() {
        return R.layout.item_need_type;
    }
}

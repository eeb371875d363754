/*
 * Binds a summary row with two counts and opens MyDealActivity with a tab position when either
 * label is tapped. The counts come from a list held on the outer holder, not from the bound item.
 * The screen must call setData before rows are bound. Each ViewHolder is an inner class that reads
 * myDoList from its outer holder at bind time, so a later setData takes effect on the next bind.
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
import com.jaltarix.app.entity.FastEntity;
import com.jaltarix.app.ui.activity.fast.MyDealActivity;

import java.util.List;

/**
 * 快速 item
 */
public class FastListTopHolder extends IViewHolder {
    public class ViewHolder extends XViewHolder<BaseItemData> {


        private TextView mTvTitle;
        private TextView mTvClz;
        private TextView mTvNum1;
        private TextView mTvYwc;
        private TextView mTvNum2;


        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            mTvClz = (TextView) findViewById(R.id.tv_clz);
            mTvNum1 = (TextView) findViewById(R.id.tv_num1);
            mTvYwc = (TextView) findViewById(R.id.tv_ywc);
            mTvNum2 = (TextView) findViewById(R.id.tv_num2);
            // Both labels open MyDealActivity. This one passes pos "0" and mTvYwc passes "1", both
            // as strings.
            mTvClz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyDealActivity.class);
                    intent.putExtra("pos", "0");
                    mContext.startActivity(intent);
                }
            });
            mTvYwc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyDealActivity.class);
                    intent.putExtra("pos", "1");
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            // The bound item only has to be non-null; none of its fields are read.
            if (itemData != null) {
                // Both counts are hidden first so a rebind with no matching entry clears values
                // shown earlier.
                mTvNum1.setVisibility(View.GONE);
                mTvNum2.setVisibility(View.GONE);
                if (myDoList != null && myDoList.size() > 0) {
                    for (int i = 0; i < myDoList.size(); i++) {
                        // Status is compared as a string: "2" feeds the first count and "3" the
                        // second. Other values are skipped, and a repeated status leaves the last
                        // entry's num. For [{"2", 5}, {"3", 1}] the counts show "5" and "1".
                        // getStatus() must be non-null for each entry.
                        if (myDoList.get(i).getStatus().equals("2")) {
                            mTvNum1.setVisibility(View.VISIBLE);
                            mTvNum1.setText("" + myDoList.get(i).getNum());
                        } else if (myDoList.get(i).getStatus().equals("3")) {
                            mTvNum2.setVisibility(View.VISIBLE);
                            mTvNum2.setText("" + myDoList.get(i).getNum());
                        }

                    }
                }
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    public void setData(List<FastEntity.MyDoListBean> myDoList) {
        this.myDoList = myDoList;
    }

    /**
     * Shared by every ViewHolder this holder creates; a null or empty list hides both counts.
     */
    List<FastEntity.MyDoListBean> myDoList;

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_fast_list_top;
    }
}

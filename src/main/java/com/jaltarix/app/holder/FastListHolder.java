/*
 * Binds one row that shows a name and up to three counts, and opens a list screen for that row
 * when any of three labels is tapped. The outer holder supplies the layout and creates ViewHolder
 * instances. Each ViewHolder finds its views once in initView and fills them in onBindData from a
 * FastEntity.ListBeanX. The three click listeners are set once per view but read the fast field
 * only when tapped, so they act on the item most recently bound to that view.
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
import com.jaltarix.app.ui.activity.fast.NeedListActivity;

import java.util.List;

/**
 * 快速 item1
 */
public class FastListHolder extends IViewHolder {
    public class ViewHolder extends XViewHolder<BaseItemData> {


        private TextView mTvTitle;
        private TextView mTvDcl;
        private TextView mTvNum1;
        private TextView mTvClz;
        private TextView mTvNum2;
        private TextView mTvYwc;
        private TextView mTvNum3;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            mTvDcl = (TextView) findViewById(R.id.tv_dcl);
            mTvNum1 = (TextView) findViewById(R.id.tv_num1);
            mTvClz = (TextView) findViewById(R.id.tv_clz);
            mTvNum2 = (TextView) findViewById(R.id.tv_num2);
            mTvYwc = (TextView) findViewById(R.id.tv_ywc);
            mTvNum3 = (TextView) findViewById(R.id.tv_num3);
            // Each of the three labels opens NeedListActivity with the same id and title but a
            // different pos: "0" here, "1" for mTvClz and "2" for mTvYwc. The id is sent as a
            // string, so an id of 12 goes as "12".
            mTvDcl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NeedListActivity.class);
                    intent.putExtra("id", "" + fast.getId());
                    intent.putExtra("pos", "0");
                    intent.putExtra("title", fast.getName());
                    mContext.startActivity(intent);
                }
            });
            mTvClz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NeedListActivity.class);
                    intent.putExtra("id", "" + fast.getId());
                    intent.putExtra("pos", "1");
                    intent.putExtra("title", fast.getName());
                    mContext.startActivity(intent);
                }
            });
            mTvYwc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NeedListActivity.class);
                    intent.putExtra("id", "" + fast.getId());
                    intent.putExtra("pos", "2");
                    intent.putExtra("title", fast.getName());
                    mContext.startActivity(intent);
                }
            });
        }

        /**
         * Set by onBindData and read by the click listeners; it holds the last item bound to this
         * view.
         */
        FastEntity.ListBeanX fast;

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                fast = (FastEntity.ListBeanX) itemData;
                mTvTitle.setText(fast.getName());
                // All counts start hidden so a recycled view never shows counts left from its
                // previous item; only statuses found in the list make their count visible again.
                mTvNum1.setVisibility(View.GONE);
                mTvNum2.setVisibility(View.GONE);
                mTvNum3.setVisibility(View.GONE);
                // Status 1, 2 and 3 each drive their own count, any other status is ignored, and a
                // later entry with the same status overwrites the earlier text. For [{status 1,
                // num 4}, {status 3, num 2}] the first count shows "4", the second stays hidden
                // and the third shows "2". getList() must not be null here.
                for (int i = 0; i < fast.getList().size(); i++) {
                    if (fast.getList().get(i).getStatus() == 1) {//待处理
                        mTvNum1.setText("" + fast.getList().get(i).getNum());
                        mTvNum1.setVisibility(View.VISIBLE);
                    }
                    if (fast.getList().get(i).getStatus() == 2) {//处理中
                        mTvNum2.setText("" + fast.getList().get(i).getNum());
                        mTvNum2.setVisibility(View.VISIBLE);
                    }
                    if (fast.getList().get(i).getStatus() == 3) {//已完成
                        mTvNum3.setText("" + fast.getList().get(i).getNum());
                        mTvNum3.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Stores the list on the outer holder; the row binding above reads only the bound item, not
     * this list.
     */
    public void setData(List<FastEntity.MyDoListBean> myDoList) {
        this.myDoList = myDoList;
    }

    List<FastEntity.MyDoListBean> myDoList;

    /**
     * Called by the adapter for each new view inflated from getLayout; the returned ViewHolder is
     * an inner instance tied to this outer holder.
     */
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_fast_list;
    }
}

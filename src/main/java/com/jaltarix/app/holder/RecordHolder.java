/*
 * Shows a record row with a name and an amount followed by a unit that depends on a type string
 * set on the outer holder. setType must be called before any row is bound. Rows do nothing when
 * tapped.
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

public class RecordHolder extends IViewHolder {
    /**
     * Shared by all rows this holder creates and read on every bind.
     */
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        FastDetailEntity fastDetailEntity;
        private TextView mTvTitle;
        private TextView mTvPoints;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mTvTitle=(TextView)findViewById(R.id.tv_title);
            mTvPoints=(TextView)findViewById(R.id.tv_points);
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                fastDetailEntity=(FastDetailEntity)itemData;
                mTvTitle.setText(fastDetailEntity.getName());
                // Type "1" adds the points unit. Any other value adds the hours unit, so money 3
                // with type "2" reads "3小时".
                if(type.equals("1")){
                    mTvPoints.setText(fastDetailEntity.getMoney()+"积分");
                }else {
                    mTvPoints.setText(fastDetailEntity.getMoney()+"小时");
                }
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    @Override
    public int getLayout() {
        return R.layout.item_record;
    }
}

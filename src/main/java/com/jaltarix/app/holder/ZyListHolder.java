/*
 * Shows one points record as a title and an amount in hours, coloured and signed by the record's
 * type. Type "1" means gained and is shown in red with a plus sign, and every other type is shown
 * in green with a minus sign.
 */
package com.jaltarix.app.holder;

import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.IntegralEntity;

public class ZyListHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter xRecyclerViewAdapter) {
        return new ViewHolder(view, xRecyclerViewAdapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_point_list;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {

        private TextView tvName;
        private TextView tvPoint;

        IntegralEntity integralEntity;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            tvName = (TextView) findViewById(R.id.tv_name);
            tvPoint = (TextView) findViewById(R.id.tv_point);
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                //type  1获取，其他消耗
                integralEntity = (IntegralEntity) itemData;
                // The line above casts the item, so items bound here must be IntegralEntity.
                tvName.setText(integralEntity.getTitle());
                // equals is called on getType(), so a null type throws a NullPointerException. For
                // example, money 3 with type "1" shows "+3小时" in red, and with type "2" it shows
                // "-3小时" in green.
                if (integralEntity.getType().equals("1")) {
                    tvPoint.setTextColor(mContext.getResources().getColor(R.color.red));
                    tvPoint.setText("+" + integralEntity.getMoney()+"小时");
                } else {
                    tvPoint.setTextColor(mContext.getResources().getColor(R.color.green));
                    tvPoint.setText("-" + integralEntity.getMoney()+"小时");
                }
            }
        }

        /**
         * Rows take no tap action.
         */
        @Override
        public void onClick(View view) {

        }
    }
}

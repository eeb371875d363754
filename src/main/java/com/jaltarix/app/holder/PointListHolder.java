/*
 * Shows one points record per row, with its title and an amount whose sign and colour come from
 * the record's type. Rows do nothing when tapped.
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

public class PointListHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        IntegralEntity integralEntity;
        private TextView tvName;
        private TextView tvPoint;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            tvName=(TextView)findViewById(R.id.tv_name);
            tvPoint=(TextView)findViewById(R.id.tv_point);
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                integralEntity=(IntegralEntity) itemData;
                tvName.setText(integralEntity.getTitle());
                // Type "1" shows the amount with a plus sign in red. Every other type shows a
                // minus sign in green, so money 5 with type "2" reads "-5". Both branches set the
                // colour and the text, so a recycled row never keeps the previous item's style.
                if(integralEntity.getType().equals("1")){
                    tvPoint.setTextColor(mContext.getResources().getColor(R.color.red));
                    tvPoint.setText("+"+integralEntity.getMoney());
                }else{
                    tvPoint.setTextColor(mContext.getResources().getColor(R.color.green));
                    tvPoint.setText("-"+integralEntity.getMoney());
                }
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    @Override
    public int getLayout() {
        return R.layout.item_point_list;
    }
}

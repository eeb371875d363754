/*
 * Shows a DesierEntity record's title and creation time in a row and opens its detail screen on
 * tap. onBindData keeps the bound entity, and onClick passes that entity's id as a String plus a
 * fixed type value to DesierDetailActivity.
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
import com.jaltarix.app.entity.DesierEntity;
import com.jaltarix.app.ui.activity.desier.DesierDetailActivity;

public class MyDesierHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_rank_advice1;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        private TextView mTvTitle;
        private TextView tv_time;
        XRecyclerView recyclerView;
        DesierEntity desierEntity;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            tv_time=(TextView) findViewById(R.id.tv_time);

        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            // The cast requires DesierEntity items. A null item leaves the previous entity and
            // texts in place.
            if (itemData != null) {
                desierEntity=(DesierEntity) itemData;
                mTvTitle.setText(desierEntity.getTitle());
                tv_time.setText(desierEntity.getCreateTime());
            }
        }

        @Override
        public void onClick(View view) {
            Intent intent=new Intent(mContext,DesierDetailActivity.class);
            intent.putExtra("id",""+desierEntity.getId());
            // This holder always sends type "2", so the detail screen gets the same type for every
            // row of this list.
            intent.putExtra("type","2");
            mContext.startActivity(intent);
        }
    }
}

/*
 * Binds one department record to each list row and turns taps on parts of the row into screen
 * launches. IViewHolder supplies the layout and creates the inner ViewHolder. initView looks up
 * the views and attaches the click listeners once, and onBindData stores the current
 * MannagerEntity and fills the views, so every listener acts on whatever entity was bound last.
 * The detail, sub-level and whole-row taps pass the department id as a String extra, and the
 * location tap passes coordinates parsed during binding.
 */
package com.jaltarix.app.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.MannagerEntity;
import com.jaltarix.app.ui.LocationActivity;
import com.jaltarix.app.ui.activity.DeptDetailAcitivy;
import com.jaltarix.app.ui.activity.MannagerListActivty;
import com.jaltarix.app.ui.activity.PeopleListCallActivity;

/**
 * 组织管理
 */
public class MannagerHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_mannager;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        private TextView mTvName;
        private TextView mTvNum;
        private TextView mTvContet;
        private TextView mTvDetail;
        private TextView mTvNext;
        private RelativeLayout llLocation;

        private TextView tvLocation;
        private ImageView img_tb;
        private View view2;

        /**
         * Default coordinates sent to LocationActivity until a bind parses a lnglat value. These
         * are fields, so a recycled holder keeps the last pair it parsed.
         */
        private double latitude = 39.332314;
        private double longitude = 115.880297;

        /**
         * Entity from the most recent bind. Every click listener reads it, so a tap acts on the
         * row that is currently shown.
         */
        MannagerEntity mannagerEntity;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mTvName = (TextView) findViewById(R.id.tv_name);
            img_tb = (ImageView) findViewById(R.id.img_tb);
            view2 = findViewById(R.id.view2);
            mTvNum = (TextView) findViewById(R.id.tv_num);
            mTvContet = (TextView) findViewById(R.id.tv_contet);
            mTvDetail = (TextView) findViewById(R.id.tv_detail);
            mTvNext = (TextView) findViewById(R.id.tv_next);
            llLocation = (RelativeLayout) findViewById(R.id.ll_location);
            tvLocation = (TextView) findViewById(R.id.tv_location);

            mTvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, DeptDetailAcitivy.class);
                    // Concatenating with an empty string makes the id travel as a String extra,
                    // whatever type getDeptId returns.
                    intent.putExtra("id", "" + mannagerEntity.getDeptId());
                    intent.putExtra("data", mannagerEntity);
                    mContext.startActivity(intent);
                }
            });

            mTvNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the sub-level list only when the department reports at least one
                    // branch. Otherwise a toast is shown instead of opening an empty list.
                    if (mannagerEntity.getDeptNum() > 0) {
                        Intent intent = new Intent(mContext, MannagerListActivty.class);
                        intent.putExtra("id", "" + mannagerEntity.getDeptId());
                        intent.putExtra("title", "" + mannagerEntity.getDeptName());
                        mContext.startActivity(intent);
                    } else {
                        XToastUtil.showToast("已无下级");
                    }
                }
            });

            llLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Sends the latitude and longitude fields as double extras. They hold the pair
                    // parsed in onBindData, or the defaults if no pair has been parsed yet.
                    Intent intent = new Intent(mContext, LocationActivity.class);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    mContext.startActivity(intent);
                }
            });

        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            // A null item leaves all views and mannagerEntity as they were after the previous
            // bind.
            if (itemData != null) {
                mannagerEntity = (MannagerEntity) itemData;
                mTvName.setText(mannagerEntity.getDeptName());
                mTvNum.setText("支部个数：" + mannagerEntity.getDeptNum() + "    党员人数 ：" + mannagerEntity.getTotalUser());
                mTvContet.setText(mannagerEntity.getRemark());

                // Uses the same deptNum test as the sub-level click handler, so the button is
                // hidden whenever a tap would only produce the toast.
                if (mannagerEntity.getDeptNum() > 0){
                    mTvNext.setVisibility(View.VISIBLE);
                }else{
                    mTvNext.setVisibility(View.GONE);
                }

                // A null lnglat only disables the location row. The coordinate fields keep their
                // previous values.
                if (mannagerEntity.getLnglat() == null) {
                    llLocation.setEnabled(false);
                } else {
                    // lnglat is read as "longitude,latitude". For "115.88,39.33", index 1 gives
                    // latitude 39.33 and index 0 gives longitude 115.88. A value without a comma
                    // throws on the index, and a non-numeric part throws from parseDouble.
                    latitude = Double.parseDouble(mannagerEntity.getLnglat().split(",")[1]);
                    longitude = Double.parseDouble(mannagerEntity.getLnglat().split(",")[0]);
                    llLocation.setEnabled(true);

                }

                // The row's visibility follows the address text, not the enabled state set above
                // from lnglat. An empty or null address hides the row and makes the icon
                // INVISIBLE, which keeps its layout space.
                if (!TextUtils.isEmpty(mannagerEntity.getAddress())) {
                    tvLocation.setText(mannagerEntity.getAddress());
                    llLocation.setVisibility(View.VISIBLE);
                    img_tb.setVisibility(View.VISIBLE);
                } else {
                    tvLocation.setText("暂无位置信息");
                    view2.setVisibility(View.GONE);
                    llLocation.setVisibility(View.GONE);
                    img_tb.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onClick(View view) {
            // A tap on the whole row opens the member call list for this department. Only the
            // department id is passed.
            Intent intent = new Intent(mContext, PeopleListCallActivity.class);
            intent.putExtra("id", "" + mannagerEntity.getDeptId());
            mContext.startActivity(intent);

        }
    }
}

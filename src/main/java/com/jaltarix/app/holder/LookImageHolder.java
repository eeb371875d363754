/*
 * Displays one image per row. onBindData makes the ImageView visible and passes the item's base
 * name, as the image source, to X.image().loadCenterImage. Clicks do nothing. The layout resource
 * name is item_look_iamge as spelled.
 */
package com.jaltarix.app.holder;

import android.view.View;
import android.widget.ImageView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;

public class LookImageHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_look_iamge;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        XRecyclerView recyclerView;
        private ImageView mImgContenr;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mImgContenr = (ImageView) findViewById(R.id.img_contenr);
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                // A null item skips both steps, so a recycled view keeps whatever image and
                // visibility it last had.
                mImgContenr.setVisibility(View.VISIBLE);
                X.image().loadCenterImage(mContext, itemData.getBaseName(), mImgContenr);
            }
        }

        @Override
        public void onClick(View v) {

        }
    }
}

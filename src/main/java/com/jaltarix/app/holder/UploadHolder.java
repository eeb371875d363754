/*
 * Binds an upload slot like UploadCancleHolder but without a delete icon. An empty base name shows
 * the add placeholder, and a set one is loaded with the framework's fit-image loader. Tapping an
 * empty slot sets the item's base index to 99 and posts it on the default EventBus, while tapping
 * a loaded image does nothing.
 */
package com.jaltarix.app.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;

import org.greenrobot.eventbus.EventBus;

public class UploadHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter xRecyclerViewAdapter) {
        return new ViewHolder(view, xRecyclerViewAdapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_iamge;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {

        private ImageView mImgContenr;
        XRecyclerView recyclerView;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mImgContenr = (ImageView) findViewById(R.id.img_contenr);
            mImgContenr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //添加
                    if (TextUtils.isEmpty(itemData.getBaseName())) {
                        itemData.setBaseIndex(99);
                        // This is posted only when the base name is empty, so a filled slot cannot
                        // trigger another add.
                        EventBus.getDefault().post(itemData);
                    }
                }
            });
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            // A null item leaves the previous binding in place.
            if (itemData != null) {
                if (!TextUtils.isEmpty(itemData.getBaseName())) {
                    X.image().loadFitImage(mContext, itemData.getBaseName(), mImgContenr);
                    mImgContenr.setVisibility(View.VISIBLE);
                } else {
                    // Setting the placeholder explicitly replaces whatever picture a recycled row
                    // showed for an earlier item.
                    mImgContenr.setImageResource(R.mipmap.ic_zzgl_djsc);
                    mImgContenr.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Left empty, because the only tap handling is the listener on mImgContenr.
         */
        @Override
        public void onClick(View view) {
        }
    }
}

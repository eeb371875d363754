/*
 * Shows one image per row and opens a full-screen preview when it is tapped. Each bound item's
 * getBaseName() serves as the image address. On a tap, the addresses of all BaseItemData entries
 * across every group in the adapter are collected. The preview can then swipe through them,
 * starting at this row's adapter position.
 */
package com.jaltarix.app.holder;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cc.shinichi.library.ImagePreview;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.view.recyclerView.HolderDataEntity;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;

import java.util.ArrayList;
import java.util.List;

public class ImageHolder extends IViewHolder {
    public class ViewHolder extends XViewHolder<BaseItemData> {


        private ImageView mImgContenr;
        XRecyclerView recyclerView;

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
                mImgContenr.setVisibility(View.VISIBLE);
                // getBaseName() is passed to the loader as the image address.
                X.image().loadCenterImage(mContext, itemData.getBaseName(), mImgContenr);
            }
        }

        @Override
        public void onClick(View v) {
            // The address list is rebuilt on every tap, so it reflects the adapter's current
            // content. Entries that are not BaseItemData are left out.
            List<HolderDataEntity> list = adapter.getList();

            ArrayList<String> urlList = new ArrayList<>();
            for (HolderDataEntity holderDataEntity : list) {
                for (Object object : holderDataEntity.getList()) {
                    if (object instanceof BaseItemData){
                        urlList.add(((BaseItemData) object).getBaseName());
                    }
                }
            }

            Log.e("TestLog..........", urlList.toString());
            if (!urlList.isEmpty()){//展示多张图片,所有图片都加到集合里,从点击的图片(其在列表中的位置)开始
                // With three images, tapping the second row starts the preview at index 1, and the
                // user can swipe to the other two. Tapping the image does not close the preview;
                // dragging or the close button does.
                ImagePreview.getInstance()
                        .setContext(mContext)
                        .setIndex(getAdapterPosition())//图片索引
                        .setEnableClickClose(false)
                        .setEnableDragClose(true)
                        .setShowCloseButton(true)//显示关闭icon
                        .setImageList(urlList)
                        .start();
            }else{
                // When no address was collected, the preview opens only this row's own image, at
                // index 0.
                ImagePreview.getInstance()
                        .setContext(mContext)
                        .setIndex(0)//图片索引
                        .setEnableClickClose(false)
                        .setEnableDragClose(true)
                        .setShowCloseButton(true)
                        .setImage(itemData.getBaseName())
                        .start();
            }
        }
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_iamge;
    }
}

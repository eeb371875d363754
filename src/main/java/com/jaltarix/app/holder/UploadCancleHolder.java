/*
 * Binds one upload slot in a list: an image that shows either a placeholder or the loaded picture,
 * plus a delete icon. The item's base name holds the picture source. When it is empty, the slot
 * acts as an add button: tapping it sets the item's base index to 99 and posts the item on the
 * default EventBus. When it is set, Glide loads it and the delete icon appears once loading
 * succeeds. Tapping delete posts a DelEntity carrying the holder's adapter position, and EventBus
 * subscribers do the actual add and remove work.
 */
package com.jaltarix.app.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.DelEntity;

import org.greenrobot.eventbus.EventBus;

public class UploadCancleHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter xRecyclerViewAdapter) {
        return new ViewHolder(view, xRecyclerViewAdapter);
    }

    @Override
    public int getLayout() {
        // Uses the same item_iamge layout as UploadHolder, and this layout must contain both
        // img_contenr and img_del.
        return R.layout.item_iamge;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {

        private ImageView mImgContenr;
        private ImageView img_del;
        XRecyclerView recyclerView;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mImgContenr = (ImageView) findViewById(R.id.img_contenr);
            img_del = (ImageView) findViewById(R.id.img_del);
            // The listener reads itemData when tapped, not when it is created, so it acts on
            // whichever item was bound most recently.
            mImgContenr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //添加
                    if (TextUtils.isEmpty(itemData.getBaseName())) {
                        // This runs only for an empty slot, so tapping a filled image does
                        // nothing. The bound item object itself is what gets posted.
                        itemData.setBaseIndex(99);
                        EventBus.getDefault().post(itemData);
                    }
                }
            });
            img_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //删除

                    DelEntity delEntity = new DelEntity();
                    // The position is read at tap time, so it matches the row's current place even
                    // after earlier removals have shifted it.
                    delEntity.setPos(getAdapterPosition());
                    EventBus.getDefault().post(delEntity);
                }
            });
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            // A null item leaves the views as they were from the previous binding.
            if (itemData != null) {
                if (!TextUtils.isEmpty(itemData.getBaseName())) {

                    Glide.with(mContext).load(itemData.getBaseName()).addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The delete icon appears only after the image has actually loaded.
                            // Returning false here and in onLoadFailed lets Glide continue with
                            // its default handling, so the drawable is still placed into
                            // mImgContenr.
                            img_del.setVisibility(View.VISIBLE);
                            return false;
                        }
                    }).apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transforms(new FitCenter())).into(mImgContenr);
                    mImgContenr.setVisibility(View.VISIBLE);
                } else {
                    // For an empty slot, show the add placeholder and hide delete so there is
                    // nothing to remove.
                    mImgContenr.setImageResource(R.mipmap.ic_zzgl_djsc);
                    mImgContenr.setVisibility(View.VISIBLE);
                    img_del.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View view) {
        }
    }
}

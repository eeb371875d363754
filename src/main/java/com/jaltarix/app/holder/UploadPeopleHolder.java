/*
 * Shows one person in a selectable list: the user name, plus a check icon that mirrors the item's
 * base select flag. onClick flips that flag on the item and swaps the icon straight away. Because
 * the selection is stored in the data rather than the view, it survives the row being recycled and
 * rebound, when onBindData redraws the icon from the flag.
 */
package com.jaltarix.app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.UploadPeopleEntity;

public class UploadPeopleHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter xRecyclerViewAdapter) {
        return new ViewHolder(view, xRecyclerViewAdapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_upload_people;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {

        private TextView mTvName;

        private ImageView mImgType;

        UploadPeopleEntity uploadPeopleEntity;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mTvName = (TextView) findViewById(R.id.tv_name);
            mImgType = (ImageView) findViewById(R.id.img_type);
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                // Items bound here must be UploadPeopleEntity, because any other BaseItemData
                // subtype fails this cast with a ClassCastException.
                uploadPeopleEntity = (UploadPeopleEntity) itemData;
                mTvName.setText(((UploadPeopleEntity) itemData).getUserName());

                // The icon is set in both branches, so a recycled row never keeps the previous
                // person's state.
                if (!itemData.isBaseSelect()) {
                    mImgType.setImageResource(R.mipmap.ic_unselected);

                } else {
                    mImgType.setImageResource(R.mipmap.ic_selected);

                }
            }
        }

        @Override
        public void onClick(View view) {
            // The flag and icon change together, so no rebind is needed. For example, an
            // unselected row becomes selected and shows ic_selected, and a second tap reverts
            // both.
            if (!itemData.isBaseSelect()) {
                mImgType.setImageResource(R.mipmap.ic_selected);
                itemData.setBaseSelect(true);
            } else {
                mImgType.setImageResource(R.mipmap.ic_unselected);
                itemData.setBaseSelect(false);
            }

        }
    }
}

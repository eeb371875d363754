/*
 * Binds a category tile with an optional round icon and a name. A tap goes either to an in-app
 * list or to a web page, depending on the category's type. The bound ClassifyEntity is kept in
 * classifyEntity so onClick can read its id, name, type and link.
 */
package com.jaltarix.app.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.ClassifyEntity;
import com.jaltarix.app.ui.WebActivity;
import com.jaltarix.app.ui.activity.main.MainListActivity;

public class ItemClassifyHolder extends IViewHolder {
    public class ViewHolder extends XViewHolder<BaseItemData> {


        private ImageView mImgMain;
        private TextView mTvContent;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mImgMain = (ImageView) rootView.findViewById(R.id.img_main);
            mTvContent = (TextView) rootView.findViewById(R.id.tv_content);
        }

        /**
         * Set by onBindData and read by onClick, so a tap uses the item last bound to this view.
         */
        ClassifyEntity classifyEntity;

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                classifyEntity = (ClassifyEntity) itemData;
                // The icon is loaded only when an image address is present; an empty or null
                // address skips the load.
                if (!TextUtils.isEmpty(classifyEntity.getImage())) {
                    X.image().loadCircleImage(mImgMain, classifyEntity.getImage());
                }
                mTvContent.setText(classifyEntity.getName());
            }
        }

        @Override
        public void onClick(View v) {
            // Type "0" opens MainListActivity with the category id and name as strings and a fixed
            // type "2". Any other type opens WebActivity with the category's link as the url and
            // its name as the title. For id 7 named "A", the list screen gets id "7" and name "A".
            // getType() must not be null.
            if (classifyEntity.getType().equals("0")) {
                Intent intent = new Intent(mContext, MainListActivity.class);
                intent.putExtra("id", "" + classifyEntity.getId());
                intent.putExtra("type", "2");
                intent.putExtra("name", "" + classifyEntity.getName());
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", classifyEntity.getLinkUrl());
                intent.putExtra("title", classifyEntity.getName());
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_main_classify;
    }
}

/*
 * Lists selectable cities. onBindData shows the city name and shows the check mark only when the
 * item's base selection flag is set. A click stamps the entity with the row's adapter position and
 * posts it on the default EventBus for any LocationEntity subscriber. The selection flag is not
 * changed here, so the check mark moves only when the items are updated and rebound.
 */
package com.jaltarix.app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.LocationEntity;

import org.greenrobot.eventbus.EventBus;

public class LocationHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_location;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        XRecyclerView recyclerView;
        TextView tv_title;
        LocationEntity locationEntity;
        ImageView img_check;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            tv_title = (TextView) findViewById(R.id.tv_title);
            img_check = (ImageView) findViewById(R.id.img_check);
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                locationEntity = (LocationEntity) itemData;
                tv_title.setText(locationEntity.getCity());
                // Both branches set visibility, so a recycled row never keeps the check mark of a
                // previous city.
                if(itemData.isBaseSelect()){
                    img_check.setVisibility(View.VISIBLE);
                }else {
                    img_check.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it reflects the row's current place in the
            // adapter. RecyclerView returns NO_POSITION (-1) while a layout update is pending.
            locationEntity.setBaseIndex(getAdapterPosition());
            EventBus.getDefault().post(locationEntity);
        }
    }
}

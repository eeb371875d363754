/*
 * Row holder for an address list: each row shows a person's name, department name and phone
 * number, and tapping the number opens the phone dialer with it. The adapter gets rows through
 * create, which inflates item_address_list. onBindData stores the bound entity so the click
 * listener can read it later.
 */
package com.jaltarix.app.holder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.DangyuanInfoEntity;

public class AddressListHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_address_list;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        DangyuanInfoEntity dangyuanInfoEntity;
        private TextView tvName;
        private TextView tvAddress;
        private TextView tvPhone;
        private TextView tv_mobile;
        XRecyclerView recyclerView;
        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }


        @Override
        protected void initView(View view) {
            tvName = (TextView) findViewById(R.id.tv_name);
            tvAddress =findViewById(R.id.tv_address);
            tv_mobile =findViewById(R.id.tv_mobile);
            // The listener reads dangyuanInfoEntity at click time, so it dials the entity bound
            // last, which matters because holders are reused across rows.
            tv_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent= new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL with a tel: URI fills in the dialer without placing the call, so
                    // no call permission is needed here.
                    Uri data = Uri.parse("tel:" + dangyuanInfoEntity.getPhonenumber());
                    intent.setData(data);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        protected void onBindData(BaseItemData data) {
            // A null item leaves the previous row's texts and stored entity in place.
            if(data!=null){
                dangyuanInfoEntity = (DangyuanInfoEntity) data;
                tvName.setText(dangyuanInfoEntity.getUserName());
                tvAddress.setText(dangyuanInfoEntity.getDeptName());
                tv_mobile.setText(dangyuanInfoEntity.getPhonenumber());
            }
        }

        @Override
        public void onClick(View view) {

        }
    }
    private void initView() {

    }
}

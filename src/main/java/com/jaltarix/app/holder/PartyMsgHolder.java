/*
 * Shows a member's name, phone number and department in a row. Tapping the phone text opens the
 * dialer, and tapping the row opens a detail screen for that user id. initView attaches the dial
 * listener once for each row view. The listener reads dangyuanInfoEntity, which onBindData
 * replaces on every bind, so it always uses the number of the item currently bound.
 */
package com.jaltarix.app.holder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.DangyuanInfoEntity;
import com.jaltarix.app.ui.user.task.AddressDetailActivity;

public class PartyMsgHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        DangyuanInfoEntity dangyuanInfoEntity;
        XRecyclerView recyclerView;
        private TextView mTvName;
        private TextView mTvAddress;
        private TextView tv_age;
        private TextView mTvMobile;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mTvName=(TextView)findViewById(R.id.tv_name);
            mTvAddress=(TextView)findViewById(R.id.tv_address);
            tv_age=(TextView)findViewById(R.id.tv_age);
            mTvMobile=(TextView)findViewById(R.id.tv_mobile);
            // The age text is hidden as soon as the view is created. onBindData still fills it, so
            // it appears only if something else makes it visible.
            tv_age.setVisibility(View.GONE);

            mTvMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in. It does not
                    // place the call, so it needs no call permission.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" +dangyuanInfoEntity.getPhonenumber());
                    intent.setData(data);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                dangyuanInfoEntity=(DangyuanInfoEntity)itemData;
                mTvName.setText(dangyuanInfoEntity.getUserName());
                mTvMobile.setText(dangyuanInfoEntity.getPhonenumber());
                mTvAddress.setText(dangyuanInfoEntity.getDeptName());
                // TextUtils.isEmpty treats null and "" alike, so either one falls back to the
                // zero-years text instead of printing "null".
                if(!TextUtils.isEmpty(dangyuanInfoEntity.getJoinTime())){
                    tv_age.setText("党龄："+dangyuanInfoEntity.getJoinTime()+"年");
                }else{
                    tv_age.setText("党龄：0年");

                }
            }
        }

        @Override
        public void onClick(View v) {
            // The user id goes under the "id" key exactly as getUserId returns it, with no string
            // conversion, unlike the department rows.
            Intent intent=new Intent(mContext, AddressDetailActivity.class);
            intent.putExtra("id",dangyuanInfoEntity.getUserId());
            mContext.startActivity(intent);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.item_party_info;
    }
}

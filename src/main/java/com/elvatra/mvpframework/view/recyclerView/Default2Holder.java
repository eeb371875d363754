/*
 * Placeholder row that shows a no-data message or an error message with a reload button, chosen
 * from the bound Throwable and the network check. It uses the holder_default_info2 layout and
 * never changes the icon. Reload goes to the adapter's onRefresh.
 */
package com.elvatra.mvpframework.view.recyclerView;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.R;
import com.elvatra.mvpframework.utils.XNetworkUtil;

/**
 * 默认错误界面
 * <p/>
 */
public class Default2Holder extends BaseDefaultHolder {

    @Override
    protected ViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.holder_default_info2;
    }

    public class ViewHolder extends BaseDefaultHolder.ViewHolder {

        private ImageView mIvIcon;
        private TextView mTvContent;
        private Button mBtnReload;
        private boolean isNetwork;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mIvIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
            mTvContent = (TextView) rootView.findViewById(R.id.tv_content);
            mBtnReload = (Button) rootView.findViewById(R.id.btn_reload);
            // Only the reload button gets this listener; taps elsewhere on the row are not handled
            // here.
            mBtnReload.setOnClickListener(this);
        }

        @Override
        protected void onBindData(Throwable throwable) {
            // isNetwork is stored, but the branches below call the network check again.
            isNetwork = XNetworkUtil.isNetworkConnected(Default2Holder.this.mContext);
            // A null Throwable or one whose message is "isFirst" is treated as an empty result,
            // not as a failure.
            if (throwable == null || TextUtils.equals(throwable.getMessage(), "isFirst")) {
                mTvContent.setText(Default2Holder.this.mContext.getString(R.string.no_data));
                // INVISIBLE keeps the button's space, so the layout does not shift between the
                // empty and error states.
                mBtnReload.setVisibility(View.INVISIBLE);
            } else {
                // If the check returns false, the row asks the user to check the network;
                // otherwise it reports a server error. Both error states offer reload.
                if (!XNetworkUtil.isNetworkConnected(Default2Holder.this.mContext)) {
                    mTvContent.setText(Default2Holder.this.mContext.getString(R.string.check_network));
                    mBtnReload.setVisibility(View.VISIBLE);
                } else {
                    mTvContent.setText(Default2Holder.this.mContext.getString(R.string.server_error));
                    mBtnReload.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only the reload button id triggers a refresh.
            if (id == R.id.btn_reload) {
                adapter.onRefresh();
            }
        }
    }

}

/*
 * Placeholder row built from the holder_default_info layout. It shows an icon, a message and a
 * reload button chosen from the bound Throwable and the network check. Empty data hides the button
 * completely. Either error shows reload, which goes to the adapter's onRefresh.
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
 * <p/>    holder_default_info
 */
public class DefaultHolder extends BaseDefaultHolder {

    @Override
    protected ViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.holder_default_info;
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
            // Only the reload button is wired to this holder, so taps elsewhere on the row reach
            // no handler here.
            mBtnReload.setOnClickListener(this);
        }

        @Override
        protected void onBindData(Throwable throwable) {
            isNetwork = XNetworkUtil.isNetworkConnected(DefaultHolder.this.mContext);
            // A null Throwable and a message of exactly "isFirst" both count as no data, so a
            // first empty load shows the empty picture rather than an error.
            if (throwable == null || TextUtils.equals(throwable.getMessage(), "isFirst")) {
                mIvIcon.setImageResource(R.mipmap.pic_wushuju);
                mTvContent.setText(DefaultHolder.this.mContext.getString(R.string.no_data));
                // GONE removes the button's space, unlike INVISIBLE in Default2Holder, so the
                // empty state is shorter.
                mBtnReload.setVisibility(View.GONE);
            } else {
                // Both error cases show the same icon and the reload button; only the message
                // tells a failed network check from a server error.
                if (!XNetworkUtil.isNetworkConnected(DefaultHolder.this.mContext)) {
                    mIvIcon.setImageResource(R.mipmap.pic_wuwangluo);
                    mTvContent.setText(DefaultHolder.this.mContext.getString(R.string.check_network));
                    mBtnReload.setVisibility(View.VISIBLE);
                } else {
                    mIvIcon.setImageResource(R.mipmap.pic_wuwangluo);
                    mTvContent.setText(DefaultHolder.this.mContext.getString(R.string.server_error));
                    mBtnReload.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Other ids are ignored, so only the reload button starts a refresh.
            if (id == R.id.btn_reload) {
                adapter.onRefresh();
            }
        }
    }

}

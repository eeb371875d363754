/*
 * Placeholder row whose four sections (top block, bottom block, icon, text) take visibilities set
 * in advance through setVisibility. Every bind applies the same stored values, whatever Throwable
 * is passed.
 */
package com.elvatra.mvpframework.view.recyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.R;

/**
 * 默认错误界面
 * <p/>    holder_default_nodata_info
 */
public class NoDataDefaultHolder extends BaseDefaultHolder {

    /**
     * int fields default to 0, which equals View.VISIBLE, so every section shows until
     * setVisibility is called.
     */
    int visibility_top; //头布局隐藏
    int visibility_bottom; //底部布局隐藏
    int visibility_iv; //图片
    int visibility_tv; //提示文字

    @Override
    protected ViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.holder_default_nodata_info;
    }

    /**
     * Returns this so it can be chained when the provider is built; the values should be View
     * constants (VISIBLE, INVISIBLE or GONE).
     */
    public NoDataDefaultHolder setVisibility(int visibility_top, int visibility_bottom, int visibility_iv, int visibility_tv) {
        this.visibility_top = visibility_top;
        this.visibility_bottom = visibility_bottom;
        this.visibility_iv = visibility_iv;
        this.visibility_tv = visibility_tv;
        return this;
    }

    public class ViewHolder extends BaseDefaultHolder.ViewHolder {

        public LinearLayout llTop;
        public ImageView ivIcon;
        public TextView tvContent;
        public LinearLayout llBottom;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            llTop = (LinearLayout) rootView.findViewById(R.id.ll_top);
            ivIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
            tvContent = (TextView) rootView.findViewById(R.id.tv_content);
            llBottom = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
        }

        @Override
        protected void onBindData(Throwable throwable) {
            llTop.setVisibility(NoDataDefaultHolder.this.visibility_top);
            llBottom.setVisibility(NoDataDefaultHolder.this.visibility_bottom);
            ivIcon.setVisibility(NoDataDefaultHolder.this.visibility_iv);
            tvContent.setVisibility(NoDataDefaultHolder.this.visibility_tv);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only the reload button id triggers a refresh; other clicks are ignored.
            if (id == R.id.btn_reload) {
                adapter.onRefresh();
            }
        }
    }

}

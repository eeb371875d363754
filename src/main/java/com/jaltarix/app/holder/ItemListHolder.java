/*
 * Renders one article row for a nested list. onBindData fills both layout variants with the same
 * time, title and read count, then shows one variant according to the item type; onClick opens a
 * detail screen chosen from that same type. The businessId set through setId lives on the outer
 * holder, so every ViewHolder it creates sends the same value; MainListHolder sets it to the
 * section id. onClick reads the item saved by onBindData, so it relies on a prior bind with
 * non-null data.
 */
package com.jaltarix.app.holder;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.MainEntity;
import com.jaltarix.app.ui.activity.main.MsgDetailActivity;
import com.jaltarix.app.ui.activity.main.VideoDetailActivity;

public class ItemListHolder extends IViewHolder {

    /**
     * Shared by all ViewHolder instances of this holder, since ViewHolder is an inner class;
     * onClick forwards it as the "businessId" extra.
     */
    private String businessId;

    public void setId(String id) {
        businessId = id;
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_main_item_list;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        private TextView mTvContent1;
        private TextView mTvTime1;
        private TextView mTvNum1;
        private RelativeLayout mRlContain1;
        private ImageView mImgTitle2;
        private TextView mTvContent2;
        private TextView mTvTime2;
        private TextView mTvNum2;
        private RelativeLayout mRlContain2;
        MainEntity.ListBean listBean;
        SpannableString spannableString;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mTvContent1 = (TextView) findViewById(R.id.tv_content1);
            mTvTime1 = (TextView) findViewById(R.id.tv_time1);
            mTvNum1 = (TextView) findViewById(R.id.tv_num1);
            mRlContain1 = (RelativeLayout) findViewById(R.id.rl_contain1);
            mImgTitle2 = (ImageView) findViewById(R.id.img_title2);
            mTvContent2 = (TextView) findViewById(R.id.tv_content2);
            mTvTime2 = (TextView) findViewById(R.id.tv_time2);
            mTvNum2 = (TextView) findViewById(R.id.tv_num2);
            mRlContain2 = (RelativeLayout) findViewById(R.id.rl_contain2);
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                // The cast assumes this holder only receives MainEntity.ListBean items; any other
                // BaseItemData type throws ClassCastException.
                listBean = (MainEntity.ListBean) itemData;
                mTvTime1.setText(listBean.getPubTime());
                mTvTime2.setText(listBean.getPubTime());
                String title = "";
                // Only an isTop of "0" adds the pinned prefix; null, empty or any other value
                // leaves the title plain.
                if (!TextUtils.isEmpty(listBean.getIsTop())) {
                    if (listBean.getIsTop().equals("0")) {
                        title = "[置顶] ";
                        spannableString = new SpannableString(title + listBean.getTitle());
                        // Indices 0 to 4 cover the four bracketed prefix characters, so the
                        // trailing space and the title keep the default color. For example, a
                        // title "News" gives a 9-character string with characters 0 to 3 red.
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString = new SpannableString(title + listBean.getTitle());
                    }
                } else {
                    spannableString = new SpannableString(title + listBean.getTitle());
                }
                mTvContent2.setText(spannableString);
                mTvContent1.setText(spannableString);
                mTvNum1.setText(listBean.getReadNum() + "阅读");
                mTvNum2.setText(listBean.getReadNum() + "阅读");
                // Type 1 uses the first container. Every other type, including 3, uses the second
                // container and loads getImg() into mImgTitle2, passing 5 as the last argument.
                // Both visibilities are set on each bind because a recycled row keeps its previous
                // state.
                if (listBean.getType() == 1) {
                    mRlContain1.setVisibility(View.VISIBLE);
                    mRlContain2.setVisibility(View.GONE);
                } else {
                    mRlContain1.setVisibility(View.GONE);
                    mRlContain2.setVisibility(View.VISIBLE);
                    X.image().loadRoundImage(mContext, listBean.getImg(), mImgTitle2, 5);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Type 3 opens the video screen and every other type the message screen. Both carry
            // the same three extras, with businessType fixed to "1" and the id made a String by
            // concatenation.
            if (listBean.getType() != 3) {
                Intent intent = new Intent(mContext, MsgDetailActivity.class);
                intent.putExtra("id", "" + listBean.getId());
                intent.putExtra("businessType", "1");
                intent.putExtra("businessId", businessId);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                intent.putExtra("businessType", "1");
                intent.putExtra("businessId", businessId);
                intent.putExtra("id", "" + listBean.getId());
                mContext.startActivity(intent);
            }
        }
    }
}

/*
 * Renders one study item in one of two layouts and sends clicks to a message or video detail
 * screen. onBindData stores the StudyEntity and fills the time, title and read count into both
 * layouts. It then shows only one layout, chosen by the entity's type, and onClick reuses the
 * stored entity. The business id lives on the outer IViewHolder and every ViewHolder it creates
 * reads it, so setId must be called before items are clicked, otherwise the extra is sent as null.
 */
package com.jaltarix.app.holder;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.jaltarix.app.entity.StudyEntity;
import com.jaltarix.app.ui.activity.main.MsgDetailActivity;
import com.jaltarix.app.ui.activity.main.VideoDetailActivity;

public class StudyHolder extends IViewHolder {
    /**
     * Shared by every ViewHolder this holder creates, because ViewHolder is an inner class; it is
     * passed on unchanged as the businessId extra.
     */
    private String businessId;

    public void setId(String id) {
        businessId=id;
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_main_item_list;
    }

    public class ViewHolder extends XViewHolder<BaseItemData>{
        private TextView mTvContent1;
        private TextView mTvTime1;
        private TextView mTvNum1;
        private RelativeLayout mRlContain1;
        private RelativeLayout mRlContain2;
        private ImageView mImgTitle2;
        private TextView mTvContent2;
        private TextView mTvTime2;
        private TextView mTvNum2;
        StudyEntity studyEntity;
        /**
         * Rebuilt on every bind, so a recycled row never keeps the previous item's prefix or
         * colour.
         */
        SpannableString spannableString;
        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mTvContent1 = findViewById(R.id.tv_content1);
            mTvTime1 = findViewById(R.id.tv_time1);
            mTvNum1 = findViewById(R.id.tv_num1);
            mRlContain1 = findViewById(R.id.rl_contain1);
            mImgTitle2 = findViewById(R.id.img_title2);
            mTvContent2 = findViewById(R.id.tv_content2);
            mTvTime2 = findViewById(R.id.tv_time2);
            mTvNum2 = findViewById(R.id.tv_num2);
            mRlContain2 = findViewById(R.id.rl_contain2);
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if(itemData!=null){
                studyEntity= (StudyEntity) itemData;
                mTvTime1.setText(studyEntity.getPubTime());
                mTvTime2.setText(studyEntity.getPubTime());

                // Stays empty unless isTop is exactly "0"; a null, empty or any other value leaves
                // the title without a prefix.
                String dz = "";
                if (!TextUtils.isEmpty(studyEntity.getIsTop())) {
                    if (studyEntity.getIsTop().equals("0")) {
                        dz = "[置顶] ";
                        spannableString = new SpannableString(dz + studyEntity.getTitle());
                        // Colours only indices 0 to 3, the bracketed tag; e.g. title "ABC" becomes
                        // "[置顶] ABC" with the tag in red, while the space and the title keep the
                        // default colour.
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString = new SpannableString(dz + studyEntity.getTitle());
                    }

                } else {
                    spannableString = new SpannableString(dz + studyEntity.getTitle());
                }
                // Both layouts get the same text, so whichever one is made visible below is
                // already filled.
                mTvContent2.setText(spannableString);
                mTvContent1.setText(spannableString);
                // Appends the read suffix to the count, e.g. 12 becomes "12阅读".
                mTvNum1.setText(studyEntity.getReadNum()+"阅读");
                mTvNum2.setText(studyEntity.getReadNum()+"阅读");
                // Type 1 uses the text-only block; every other type, including 3, shows the second
                // block and loads its image with a corner radius of 5.
                if(studyEntity.getType()==1){
                    mRlContain1.setVisibility(View.VISIBLE);
                    mRlContain2.setVisibility(View.GONE);
                }else{
                    mRlContain1.setVisibility(View.GONE);
                    mRlContain2.setVisibility(View.VISIBLE);
                    X.image().loadRoundImage(mImgTitle2,studyEntity.getImg(),5);
                }
            }
        }
        @Override
        public void onClick(View v) {
            // Type 3 opens the video screen and every other type opens the message screen; both
            // send the id as a string, businessType "2" and the shared businessId.
            if(studyEntity.getType()!=3){
                Intent intent=new Intent(mContext, MsgDetailActivity.class);
                intent.putExtra("id",studyEntity.getId()+"");
                intent.putExtra("businessType","2");
                intent.putExtra("businessId",businessId);
                mContext.startActivity(intent);
            }else{
                Intent intent=new Intent(mContext, VideoDetailActivity.class);

                intent.putExtra("id",studyEntity.getId()+"");
                intent.putExtra("businessType","2");
                intent.putExtra("businessId",businessId);
                mContext.startActivity(intent);
            }
        }
    }
}

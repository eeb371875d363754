/*
 * Shows one article entry in one of two layouts and opens a detail screen on tap. The owner sets
 * businessId and type on the IViewHolder through setId and setType. Each ViewHolder that create
 * builds is an inner class and reads those two values only when clicked. onBindData fills both
 * layouts with the same title, time and read count, then shows only one: entity type 1 gets the
 * text-only block, and any other type gets the block with a rounded image. onClick opens
 * VideoDetailActivity for type 3 and MsgDetailActivity otherwise.
 */
package com.jaltarix.app.holder;

import android.content.Intent;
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
import com.jaltarix.app.entity.ClssifyListEntity;
import com.jaltarix.app.ui.activity.main.MsgDetailActivity;
import com.jaltarix.app.ui.activity.main.VideoDetailActivity;

public class DetailItemListHolder extends IViewHolder {
    /**
     * Shared by every row this holder creates. It is forwarded as the "businessId" extra and is
     * not used for binding.
     */
    private String businessId;
    /**
     * Forwarded unchanged as the "type" extra. It is separate from the entity's own numeric type,
     * which picks the layout and the target screen.
     */
    private String type;


    public void setId(String id) {
        this.businessId = id;
    }

    @Override
    public int getLayout() {
        return R.layout.item_main_detail_item_list;
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }


    public void setType(String type) {
        this.type = type;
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

        ClssifyListEntity clssifyListEntity;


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
            if (itemData != null) {
                clssifyListEntity = (ClssifyListEntity) itemData;
                mTvTime1.setText(clssifyListEntity.getPubTime());
                mTvTime2.setText(clssifyListEntity.getPubTime());
                mTvContent2.setText(clssifyListEntity.getTitle());
                mTvContent1.setText(clssifyListEntity.getTitle());

                // The read count gets 阅读 appended, so 12 reads show as "12阅读" in both layouts.
                mTvNum1.setText(clssifyListEntity.getReadNum() + "阅读");
                mTvNum2.setText(clssifyListEntity.getReadNum() + "阅读");

                // Type 1 shows the first block. Type 2, type 3 or any other value shows the second
                // block and loads its image, so a type 3 entry binds like an image entry but opens
                // a video screen.
                if (clssifyListEntity.getType() == 1) {
                    mRlContain1.setVisibility(View.VISIBLE);
                    mRlContain2.setVisibility(View.GONE);
                } else {
                    mRlContain1.setVisibility(View.GONE);
                    mRlContain2.setVisibility(View.VISIBLE);
                    // Only the second layout has an image, so it is loaded just in this branch,
                    // with 5 as the last argument to loadRoundImage.
                    X.image().loadRoundImage(mContext, clssifyListEntity.getImg(), mImgTitle2, 5);
                }
            }

        }


        @Override
        public void onClick(View v) {

            // Both branches send the same four extras and differ only in the target screen. The
            // extras are the id as text, businessType fixed at "1", and the holder-wide businessId
            // and type.
            if (clssifyListEntity.getType() != 3) {
                Intent intent = new Intent(mContext, MsgDetailActivity.class);
                intent.putExtra("id", clssifyListEntity.getId() + "");
                intent.putExtra("businessType", "1");
                intent.putExtra("businessId", businessId);
                intent.putExtra("type", type);


                mContext.startActivity(intent);

            } else {

                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                intent.putExtra("id", clssifyListEntity.getId() + "");
                intent.putExtra("businessType", "1");
                intent.putExtra("businessId", businessId);
                intent.putExtra("type", type);
                mContext.startActivity(intent);

            }

        }

    }
}

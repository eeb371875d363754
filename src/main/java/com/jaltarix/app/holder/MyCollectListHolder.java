/*
 * Shows a collected study item using one of two layouts inside the same row, and opens either an
 * article or a video detail screen when tapped. onBindData writes the title and time into both
 * containers, then shows the plain one for type 1 or the image one for any other type, loading the
 * image through X.image(). onClick uses a different test: type 3 goes to the video screen and
 * every other type goes to the article screen. Both pass the article id and the business type and
 * id.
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
import com.jaltarix.app.entity.StudyEntity;
import com.jaltarix.app.ui.activity.main.MsgDetailActivity;
import com.jaltarix.app.ui.activity.main.VideoDetailActivity;

public class MyCollectListHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_main_item_collect;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        private TextView mTvContent1;
        private TextView mTvTime1;
        private ImageView mTvNum1;
        private RelativeLayout mRlContain1;
        private ImageView mImgTitle2;
        private TextView mTvContent2;
        private TextView mTvTime2;
        private ImageView mTvNum2;
        private RelativeLayout mRlContain2;

        StudyEntity studyEntity;
        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mTvContent1 = (TextView) findViewById(R.id.tv_content1);
            mTvTime1 = (TextView) findViewById(R.id.tv_time1);
            mTvNum1 = (ImageView) findViewById(R.id.tv_num1);
            mRlContain1 = (RelativeLayout) findViewById(R.id.rl_contain1);
            mImgTitle2 = (ImageView) findViewById(R.id.img_title2);
            mTvContent2 = (TextView) findViewById(R.id.tv_content2);
            mTvTime2 = (TextView) findViewById(R.id.tv_time2);
            mTvNum2 = (ImageView) findViewById(R.id.tv_num2);
            mRlContain2 = (RelativeLayout) findViewById(R.id.rl_contain2);
            mRlContain2 = (RelativeLayout) findViewById(R.id.rl_contain2);
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                studyEntity=(StudyEntity) itemData;
                // Both variants are filled on every bind, so switching visibility below needs no
                // further setText calls.
                mTvTime1.setText(studyEntity.getPubTime());
                mTvTime2.setText(studyEntity.getPubTime());
                mTvContent2.setText(studyEntity.getTitle());
                mTvContent1.setText(studyEntity.getTitle());

                // Type 1 shows only the text container. Types 2, 3 or any other value show the
                // image container. The image is loaded only in that branch, so type 1 rows never
                // start an image load.
                if (studyEntity.getType()==1){
                    mRlContain1.setVisibility(View.VISIBLE);
                    mRlContain2.setVisibility(View.GONE);
                }else{
                    mRlContain1.setVisibility(View.GONE);
                    mRlContain2.setVisibility(View.VISIBLE);
                    X.image().loadCenterImage(mContext,studyEntity.getImg(), mImgTitle2);
                }
            }
        }

        @Override
        public void onClick(View view) {
            // Example: type 1 and type 2 open MsgDetailActivity, and type 3 opens
            // VideoDetailActivity. So a type 2 row uses the image layout but still opens the
            // article screen.
            if (studyEntity.getType()!=3){
                Intent intent=new Intent(mContext, MsgDetailActivity.class);
                // The article id is sent as a String, and the two business fields are passed as
                // their own types.
                intent.putExtra("id",""+studyEntity.getArticleId());
                intent.putExtra("businessType",studyEntity.getBusinessType());
                intent.putExtra("businessId",studyEntity.getBusinessId());
                mContext.startActivity(intent);
            }else {
                Intent intent=new Intent(mContext, VideoDetailActivity.class);
                intent.putExtra("id",""+studyEntity.getArticleId());
                intent.putExtra("businessType",studyEntity.getBusinessType());
                intent.putExtra("businessId",studyEntity.getBusinessId());
                mContext.startActivity(intent);
            }
        }
    }
}

/*
 * Lists entries by title and begin time, and opens a detail screen when one is tapped. The entry's
 * numeric type chooses the screen: 1 opens XXZBMsgDetailActivity, 2 opens XXZBVideoDetailActivity
 * and 3 opens XXZBFileActivity. Each screen receives the entry's id and title as string extras.
 * The bound entry is kept in clssifyListEntity so that onClick can read it later.
 */
package com.jaltarix.app.holder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.ClssifyListEntity;
import com.jaltarix.app.ui.activity.main.XXZBFileActivity;
import com.jaltarix.app.ui.activity.main.XXZBMsgDetailActivity;
import com.jaltarix.app.ui.activity.main.XXZBVideoDetailActivity;

public class XxzbListHolder extends IViewHolder {

    private String businessId;

    private String type;

    public void setId(String businessId) {
        this.businessId = businessId;
    }
    public void setType(String type) {
        this.type = type;
    }


    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter xRecyclerViewAdapter) {
        return new ViewHolder(view, xRecyclerViewAdapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_xxzb;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {

        private TextView mTvTitle;
        private TextView mTvTime;

        ClssifyListEntity clssifyListEntity;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            mTvTime = (TextView) findViewById(R.id.tv_time);

        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            // Unlike the other holders, there is no null check here. A null item passes the cast
            // but makes getTitle throw a NullPointerException, and an item that is not a
            // ClssifyListEntity fails the cast.
            clssifyListEntity = (ClssifyListEntity) itemData;
            mTvTitle.setText(clssifyListEntity.getTitle());
            // The begin time is shown exactly as the entity returns it, with no formatting.
            mTvTime.setText(clssifyListEntity.getBeginTime());
        }

        /**
         * A type outside 1 to 3 matches no branch, so the tap does nothing.
         */
        @Override
        public void onClick(View view) {


            //1 --->详情
            //2 --->视频详情
            //3 --->文件详情


            if(clssifyListEntity.getType()==1){
                Intent intent = new Intent(mContext, XXZBMsgDetailActivity.class);
                // Prefixing an empty string turns the value into text. For example, id 42 becomes
                // "42", and a null title becomes the text "null".
                intent.putExtra("id",""+clssifyListEntity.getId());
                intent.putExtra("title",""+clssifyListEntity.getTitle());
                mContext.startActivity(intent);

            }else if(clssifyListEntity.getType()==2){

                Intent intent = new Intent(mContext, XXZBVideoDetailActivity.class);
                intent.putExtra("id",""+clssifyListEntity.getId());
                intent.putExtra("title",""+clssifyListEntity.getTitle());
                mContext.startActivity(intent);

            }else if(clssifyListEntity.getType()==3){
                Intent intent = new Intent(mContext, XXZBFileActivity.class);
                intent.putExtra("id",""+clssifyListEntity.getId());
                intent.putExtra("title",""+clssifyListEntity.getTitle());
                mContext.startActivity(intent);

            }

        }
    }
}

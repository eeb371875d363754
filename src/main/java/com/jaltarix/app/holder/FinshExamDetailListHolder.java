/*
 * Binds one answer row of an exam result: the option text plus a marker icon chosen by the item's
 * type. Views are found once in initView and refilled in onBindData from an ABCDEentity each time
 * the row is bound.
 */
package com.jaltarix.app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.ABCDEentity;

/**
 * 考试答案 bcde
 */
public class FinshExamDetailListHolder extends IViewHolder {
    public class ViewHolder extends XViewHolder<BaseItemData> {


        private XRecyclerView mRecyclerView;
        private TextView mTvMore;
        private TextView mTvAnswer;
        private TextView mTvTitle;
        private ImageView img_type;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mTvAnswer = (TextView) findViewById(R.id.tv_answer);
            img_type = (ImageView) findViewById(R.id.img_type);
            mTvAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        /**
         * Holds the item last bound to this view.
         */
        ABCDEentity optionListBean;

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                optionListBean = (ABCDEentity) itemData;
                // The row text is the item's getA() value.
                mTvAnswer.setText(optionListBean.getA());
                // Type "1" shows the first icon, "2" shows the second, and any other value hides
                // the image. The hide branch matters because a recycled view would otherwise keep
                // the icon of its previous item. getType() must not be null, since equals is
                // called on it.
                if (optionListBean.getType().equals("1")){
                    img_type.setVisibility(View.VISIBLE);
                    img_type.setImageResource(R.mipmap.ic_zxks_zq);
                }else if (optionListBean.getType().equals("2")){
                    img_type.setVisibility(View.VISIBLE);
                    img_type.setImageResource(R.mipmap.ic_zxks_cw);
                }else {
                    img_type.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_exam_list_detail;
    }
}

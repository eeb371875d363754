/*
 * Shows one reply as a list row, with a round avatar, a name, a time and the reply text. create
 * builds the inner ViewHolder, whose views are found in field initializers, so initView is left
 * empty. onBindData casts each item to DesierDetailEntity.AnswerListBean and fills the views.
 * Tapping the row does nothing.
 */
package com.jaltarix.app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.DesierDetailEntity;

public class DesierReplyHolder extends IViewHolder {

    @Override
    public int getLayout() {
        return R.layout.item_desider_reply;
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {


        /**
         * These lookups run as field initializers, which Java executes right after the super
         * constructor returns and before the rest of this constructor's body.
         */
        private ImageView mImgHead = findViewById(R.id.img_head);
        private TextView mTvName = findViewById(R.id.tv_name);
        private TextView mTvTime = findViewById(R.id.tv_time);
        private TextView mTvContent = findViewById(R.id.tv_content);
        DesierDetailEntity.AnswerListBean answerListBean;
        XRecyclerView recyclerView;


        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {


        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            // A null item skips the whole bind, so the row keeps whatever the previous reply
            // showed.
            if (itemData != null) {
                answerListBean = (DesierDetailEntity.AnswerListBean) itemData;
                // loadCircleImage gets the image view, the reply's avatar, and the default_head
                // mipmap as its third argument.
                X.image().loadCircleImage(mImgHead, answerListBean.getAvatar(), R.mipmap.default_head);
                mTvName.setText(answerListBean.getUserName());
                mTvTime.setText(answerListBean.getCreateTime());
                mTvContent.setText(answerListBean.getReply());
            }

        }


        @Override
        public void onClick(View v) {


        }

    }
}

/*
 * Shows one answer option of an exam question and reports taps on it through EventBus. initView
 * finds the answer text and its background container and attaches a click listener to the text.
 * onBindData casts the item to ExamEntity.OptionListBean, prefixes the option title with a letter
 * taken from the row position, and colors the row by the option's check flag. A tap on the text
 * stores the current adapter position on the option and posts the option to the default EventBus.
 * The row's own onClick does nothing.
 */
package com.jaltarix.app.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.ExamEntity;

import org.greenrobot.eventbus.EventBus;

public class ExamDetailListHolder extends IViewHolder {

    @Override
    public int getLayout() {
        return R.layout.item_exam_list_detail;
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {


        private TextView mTvMore;
        private TextView mTvAnswer;
        private TextView mTvTitle;
        private XRecyclerView mRecyclerView;
        ExamEntity.OptionListBean optionListBean;
        private RelativeLayout rl_bg;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {


            mTvAnswer = findViewById(R.id.tv_answer);

            rl_bg= findViewById(R.id.rl_bg);
            mTvAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is written onto the bean just before posting, so the event
                    // carries both the option and where it sits in the list. It is read at tap
                    // time, not bind time.
                    optionListBean.setPosition(getAdapterPosition());
                    EventBus.getDefault().post(optionListBean);

                }
            });
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                optionListBean = (ExamEntity.OptionListBean) itemData;

                // The letter comes from the adapter position: 0 gives "A、", 3 gives "D、" and 4
                // gives "E、".
                if (getAdapterPosition() == 0) {

                    mTvAnswer.setText("A、"+optionListBean.getOptionTitle());

                } else if (getAdapterPosition() == 1) {
                    mTvAnswer.setText("B、"+optionListBean.getOptionTitle());


                } else if (getAdapterPosition() == 2) {
                    mTvAnswer.setText("C、"+optionListBean.getOptionTitle());
                } else if (getAdapterPosition() == 3) {
                    mTvAnswer.setText("D、"+optionListBean.getOptionTitle());

                } else {
                    // This branch uses the same rule as the four above: the position is added to
                    // the char 'A', and the cast makes the sum print as a letter rather than a
                    // number.
                    mTvAnswer.setText((char) ('A' + getAdapterPosition()) + "、" + optionListBean.getOptionTitle());
                }

                // A checked option gets red text and the bg_exam_answer background. The else
                // branch resets both, so a recycled row never keeps a previous option's look.
                if (optionListBean.isCheck()) {
                    mTvAnswer.setTextColor(mContext.getResources().getColor(R.color.red));
                    rl_bg.setBackground(mContext.getResources().getDrawable(R.drawable.bg_exam_answer));
                } else {

                    mTvAnswer.setTextColor(mContext.getResources().getColor(R.color.black));
                    rl_bg.setBackground(mContext.getResources().getDrawable(R.drawable.bg_exam));
                }


            }

        }


        @Override
        public void onClick(View v) {

        }
    }





}

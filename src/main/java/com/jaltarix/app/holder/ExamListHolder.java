/*
 * Shows one exam entry whose layout and tap behavior depend on a list mode set through setType.
 * With mode "1" the row shows the department and publish time plus a go button that opens
 * ExamDetailActivity with the exam id. With any other mode it shows the score instead, and in mode
 * "2" a tap on the row opens FinshExamDetailActivity with the record id. The mode lives on the
 * IViewHolder and is read on every bind and click, so setType must be called before binding.
 */
package com.jaltarix.app.holder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.ExamListEntity;
import com.jaltarix.app.ui.activity.exam.ExamDetailActivity;
import com.jaltarix.app.ui.activity.exam.FinshExamDetailActivity;

public class ExamListHolder extends IViewHolder {
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getLayout() {
        return R.layout.item_exam_list;
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {


        private TextView mTvTitle;
        private TextView tv_content;
        private TextView tv_go;
        private TextView tvpoint;

        ExamListEntity examListEntity;
        XRecyclerView recyclerView;


        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mTvTitle = findViewById(R.id.tv_title);
            tv_content = findViewById(R.id.tv_content);
            tv_go = findViewById(R.id.tv_go);
            tvpoint = findViewById(R.id.tvpoint);

            tv_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    Intent intent = new Intent(mContext, ExamDetailActivity.class);
                    // The go button sends the exam id under "id". A row tap in mode 2 sends the
                    // record id under the same extra name.
                    intent.putExtra("id", examListEntity.getId());

                    mContext.startActivity(intent);


                }
            });


        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                examListEntity = (ExamListEntity) itemData;

                // Mode 1 shows the go button and the content and hides the score. The else branch
                // reverses all three, so a reused row never keeps the other mode's visibility.
                if (type.equals("1")) {
                    tv_go.setVisibility(View.VISIBLE);
                    tvpoint.setVisibility(View.GONE);
                    tv_content.setVisibility(View.VISIBLE);
                    // The content has two lines: 发布组织： with the department name, then the publish
                    // time after a line break.
                    tv_content.setText("发布组织：" + examListEntity.getDeptName() + " \n" + examListEntity.getPubTime());
                } else {

                    tv_go.setVisibility(View.GONE);
                    tvpoint.setVisibility(View.VISIBLE);
                    tv_content.setVisibility(View.GONE);
                }

                mTvTitle.setText(examListEntity.getTitle());
                // The score text is set in both modes, even when it is hidden; a score of 80 gives
                // "80分".
                tvpoint.setText(examListEntity.getIntegral() + "分");
            }

        }


        @Override
        public void onClick(View v) {


            // Only mode "2" acts on a row tap. Mode 1 rows respond only through the go button.
            if (type.equals("2")) {


                Intent intent = new Intent(mContext, FinshExamDetailActivity.class);
                intent.putExtra("id", examListEntity.getRecordId());

                mContext.startActivity(intent);


            }


        }

    }
}

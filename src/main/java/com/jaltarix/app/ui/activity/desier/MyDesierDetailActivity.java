/*
 * Binds the views of the my_desier_detail layout, wires the back button to finish, and sets the
 * title text. Its initData does nothing, so the content, name, number and type views show only
 * what the layout itself holds.
 */
package com.jaltarix.app.ui.activity.desier;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;

/**
 * 心愿详情
 * */
public class MyDesierDetailActivity extends BaseActivity {
    private ImageView mImgBack;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvName;
    private TextView mTvNum;
    private LinearLayout mLlmain;
    private TextView mTvType;
    @Override
    protected void initView() {
        mImgBack = (ImageView)findViewById( R.id.img_back);
        mTvTitle = (TextView)findViewById( R.id.tv_title);
        mTvContent = (TextView)findViewById( R.id.tv_content);
        mTvName = (TextView)findViewById( R.id.tv_name);
        mTvNum = (TextView)findViewById( R.id.tv_num);
        mLlmain = (LinearLayout)findViewById( R.id.llmain);
        mTvType = (TextView)findViewById( R.id.tv_type);
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The title is set from code, as DesierDetailActivity does, rather than taken from the
        // layout.
        mTvTitle.setText("心愿详情");

    }

    @Override
    protected void initData() {

    }



    @Override
    protected int getLayout() {
        return R.layout.my_desier_detail;
    }
}

/*
 * Shows one wish, chosen by the "id" intent extra, with its replies, like count and like state.
 * The user can like it, reply to it, or, when "type" is "2", mark it as reached. initData loads
 * the details into desierDetailEntity and fills every view from it, and publish and finsh call
 * initData again after a 200 so the screen reflects the server. dz does not reload: it flips the
 * cached isLike and adjusts the shown count in place, so it depends on initData having stored
 * desierDetailEntity first. type is read once in initView and decides which bottom controls
 * appear, both there and after each load.
 */
package com.jaltarix.app.ui.activity.desier;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.DesierDetailEntity;
import com.jaltarix.app.holder.DesierReplyHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 心愿详情
 * */
public class DesierDetailActivity extends BaseActivity {
    private ImageView mImgBack;
    private TextView mTvTitle;
    private TextView mTvContent,tv_sure;
    private TextView mTvName;
    private TextView mTvNum,tv_title1,tv_time;
    private TextView tv_publish;
    private LinearLayout ll_dz;
    private LinearLayout mLlmain;
    private EditText mEdAnswer;
    /**
     * Both come from intent extras. id keys every request here, and type "2" swaps the reply bar
     * for the tv_sure button.
     */
    private String id,type;
    private LinearLayout mLlBottom;
    private ImageView img_dz;
    private XRecyclerView mRecyclerView;
    /**
     * Last detail returned by wishDetails. dz reads and rewrites its isLike between reloads.
     */
    DesierDetailEntity desierDetailEntity;
    @Override
    protected void initView() {
        mImgBack = (ImageView)findViewById( R.id.img_back);
        mTvTitle = (TextView)findViewById( R.id.tv_title);
        mTvContent = (TextView)findViewById( R.id.tv_content);
        tv_sure = (TextView)findViewById( R.id.tv_sure);
        mTvName = (TextView)findViewById( R.id.tv_name);
        mTvNum = (TextView)findViewById( R.id.tv_num);
        tv_title1 = (TextView)findViewById( R.id.tv_title1);
        ll_dz = (LinearLayout) findViewById(R.id.ll_dz);
        tv_time = (TextView)findViewById( R.id.tv_time);
        tv_publish = (TextView)findViewById(R.id.tv_publish);
        mRecyclerView = (XRecyclerView)findViewById( R.id.recyclerView);
        mLlmain = (LinearLayout)findViewById( R.id.llmain);
        mEdAnswer = (EditText)findViewById( R.id.ed_answer);
        mLlBottom = (LinearLayout)findViewById(R.id.ll_bottom);
        img_dz = (ImageView)findViewById(R.id.img_dz);
        mRecyclerView.getAdapter().bindHolder(new DesierReplyHolder());
        id=getIntent().getStringExtra("id");
        type=getIntent().getStringExtra("type");
        mTvTitle.setText("心愿详情");
        // Only "2" changes the layout here. Any other value keeps the reply bar and leaves tv_sure
        // at its layout visibility.
        if(type.equals("2")){
            mLlBottom.setVisibility(View.GONE);
            tv_sure.setVisibility(View.VISIBLE);
        }



    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ll_dz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dz();
            }
        });

        tv_publish.setOnClickListener((v) ->{
            //发布
            publish();
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finsh();
            }
        });
    }
    /**
     * Calls wishReach for this wish. On a 200 it reloads through initData, where a status of "2"
     * hides tv_sure and the reply bar.
     */
    private void finsh() {
        BaseApi.request(BaseApi.createApi(Api.class).wishReach(""+id), new Observer<CommonEntity>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(CommonEntity commonEntity) {
                if(commonEntity.getCode()==200){
                  XToastUtil.showToast(commonEntity.getMsg());
                  initData();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                XToastUtil.showToast(throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
    private void publish() {
        // Only a zero-length reply is rejected here. The text is sent untrimmed.
        if(TextUtils.isEmpty(mEdAnswer.getText().toString())){
            XToastUtil.showToast("请输入内容");
            return;
        }
        // wishAnswer takes the wish id, the reply text and the user's uid in that order. A load
        // dialog accompanies the request.
        BaseApi.request(BaseApi.createApi(Api.class).wishAnswer(""+id,mEdAnswer.getText().toString(),UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(CommonEntity commonEntity) {
                if (commonEntity.getCode()==200) {
                    XToastUtil.showToast(commonEntity.getMsg());
                    // The reload brings the new reply into the list. The input is then cleared and
                    // the keyboard hidden.
                    initData();
                    mEdAnswer.setText("");
                    InputMethodManager imm = (InputMethodManager ) getSystemService(INPUT_METHOD_SERVICE) ;
                    // peekDecorView can return null, so the keyboard is hidden only when a decor
                    // view exists to supply the window token.
                    View v = getWindow().peekDecorView();
                    if (null != v) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                XToastUtil.showToast(throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        },CustomDialogUtil.showLoadDialog(this,"发布中"));
    }

    private void dz() {
        // Sends the wish id, the fixed argument "2" and the uid to likes. Only a 200 response lets
        // the local toggle below run.
        BaseApi.request(BaseApi.createApi(Api.class).likes(""+id,"2",UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(CommonEntity commonEntity) {
                if (commonEntity.getCode()==200){
                    XToastUtil.showToast(commonEntity.getMsg());
                    // Toggles from the cached state instead of reloading. For example, isLike 1
                    // with "5" shown becomes isLike 0, "4" and the normal icon, while isLike 0
                    // with "5" becomes 1, "6" and the pressed icon.
                    if(desierDetailEntity.getIsLike()==1){
                        desierDetailEntity.setIsLike(0);
                        // The text parsed here was written by initData as ""+getLikes() or by an
                        // earlier toggle, so it holds an integer.
                        mTvNum.setText(""+(Integer.parseInt(mTvNum.getText().toString())-1));
                        img_dz.setBackgroundResource(R.mipmap.ic_djfw_dz_nor);
                    }else {
                        desierDetailEntity.setIsLike(1);
                        mTvNum.setText(""+(Integer.parseInt(mTvNum.getText().toString())+1));
                        img_dz.setBackgroundResource(R.mipmap.ic_djfw_dz_pre);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                XToastUtil.showToast(throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void initData() {
        // Sends the id and the user's uid. On a 200 it replaces desierDetailEntity and redraws
        // every field, including the answer list handed to the adapter with first argument 0.
        BaseApi.request(BaseApi.createApi(Api.class).wishDetails(id,UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<DesierDetailEntity>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(CommonEntity<DesierDetailEntity> commonEntity) {
                if(commonEntity.getCode()==200){
                    desierDetailEntity=commonEntity.getData();
                    tv_title1.setText(desierDetailEntity.getTitle());
                    mTvContent.setText(desierDetailEntity.getContent());
                    mTvName.setText(desierDetailEntity.getUserName());
                    mTvNum.setText(""+desierDetailEntity.getLikes());
                    tv_time.setText("发布时间："+desierDetailEntity.getCreateTime());
                    mRecyclerView.getAdapter().setData(0,desierDetailEntity.getAnswerList());
                    // isLike 1 shows the pressed image, and any other value shows the normal one.
                    if(desierDetailEntity.getIsLike()==1){
                        img_dz.setBackgroundResource(R.mipmap.ic_djfw_dz_pre);
                    }else {
                        img_dz.setBackgroundResource(R.mipmap.ic_djfw_dz_nor);
                    }
                    // Hides both controls only when the screen was opened with type "2" and the
                    // wish status is "2". This is how a successful finsh removes the button after
                    // its reload.
                    if(type.equals("2")&&desierDetailEntity.getStatus().equals("2")){
                        tv_sure.setVisibility(View.GONE);
                        mLlBottom.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onError(Throwable throwable) {
                XToastUtil.showToast(throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        },CustomDialogUtil.showLoadDialog(mContext,"数据加载中"));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_desier_detail;
    }
}

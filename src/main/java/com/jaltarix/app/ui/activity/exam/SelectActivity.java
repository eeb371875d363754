/*
 * Shows an exam entry screen with a badge of pending items and sends the user to one of three exam
 * lists. Each resume asks the server for a count by the user's department and uid, and shows or
 * hides tv_num from it. The free and dept entries open ExamMainActivity with type "1" or "2", and
 * tv_linshi opens SmExamMainActivity with type "3". A scan result returned under request code 1 is
 * split on '=' and confirmed in a dialog. The part after the first '=' then goes to the join call,
 * which opens ExamDetailActivity on success.
 */
package com.jaltarix.app.ui.activity.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.renvaren.base.utils.DialogUtils;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.ExamEntity;
import com.jaltarix.app.entity.LocationEntity;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SelectActivity extends BaseActivity {


    private ImageView mImgBack;
    private TextView mTvTitle;
    private TextView mTvFree;
    private TextView mTvDept;
    private TextView tv_right;
    private TextView tv_linshi;
    private TextView tv_num;

    @Override
    protected void initView() {
        mImgBack = (ImageView)findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvFree = (TextView) findViewById(R.id.tv_free);
        mTvDept = (TextView) findViewById(R.id.tv_dept);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_linshi = (TextView) findViewById(R.id.tv_linshi);
        tv_num = (TextView) findViewById(R.id.tv_num);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting in onResume, instead of once at creation, refreshes the badge every time the
        // user comes back to this screen. The department id is concatenated with "" so it goes to
        // the API as a String.
        BaseApi.request(BaseApi.createApi(Api.class).todoCount(""+UserInfoUtils.getUserInfo().getDeptId(),UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<LocationEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<LocationEntity> commonEntity) {
                // Only a positive count shows the badge: a getZxks() of 3 shows "3", while 0 hides
                // the view with GONE so it takes no layout space.
                if(commonEntity.getData().getZxks()>0){
                    tv_num.setVisibility(View.VISIBLE);
                    // The "" prefix makes the count a String; a bare int passed to setText would
                    // be treated as a string resource id.
                    tv_num.setText(""+commonEntity.getData().getZxks());
                }else{
                    tv_num.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectActivity.this.finish();
            }
        });
        mTvFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type extra is the only thing that tells the target which entry was chosen:
                // "1" here, "2" for the dept entry, and "3" for tv_linshi, whose target is
                // SmExamMainActivity.
                Intent intent = new Intent(SelectActivity.this,ExamMainActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });
        mTvDept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectActivity.this,ExamMainActivity.class);
                intent.putExtra("type","2");
                startActivity(intent);
            }
        });
        tv_linshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectActivity.this,SmExamMainActivity.class);
                intent.putExtra("type","3");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        tv_right.setVisibility(View.GONE);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_select;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == 1) {
            // A result with no Intent, or with an Intent that has no extras, is ignored without
            // any feedback.
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // Bundle.getInt gives 0 for a missing key, so only results explicitly marked 1 go
                // on.
                if (bundle.getInt("result_type") == 1) {
                    // For "x=42" the split gives ["x","42"], and "42" is the exam id; "x=42=7"
                    // still yields "42"; text with no '=' gives one element and returns at the
                    // length check.
                    String[] s = bundle.getString("result_string").split("=");
                    // the scanned code is expected to carry the exam id after '='
                    if (s.length < 2) {
                        return;
                    }
                    // Joining waits for the user to confirm; the dialog's text argument is ignored
                    // and the id captured from the scan is used.
                    DialogUtils.sure(SelectActivity.this, "确定参加考试吗?", new DialogUtils.OnDialogUploadListener() {
                        @Override
                        public void onDialogUpload(String text) {
                            getData(s[1]);
                        }
                    }).show();
                }
            }
        }
    }
    /**
     * Joins the exam by id for the current uid. The response body is never read, so any successful
     * emission opens ExamDetailActivity with the same id, and an error becomes a toast.
     */
    private void getData(String id) {
        BaseApi.request(BaseApi.createApi(Api.class).join(id,UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<ExamEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(CommonEntity<ExamEntity> commonEntity) {
                Intent intent = new Intent(mContext, ExamDetailActivity.class);
                intent.putExtra("id", id);
                mContext.startActivity(intent);



            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showToast(e.getMessage());
            }
            @Override
            public void onComplete() {

            }
        });
    }
}

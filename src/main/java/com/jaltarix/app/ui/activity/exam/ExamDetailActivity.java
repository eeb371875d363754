/*
 * Runs one exam paper a question at a time. initData loads the questions for the paper id from the
 * intent, and setdata shows the question at index current. Option taps arrive through EventBus in
 * hell, which updates the check flags. The next button builds the answer and option JSON, and
 * upload posts them. Each response's data is kept in recordId and sent with every later answer.
 * When the response arrives current moves on, and past the last question ExamResultActivity opens
 * with that record id while this screen finishes.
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
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.renvaren.base.utils.DialogUtils;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.ExamEntity;
import com.jaltarix.app.holder.ExamDetailListHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExamDetailActivity extends BaseActivity {

    private ImageView mImgBack;
    private TextView mTvTitle;
    private XRecyclerView mRecyclerView;
    private TextView tv_title1;
    private TextView tv_my;
    private TextView     tv_type;
    /**
     * Index into list_exam of the question on screen; it starts at 0 and only upload's onNext
     * moves it forward.
     */
    int                  current=0;
    private String       id;
    private boolean      isEnd = false;
    List<ExamEntity> list_exam;
    int num =0;
    private String answer;
    private String questionId;//题目ID
    private String setId;//套题Id
    private String optionJson;
    private String isFirst;  //1:第一次   0：非第一次
    /**
     * Null until the first answer response arrives, then holds the data of the latest response as
     * a string; sent with each answer and passed on to the result screen.
     */
    private String recordId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy means hell gets option events only while
        // this activity exists.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        id=getIntent().getStringExtra("id");
        // setId holds the same paper id: id is used to load the questions, setId is sent with each
        // answer.
        setId=id;
        mImgBack = (ImageView) findViewById(R.id.img_back);
        tv_type = (TextView) findViewById(R.id.tv_type);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        tv_my = (TextView) findViewById(R.id.tv_my);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // The current question's options are drawn by ExamDetailListHolder; each setData(0, ...)
        // call below replaces them with the current option list.
        mRecyclerView.getAdapter().bindHolder(new ExamDetailListHolder());


    }
    /**
     * For type 1, which setdata labels single choice, every flag is cleared and then the tapped
     * position is set, so exactly one option stays checked. For example, tapping position 2 while
     * 0 is checked leaves only 2. Other types toggle just the tapped option. It needs list_exam to
     * be loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hell(ExamEntity.OptionListBean  messageEvent){
        if (list_exam.get(current).getType()==1){
            for(int i=0;i<list_exam.get(current).getOptionList().size();i++){
                list_exam.get(current).getOptionList().get(i).setCheck(false);
            }
            list_exam.get(current).getOptionList().get(messageEvent.getPosition()).setCheck(true);
            mRecyclerView.getAdapter().setData(0,list_exam.get(current).getOptionList());
        }else {
            // The new flag is the inverse of the event's isCheck value, not of the flag stored in
            // list_exam.
            if (!messageEvent.isCheck()){
                list_exam.get(current).getOptionList().get(messageEvent.getPosition()).setCheck(true);
            }else {
                list_exam.get(current).getOptionList().get(messageEvent.getPosition()).setCheck(false);
            }
            mRecyclerView.getAdapter().setData(0,list_exam.get(current).getOptionList());
        }
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen finishes only from the dialog's confirm callback; dismissing the
                // dialog keeps the exam open.
                DialogUtils.exam(ExamDetailActivity.this, "考试未完成，确定退出吗？", new DialogUtils.OnDialogUploadListener() {
                    @Override
                    public void onDialogUpload(String content) {
                        finish();
                    }
                }).show();
            }
        });

        tv_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAnswer and getjson must run before upload, because they fill the answer and
                // optionJson fields it sends. Nothing is sent before the questions are loaded or
                // while no option is checked.
                if (list_exam == null) {
                    return;
                }
                // getAnswer leaves the field unchanged when nothing is checked, so resetting it
                // first is what makes the null check below catch that case instead of resending
                // the previous question's answer.
                answer=null;
                getAnswer();
                if (answer == null) {
                    return;
                }
                getjson();
                questionId=""+list_exam.get(current).getId();
                // Only the question at index 0 is sent as the first one.
                if (current ==0){
                    isFirst="1";
                }else {
                    isFirst="0";
                }
                upload();


            }
        });
    }
    private void upload(){
        BaseApi.request(BaseApi.createApi(Api.class).examAnswer(answer,optionJson,questionId,setId,UserInfoUtils.getUserInfo().getUid(),isFirst,recordId), new Observer<CommonEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity commonEntity) {
                // The response data becomes the record id that the following answers and the
                // result screen use.
                recordId=commonEntity.getData()+"";
                    // The loop only tests whether any option is checked. On the first checked one
                    // it advances current and returns, so the toast below shows only when none is
                    // checked.
                    for(int i=0;i    <    list_exam.get(current).getOptionList().size();i++){
                        if (list_exam.get(current).getOptionList().get(i).isCheck()) {
                            current++;
                            // With 5 questions, answering index 4 makes current 5, which equals
                            // the size, so the result screen opens instead of setdata.
                            if (current < list_exam.size()) {
                                setdata();
                            }else {
                                Intent intent = new Intent(mContext, ExamResultActivity.class);
                                intent.putExtra("recordId",recordId);
                                mContext.startActivity(intent);
                                finish();
                            }
                            return;
                        }
                    }
                XToastUtil.showToast("请选择答案");


            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    protected void initData() {
        BaseApi.request(BaseApi.createApi(Api.class).paperList(id), new Observer<CommonEntity<List<ExamEntity>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<List<ExamEntity>> listCommonEntity) {
                list_exam=listCommonEntity.getData();
                // current is still 0 here, so the first question is shown.
                setdata();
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
    private void setdata() {
        // i is the 1-based question number used in the title.
        int i=current+1;
        if (list_exam.get(current).getType()==1){
            tv_title1.setText("【单选题第"+i+"题】" + list_exam.get(current).getTitle());
        }else {
            tv_title1.setText("【多选题第"+i+"题】" + list_exam.get(current).getTitle());
        }

        // isLast from the server only picks the button label, 0 for next and anything else for
        // finish; moving to the result screen depends on the list size in upload.
        if (list_exam.get(current).getIsLast()==0){
            tv_my.setText("下一题");
        }else {
            tv_my.setText("完成");
        }
        mRecyclerView.getAdapter().setData(0, list_exam.get(current).getOptionList());

    }



    @Override
    protected int getLayout() {
        return R.layout.activity_exam_detail;
    }

    /**
     * Only the first four options are read, so each question needs at least four. Checked letters
     * are joined and the trailing comma is dropped, so A and C give "A,C," and then "A,C". If none
     * is checked, only a toast is shown and answer is left as it was.
     */
    public void getAnswer(){
        StringBuilder stringBuilder=new StringBuilder();
        if (list_exam.get(current).getOptionList().get(0).isCheck()){
            stringBuilder.append("A,");
        }
        if (list_exam.get(current).getOptionList().get(1).isCheck()){
            stringBuilder.append("B,");
        }
        if (list_exam.get(current).getOptionList().get(2).isCheck()){
            stringBuilder.append("C,");
        }
        if (list_exam.get(current).getOptionList().get(3).isCheck()){
            stringBuilder.append("D,");
        }
        if (stringBuilder.length()>0){
            answer=stringBuilder.toString().substring(0,stringBuilder.toString().length()-1);
        }else {
            XToastUtil.showToast("请选择答案");
        }
    }

    /**
     * Builds a JSON array of four "letter,title" strings, for example ["A,x","B,y","C,z","D,w"],
     * from the first four options of the current question, so it needs at least four.
     */
    private void getjson(){
        optionJson="[\"A,"+list_exam.get(current).getOptionList().get(0).getOptionTitle()+"\""+","+
                "\"B,"+list_exam.get(current).getOptionList().get(1).getOptionTitle()+"\""+","+
                "\"C,"+list_exam.get(current).getOptionList().get(2).getOptionTitle()+"\""+","+
                "\"D,"+list_exam.get(current).getOptionList().get(3).getOptionTitle()+"\"]";
    }

}

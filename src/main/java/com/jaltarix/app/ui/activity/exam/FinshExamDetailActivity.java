/*
 * Lets the user step through a paper they have already taken. initData loads one record per
 * question with paperDoneDetails, and setdata shows the question at index current. It turns
 * options A to D into rows whose type marks them as correct or as chosen but wrong. The next
 * button only moves forward, one question per tap. The EventBus handler is empty, so option events
 * change nothing here.
 */
package com.jaltarix.app.ui.activity.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.ABCDEentity;
import com.jaltarix.app.entity.ExamEntity;
import com.jaltarix.app.entity.FinshExamEntity;
import com.jaltarix.app.holder.FinshExamDetailListHolder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinshExamDetailActivity extends BaseActivity {

    private ImageView mImgBack;
    private TextView mTvTitle;
    private XRecyclerView mRecyclerView;
    private TextView tv_title1;
    private TextView tv_my;
    private TextView tv_jx;
    private String id;
    private boolean      isEnd = false;
    List<FinshExamEntity> list_exam;
    int num =0;
    /**
     * Index into list_exam of the question on screen; it starts at 0 and only moves forward.
     */
    int current=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        tv_jx = (TextView) findViewById(R.id.tv_jx);
        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        tv_my = (TextView) findViewById(R.id.tv_my);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.getAdapter().bindHolder(new FinshExamDetailListHolder());
        // The explanation view stays hidden even though setdata fills in its text.
        tv_jx.setVisibility(View.GONE);
    }
    /**
     * Subscribes to the same event type ExamDetailActivity uses, but the empty body means such
     * events have no effect here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hell(ExamEntity.OptionListBean  messageEvent){

    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // current stops at the last index. With 5 questions it goes no further than 4, and
                // the next tap only shows the toast. An empty list also ends up at the toast; before
                // the list has loaded a tap does nothing.
                if (list_exam == null) {
                    return;
                }
                if (current<list_exam.size()-1){
                    current++;
                    setdata();
                }else {
                    XToastUtil.showToast("已是最后一题目");
                }
            }
        });
    }
    @Override
    protected void initData() {
        BaseApi.request(BaseApi.createApi(Api.class).paperDoneDetails(id), new Observer<CommonEntity<List<FinshExamEntity>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<List<FinshExamEntity>> listCommonEntity) {
                list_exam=listCommonEntity.getData();
                // current is still 0 here, so the first record is shown.
                setdata();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });

    }
    private void    setdata() {
        if (    current < list_exam.size()-1) {
            tv_my.setText("下一题");

        }else {
            tv_my.setText("下一题");

        }
        // For an empty list only the button label is set and the option rows are left as they
        // were.
        if (list_exam.size() > 0) {
            tv_title1.setText( list_exam.get(current).getTitle());
            tv_jx.setText(list_exam.get(current).getAnalysis());
            List<ABCDEentity> list = new ArrayList<>();

            // Type "1" marks an option letter found in trueAnswer, type "2" one found in answer
            // but not in trueAnswer, and neither leaves the type unset. For trueAnswer "A,C" and
            // answer "A,B": A gets 1, B 2, C 1, D none. The letters are matched with contains, so
            // any string holding the letter counts.
            ABCDEentity a = new ABCDEentity();
            a.setA(list_exam.get(current).getOptionA());
            if (list_exam.get(current).getTrueAnswer().contains("A")){
                a.setType("1");
            }

            if (list_exam.get(current).getAnswer().contains("A")){
                    // The "2" check runs only when the letter is not correct, so a type "1" is
                    // never overwritten.
                    if (!list_exam.get(current).getTrueAnswer().contains("A")){
                        a.setType("2");
                    }
            }
            list.add(a);
            ABCDEentity b = new ABCDEentity();
            if (list_exam.get(current).getTrueAnswer().contains("B")){
                b.setType("1");
            }
            if (list_exam.get(current).getAnswer().contains("B")){
                if (!list_exam.get(current).getTrueAnswer().contains("B")){
                    b.setType("2");
                }
            }
            b.setA(list_exam.get(current).getOptionB());
            list.add(b);
            ABCDEentity c = new ABCDEentity();
            if (list_exam.get(current).getTrueAnswer().contains("C")){
                c.setType("1");
            }
            if (list_exam.get(current).getAnswer().contains("C")){
                if (!list_exam.get(current).getTrueAnswer().contains("C")){
                    c.setType("2");
                }
            }
            c.setA(list_exam.get(current).getOptionC());
            list.add(c);
            ABCDEentity d = new ABCDEentity();
            if (list_exam.get(current).getTrueAnswer().contains("D")){
                d.setType("1");
            }
            if (list_exam.get(current).getAnswer().contains("D")){
                if (!list_exam.get(current).getTrueAnswer().contains("D")){
                    d.setType("2");
                }
            }
            d.setA(list_exam.get(current).getOptionD());
            list.add(d);
            // Always four rows, A to D, replace the adapter's data, whatever the number of options
            // the question has.
            mRecyclerView.getAdapter().setData(0, list);
        }

    }



    @Override
    protected int getLayout() {
        return R.layout.activity_exam_detail;
    }



}

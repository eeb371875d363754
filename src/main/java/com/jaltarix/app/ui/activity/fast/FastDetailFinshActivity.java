/*
 * Shows a finished quick-service request and lets its initiator evaluate it. initView fills the
 * request half of the screen from the FastDetailEntity passed in the intent, while initData asks
 * servicefastDetails for the server's copy to fill in the handler, the handler's photos and the
 * evaluation state. The tv_sure button opens an evaluation dialog, and non-empty text goes to
 * servicefastEvaluate through evlu. On a 200 reply, evlu calls initData again so the screen shows
 * the new evaluation state. Both requests send the id field that initView sets.
 */
package com.jaltarix.app.ui.activity.fast;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.renvaren.base.entity.BaseItemData;
import com.renvaren.base.utils.DialogUtils;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.FastDetailEntity;
import com.jaltarix.app.holder.ImageHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FastDetailFinshActivity extends BaseActivity {

    private ImageView mImgBack;
    /**
     * Latest details returned by initData; it is replaced on every successful reload.
     */
    FastDetailEntity fastDetailEntity;
    private TextView tv_level,tv_fqname,tv_zrname;
    private  TextView mTvTitle,mTvContent;
    private TextView mTvStatus;
    private TextView mTvName;
    private TextView mTvDpname;
    private TextView mTvTime;
    private TextView mTvType,mTvClName,mTvCldptname;
    private TextView mTvClContent,mTvLocation;
    private TextView mTvJdTime;
    private TextView mTvClTime;
    private XRecyclerView mRecyclerView;
    /**
     * id is the request id from the intent, as a string, sent with both requests; content holds
     * the last text from the evaluation dialog and is read by evlu.
     */
    private String id ,content;
    /**
     * Entity passed in through the intent; it fills the request fields once in initView, while
     * fastDetailEntity holds the server copy.
     */
    FastDetailEntity fastDetailEntity_get;
    private TextView tv_title1,tv_location1,tv_evlu,tv_sure;
    private EditText ed_content;
    XRecyclerView recyclerView1;
    private LinearLayout ll_evlu;

    @Override
    protected void initView() {
    mImgBack = (ImageView) findViewById(R.id.img_back);



      // The intent must carry a FastDetailEntity under "data"; without it the cast yields null and
      // the next line throws. The id becomes a string by concatenation, so 42 becomes "42".
      fastDetailEntity_get= (FastDetailEntity) getIntent().getSerializableExtra("data");
        id=fastDetailEntity_get.getId()+"";
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_location1 = (TextView) findViewById(R.id.tv_location1);
        tv_fqname = (TextView) findViewById(R.id.tv_fqname);
        tv_zrname = (TextView) findViewById(R.id.tv_zrname);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvDpname = (TextView) findViewById(R.id.tv_dpname);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvClContent = (TextView) findViewById(R.id.tv_cl_content);
         mTvLocation = (TextView) findViewById(R.id.tv_location);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mTvClName = (TextView) findViewById(R.id.tv_cl_name);
        mTvCldptname = (TextView) findViewById(R.id.tv_cldptname);
        mTvJdTime = (TextView) findViewById(R.id.tv_jd_time);
        mTvClTime = (TextView) findViewById(R.id.tv_cl_time);
        tv_title1=findViewById(R.id.tv_title1);
        tv_evlu=findViewById(R.id.tv_evlu);
        tv_sure=findViewById(R.id.tv_sure);
        ll_evlu=findViewById(R.id.ll_evlu);

        ed_content=findViewById(R.id.ed_content);

        recyclerView1 = (XRecyclerView) findViewById(R.id.recyclerView1);
        // Request photos use ImageHolder cells in a three-column grid, so five photos fill one row
        // of three and one of two.
        recyclerView1.getAdapter().bindHolder(new ImageHolder());
        recyclerView1.getRecyclerView().setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView1.getAdapter().onAttachedToRecyclerView(recyclerView1.getRecyclerView());
        // The path is a comma-separated list and split drops trailing empty strings, so
        // "a.jpg,b.jpg" gives two cells while ",," gives length 0 and hides the grid. A null or
        // empty path leaves the grid's visibility as the layout sets it.
        if (fastDetailEntity_get.getPath()!=null && !TextUtils.isEmpty(fastDetailEntity_get.getPath())){
            String [] parys = fastDetailEntity_get.getPath().split(",");
            if (parys.length>0){
                recyclerView1.setVisibility(View.VISIBLE);
                List<BaseItemData> photoList = new ArrayList<>();
                for (int i = 0;i<parys.length;i++){
                    BaseItemData baseItemData=new BaseItemData();
                    // Each cell's BaseItemData carries one path entry as its base name, in the
                    // order the entries appear in the string.
                    baseItemData.setBaseName(parys[i]);
                    photoList.add(baseItemData);
                }
                recyclerView1.getAdapter().setData(0, photoList);

            }else {
                recyclerView1.setVisibility(View.GONE);
            }
        }

        tv_title1.setText(fastDetailEntity_get.getTitle());
        tv_location1.setText("位置："+fastDetailEntity_get.getLocation());
        mTvDpname.setText("发起组织："+fastDetailEntity_get.getDeptName());
        mTvTime.setText("发布时间："+fastDetailEntity_get.getCreateTime());
        mTvName.setText("发起人："+fastDetailEntity_get.getUserName());
        mTvTitle.setText(fastDetailEntity_get.getTitle());
        mTvContent.setText(fastDetailEntity_get.getContent());
        // This second grid holds the handler's photos, which initData fills from doPath.
        mRecyclerView.getAdapter().bindHolder(new ImageHolder());
        mRecyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerView.getAdapter().onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        // Level "1" shows 一般 (normal), "2" shows 紧急 (urgent), and any other value, such as "3",
        // shows 非常紧急 (very urgent).
        if (fastDetailEntity_get.getLevel().equals("1")){
            mTvStatus.setText("一般");

        }else if (fastDetailEntity_get.getLevel().equals("2")){
            mTvStatus.setText("紧急");

        }else {
            mTvStatus.setText("非常紧急");

        }

    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sets the header to the fixed text 需求详情 (request details) in place of the request title.
        mTvTitle.setText("需求详情");

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The dialog hands back the typed text; blank input only shows the toast 评价不能为空
               // (evaluation can't be empty) and sends nothing.
               DialogUtils.evlu(FastDetailFinshActivity.this,new DialogUtils.OnDialogUploadListener(){
                   @Override
                   public void onDialogUpload(String content) {
                    // Stored in the field because evlu takes no argument and reads content from
                    // there.
                    FastDetailFinshActivity.this.content=content;
                    if (!TextUtils.isEmpty(content)){
                        evlu();
                    }else {
                        XToastUtil.showToast("评价不能为空");
                    }
                    }
               }).show();
            }
        });


    }

    /**
     * 服务快捷评价接口
     */
    private void evlu() {
        // Sends the evaluation text together with this request's id. A transport error shows its
        // message as a toast.
        BaseApi.request(BaseApi.createApi(Api.class).servicefastEvaluate(content,id), new Observer<CommonEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity value) {
                // Only code 200 shows the server's message and reloads; any other code is ignored
                // without a message.
                if (value.getCode() == 200) {
                    XToastUtil.showToast(value.getMsg());
                    // Reloading fetches the new isEval flag, so the button hides and the saved
                    // evaluation appears.
                    initData();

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
    protected void initData() {

        // Asks for the details of id as seen by the current user's uid; id is set in initView, so
        // this needs initView to have run first.
        BaseApi.request(BaseApi.createApi(Api.class).servicefastDetails(id, UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<FastDetailEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext( CommonEntity<FastDetailEntity> value) {
                // Only code 200 updates the screen; other codes leave every field as it was.
                if (value.getCode() == 200) {
                    fastDetailEntity = value.getData();
                    tv_zrname.setText("责任部门："+fastDetailEntity.getZrDeptName());
                    tv_fqname.setText("发起人："+fastDetailEntity.getUserName());
                    mTvClName.setText("处理人："+value.getData().getDoUserName());
                    mTvCldptname.setText("组织:"+value.getData().getDoDeptName());
                    mTvClTime.setText("处理时间："+value.getData().getDoTime());
                    // The accepted-order time comes from updateTime and the handling time from
                    // doTime.
                    mTvJdTime.setText("接单时间："+value.getData().getUpdateTime());
                    mTvClContent.setText(value.getData().getDes());
                    mTvLocation.setText(value.getData().getLocation());
                    // doPath is split on commas like the request path; when it is empty the
                    // handler grid keeps its earlier contents.
                    if (!TextUtils.isEmpty(value.getData().getDoPath())){
                        String [] parys = value.getData().getDoPath().split(",");
                        List<BaseItemData> photoList = new ArrayList<>();

                        for (int i = 0;i<parys.length;i++){
                            BaseItemData baseItemData=new BaseItemData();
                            baseItemData.setBaseName(parys[i]);
                            photoList.add(baseItemData);
                        }
                        mRecyclerView.getAdapter().setData(0, photoList);
                    }
                    // isEval 0 means not yet evaluated, so the button shows only when the
                    // request's userId equals the current uid, which must parse as an int. isEval
                    // 1 hides the button and shows the saved evaluation text; any other value
                    // changes no visibility.
                    if (value.getData().getIsEval()==0){
                        if (fastDetailEntity.getUserId()==Integer.parseInt(UserInfoUtils.getUserInfo().getUid())){
                            tv_sure.setVisibility(View.VISIBLE);
                        }else {
                            tv_sure.setVisibility(View.GONE);
                        }

                    }else if (value.getData().getIsEval()==1){
                        tv_sure.setVisibility(View.GONE);
                        ll_evlu.setVisibility(View.VISIBLE);
                        tv_evlu.setText(value.getData().getEvaluate());

                    }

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
    protected int getLayout() {
        return R.layout.activity_detail_finsh;
    }
}

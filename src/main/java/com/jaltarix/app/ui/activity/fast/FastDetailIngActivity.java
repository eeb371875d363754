/*
 * Shows a quick-service request that is still in progress, with no evaluation step. initView reads
 * the FastDetailEntity from the intent, fills the title, location, initiator, times, content,
 * level and request photos, and keeps its id. initData then sends two servicefastDetails requests
 * for that id and the current uid. The first reply only has its code read. The second, on code
 * 200, updates the responsible department, shows or hides the handler rows and recomputes the
 * level label from the server's data.
 */
package com.jaltarix.app.ui.activity.fast;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.renvaren.base.entity.BaseItemData;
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

public class FastDetailIngActivity extends BaseActivity {

    private ImageView mImgBack;
    /**
     * Details from the server, set when the second request in initData succeeds.
     */
    FastDetailEntity fastDetailEntity;
    private TextView tv_level,tv_location,tv_fqname,tv_zrname;
    private  TextView mTvTitle;
    private TextView mTvStatus;
    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvType;
    private TextView tv_content,tv_upload,tv_dp;
    private  String id;
    /**
     * Entity passed in through the intent, used only by initView; its id feeds both requests in
     * initData.
     */
    FastDetailEntity fastDetailEntity_get;
    private TextView tv_title1,tv_cl_name,tv_cl_dpt,tv_cl_time;
    XRecyclerView recyclerView;
    @Override
    protected void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // Request photos use ImageHolder cells in a three-column grid, so seven photos take three
        // rows.
        recyclerView.getAdapter().bindHolder(new ImageHolder());
        recyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.getAdapter().onAttachedToRecyclerView(recyclerView.getRecyclerView());
        mImgBack = (ImageView) findViewById(R.id.img_back);

        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        tv_level=findViewById(R.id.tv_level);
        mTvName = (TextView) findViewById(R.id.tv_name);
        tv_location = (TextView) findViewById(R.id.tv_location1);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        tv_zrname=findViewById(R.id.tv_zrname);
        tv_title1=findViewById(R.id.tv_title1);
        tv_cl_name=findViewById(R.id.tv_cl_name);

        tv_content=findViewById(R.id.tv_content);
        tv_cl_time=findViewById(R.id.tv_cl_time);
        tv_dp = (TextView) findViewById(R.id.tv_dpname);
        tv_cl_dpt = (TextView) findViewById(R.id.tv_cl_dpt);
        tv_upload= (TextView) findViewById(R.id.tv_upload);
        // The intent must carry a FastDetailEntity under "data"; a null cast makes the next line
        // throw. The id becomes a string by concatenation, so 7 becomes "7".
        fastDetailEntity_get= (FastDetailEntity) getIntent().getSerializableExtra("data");
        id=fastDetailEntity_get.getId()+"";
        // Comma-separated photo paths, where "a.jpg,b.jpg" gives two cells and ",," splits to
        // length 0 and hides the grid. A null or empty path leaves the layout's visibility
        // unchanged.
        if (fastDetailEntity_get.getPath()!=null && !TextUtils.isEmpty(fastDetailEntity_get.getPath())){
            String [] parys = fastDetailEntity_get.getPath().split(",");
            if (parys.length>0){
                recyclerView.setVisibility(View.VISIBLE);
                List<BaseItemData> photoList = new ArrayList<>();
                for (int i = 0;i<parys.length;i++){
                    BaseItemData baseItemData=new BaseItemData();
                    baseItemData.setBaseName(parys[i]);
                    photoList.add(baseItemData);
                }
                recyclerView.getAdapter().setData(0, photoList);

            }else {
                recyclerView.setVisibility(View.GONE);
            }
        }

       // These labels come from the intent copy, so they show before any reply arrives and are not
       // refreshed by initData.
       tv_title1.setText(fastDetailEntity_get.getTitle());
       tv_location.setText("位置:"+fastDetailEntity_get.getLocation());
       tv_dp.setText("发起组织："+fastDetailEntity_get.getDeptName());
       mTvTime.setText("发布时间："+fastDetailEntity_get.getCreateTime());
       mTvName.setText("发起人："+fastDetailEntity_get.getUserName());
       mTvTitle.setText(fastDetailEntity_get.getTitle());
       tv_content.setText(fastDetailEntity_get.getContent());
        tv_zrname.setText("责任部门："+fastDetailEntity_get.getZrDeptName());
       // Level "1" shows 一般 (normal), "2" shows 紧急 (urgent), and any other value shows 非常紧急 (very
       // urgent); the server reply later repeats this mapping.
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

    }

    @Override
    protected void initData() {
        // This first request only reads the reply code and changes nothing on screen; a transport
        // error still shows its message.
        BaseApi.request(BaseApi.createApi(Api.class).servicefastDetails(id,UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<FastDetailEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<FastDetailEntity> value) {
                value.getCode();


            }
            @Override
            public void onError(Throwable e) {
                XToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
        // Only a 200 reply updates the screen; other codes leave the intent-based values in place.
        BaseApi.request(BaseApi.createApi(Api.class).servicefastDetails(id, UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<FastDetailEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext( CommonEntity<FastDetailEntity> value) {
                if (value.getCode() == 200) {
                     fastDetailEntity = value.getData();
                    tv_zrname.setText("责任部门："+fastDetailEntity.getZrDeptName());

                    // A non-empty doUserName means someone has taken the request, so the handler
                    // name, organization and acceptance time appear, the time coming from
                    // updateTime. An empty name hides all three rows.
                    if (!TextUtils.isEmpty(value.getData().getDoUserName())){
                        tv_cl_name.setVisibility(View.VISIBLE);
                        tv_cl_dpt.setVisibility(View.VISIBLE);
                        tv_cl_time.setVisibility(View.VISIBLE);
                        tv_cl_name.setText("处理人:"+value.getData().getDoUserName());
                        tv_cl_dpt.setText("组织:"+value.getData().getDoDeptName());
                        tv_cl_time.setText("接单时间:"+value.getData().getUpdateTime());
                    }else {
                        tv_cl_name.setVisibility(View.GONE);
                        tv_cl_dpt.setVisibility(View.GONE);
                        tv_cl_time.setVisibility(View.GONE);
                    }

                   // The level label is redone from the server's level, replacing the one from the
                   // intent if the two differ; the null case is not handled, so a null level would
                   // throw here.
                   if (fastDetailEntity.getLevel().equals("1")){
                       mTvStatus.setText("一般");

                   }else if (fastDetailEntity.getLevel().equals("2")){
                       mTvStatus.setText("紧急");

                   }else {
                       mTvStatus.setText("非常紧急");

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
        return R.layout.activity_detail_ing;
    }
}

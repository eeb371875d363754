/*
 * Shows one fast-report item passed in the launching intent and lets the user attach photos to it,
 * uploaded to an S3-compatible object store. The user can then submit a handling description with
 * the photo URLs, or forward the item to another department. initView fills the read-only details
 * and builds the storage client, and initData fetches the user's department for the forward dialog
 * plus the item's server state, which decides whether the submit button shows. Picked images
 * upload one at a time through sumbitReplay, each success appending its public URL to
 * stringBuilder and an item to list, which stay parallel by position so DelEntity deletions remove
 * the same index from both.
 */
package com.jaltarix.app.ui.activity.fast;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.PropertiesCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.camera.RxUtils;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.renvaren.base.entity.BaseItemData;
import com.renvaren.base.utils.DialogUtils;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.DelEntity;
import com.jaltarix.app.entity.FastDetailEntity;
import com.jaltarix.app.entity.UploadPeopleEntity;
import com.jaltarix.app.holder.ImageHolder;
import com.jaltarix.app.holder.UploadCancleHolder;
import com.jaltarix.app.utils.UserInfoUtils;
import com.jaltarix.app.utils.OosSettings;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also subscribes to EventBus events that open the picker or delete an uploaded photo, so it must
 * be registered for its whole lifetime.
 */
public class DealActivity extends BaseActivity {
    private XRecyclerView mRecyclerView;
    private ImageView mImgBack;
    private TextView mTvTitle, mTvLocation;
    private TextView mTvStatus, mTvName, mTvContent, mTvType, tv_level;
    private TextView mTvTime, tv_upload, tv_zrname, tv_dpt, tv_title1;
    /**
     * Items for the upload grid: one per uploaded photo, in upload order, followed by one empty
     * BaseItemData while any photo exists.
     */
    private List<BaseItemData> list;
  private   XRecyclerView recyclerView_img;
    /**
     * Uploaded photo URLs, each followed by a comma, e.g. "u1,u2,"; index i here matches index i
     * in list.
     */
    StringBuilder stringBuilder;
   private   ImageView img_upload;
    private TextView tv_sure;
    /**
     * Created once in initView and shown when a pick starts; sumbitReplay dismisses it when the
     * batch ends or an upload fails.
     */
    Dialog dialog;
    /**
     * title and depid hold the user's department name and id from initData's first request and
     * stay null until it succeeds.
     */
    private String title;
    private String depid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets hell and hell1 receive events; onDestroy unregisters so the
        // finished activity is not kept by the bus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any BaseItemData posted on the default bus opens the photo source chooser, delivered on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hell(BaseItemData messageEvent) {
        seletImage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hell1(DelEntity messageEvent) {
        // The event position indexes both the grid list and the URL list, so one photo is removed
        // from both.
        list.remove(messageEvent.getPos());
        // split drops the trailing empty string, so "a,b," gives ["a","b"] and positions line up
        // with list.
        String[] s = stringBuilder.toString().split(",");
        List<String> list1 = Arrays.asList(s);//把ARRAY转换成LIST
        List arrList = new ArrayList<String>(list1);//arrLIST从LIST里转换
        arrList.remove(messageEvent.getPos());
        // Rebuilds with a comma after every URL, keeping the format uolpad trims; removing
        // position 0 from ["a","b"] gives "b,".
        if (arrList.size() > 0) {
            stringBuilder = new StringBuilder();
            for (int i = 0; i < arrList.size(); i++) {
                stringBuilder.append(arrList.get(i) + ",");
            }
        } else {
            stringBuilder = new StringBuilder();
        }
        // If only the trailing empty item is left, no photo remains: the big upload button
        // returns, the grid hides, and list restarts empty so the next upload adds a photo plus
        // one empty item.
        if (list.size()==1){
            img_upload.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            list = new ArrayList<>();
        }
        mRecyclerView.getAdapter().setData(0, list);
    }

    @Override
    protected void initView() {
        // Built here but not shown; the picker callbacks show it before uploading.
        dialog = CustomDialogUtil.showLoadDialog(DealActivity.this, "图片上传中");
        // The intent must carry a FastDetailEntity under "data"; initData, the forward request and
        // uolpad all read its id.
        fastDetailEntity_get = (FastDetailEntity) getIntent().getSerializableExtra("data");
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        tv_upload = (TextView) findViewById(R.id.tv_upload);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        tv_zrname = (TextView) findViewById(R.id.tv_zrname);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        ed_content = (EditText) findViewById(R.id.ed_content);
        recyclerView_img = (XRecyclerView) findViewById(R.id.recyclerView_img);
        mTvLocation = (TextView) findViewById(R.id.tv_location);
        tv_dpt = (TextView) findViewById(R.id.tv_dpt);
        tv_level = (TextView) findViewById(R.id.tv_level);
        img_upload = (ImageView) findViewById(R.id.img_upload);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        tv_sure = (TextView) findViewById(R.id.tv_sure);

        tv_title1.setText(fastDetailEntity_get.getTitle());
        tv_dpt.setText("发起组织：" + fastDetailEntity_get.getDeptName());
        mTvTime.setText(fastDetailEntity_get.getCreateTime());
        mTvName.setText("发起人：" + fastDetailEntity_get.getUserName() + "  ");
        mTvTitle.setText(fastDetailEntity_get.getTitle());
        mTvContent.setText(fastDetailEntity_get.getContent());
        mTvLocation.setText(fastDetailEntity_get.getLocation());

        // Editable grid of this screen's uploads, three per row, with UploadCancleHolder items.
        mRecyclerView.getAdapter().bindHolder(new UploadCancleHolder());
        mRecyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerView.getAdapter().onAttachedToRecyclerView(mRecyclerView.getRecyclerView());

        // Read-only three-column grid of the photos already attached to the item.
        recyclerView_img.getAdapter().bindHolder(new ImageHolder());
        recyclerView_img.getRecyclerView().setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView_img.getAdapter().onAttachedToRecyclerView(recyclerView_img.getRecyclerView());
        // getPath holds comma-separated image URLs; each piece becomes one grid item carrying the
        // URL as its name.
        if (fastDetailEntity_get.getPath()!=null&&!TextUtils.isEmpty(fastDetailEntity_get.getPath())){
            String[]s=fastDetailEntity_get.getPath().split(",");
            if (s.length>0){
                recyclerView_img.setVisibility(View.VISIBLE);
                List<BaseItemData>list=new ArrayList<>();
                for (int i=0;i<s.length;i++){
                    BaseItemData baseItemData=new BaseItemData();
                    baseItemData.setBaseName(s[i]);
                    list.add(baseItemData);
                }
                recyclerView_img.getAdapter().setData(0,list);
            }else{
                recyclerView_img.setVisibility(View.GONE);
            }
        }

        // "1" and "2" map to the first two labels; any other value shows the third.
        if (fastDetailEntity_get.getLevel().equals("1")) {
            tv_level.setText("需求等级：一般");
        } else if (fastDetailEntity_get.getLevel().equals("2")) {
            tv_level.setText("需求等级：紧急");
        } else {
            tv_level.setText("需求等级：非常紧急");
        }
        try {
            // Credentials come from a properties resource; if reading throws IOException the trace
            // is printed and initialization continues.
            client = new AmazonS3Client(new PropertiesCredentials(
                    DealActivity.class.getResourceAsStream("/assets/my.properties")));
            client.setEndpoint(OosSettings.endpoint("https://oos-cn.ctyunapi.cn"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both start empty here; hell1, sumbitReplay and uolpad read and replace them later.
        stringBuilder = new StringBuilder();
        list = new ArrayList<>();
    }

    @Override
    protected void initListener() {

        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forward dialog is titled with the user's department name and hands back the
                // text the user entered as str.
                DialogUtils.uopload_people(DealActivity.this, title, new DialogUtils.OnDialogUploadListener() {
                    @Override
                    public void onDialogUpload(String str) {
                        // Forwards the item with the user's department id, item id, entered text
                        // and user id.
                        BaseApi.request(BaseApi.createApi(Api.class).servicefastReportUpDept(depid,
                                fastDetailEntity_get.getId() + "", str, UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(CommonEntity commonEntity) {
                                // Only code 200 shows the server message and closes the screen;
                                // other codes leave it open without feedback.
                                if (commonEntity.getCode() == 200) {
                                    XToastUtil.showToast(commonEntity.getMsg());
                                    finish();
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
                }).show();
            }
        });
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvTitle.setText("需求详情");
        img_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seletImage();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text passed to the callback is ignored; confirming only starts uolpad.
                DialogUtils.sure(DealActivity.this, "确定上传处理结果吗?", new DialogUtils.OnDialogUploadListener() {
                    @Override
                    public void onDialogUpload(String str) {
                        uolpad();
                    }
                }).show();
            }
        });
    }

    /**
     * Lets the user choose camera or gallery, then starts the first upload; the rest of a
     * multi-pick is chained from onPostExecute.
     */
    private void seletImage() {
        DialogUtils.image_upload(DealActivity.this, new DialogUtils.OnDialogUploadListener() {
            @Override
            public void onDialogUpload(String str) {
                // The chooser reports the selected option as text; only the camera label goes to
                // the camera, anything else opens the gallery.
                if (str.equals("相机")) {
                    X.rx().openCamera(DealActivity.this, new RxUtils.RxCallbackMultiple() {
                        @Override
                        public void selectImage(List<String> path) {
                            if (dialog != null)
                                dialog.show();
                            // An empty path1 tells onPostExecute this is a single upload, so no
                            // further files are chained.
                            path1 = new ArrayList<>();
                            file = new File(path.get(0));
                            new sumbitReplay().execute(1);
                        }
                    });
                } else {
                    // Gallery selection allows up to six images per pick.
                    X.rx().selectMultiple(DealActivity.this, 6, new RxUtils.RxCallbackMultiple() {
                        @Override
                        public void selectImage(List<String> path) {
                            if (dialog != null)
                                dialog.show();
                            // A single pick is handled like the camera; for several, path1 keeps
                            // every path and num walks through them starting at index 0.
                            if (path.size() == 1) {
                                path1 = new ArrayList<>();
                                file = new File(path.get(0));
                                new sumbitReplay().execute(1);
                            } else {
                                path1 = path;
                                size = path.size();
                                file = new File(path.get(0));
                                new sumbitReplay().execute(1);
                            }
                        }
                    });
                }

            }
        }).show();
    }

    /**
     * Submits the handling description and the uploaded photo URLs for this item.
     */
    private void uolpad() {
        // Checks the trimmed text for emptiness, but the request sends the untrimmed text.
        if (TextUtils.isEmpty(ed_content.getText().toString().trim())) {
            XToastUtil.showToast("请输入描述");
            return;
        }
        // At least one upload must have succeeded, since each adds a URL and a comma.
        if (stringBuilder.toString().length() < 1) {
            XToastUtil.showToast("请上传图片");
            return;
        }
        // substring drops the final comma, so "u1,u2," is sent as "u1,u2"; the loading dialog is
        // handed to BaseApi.request with the call.
        BaseApi.request(BaseApi.createApi(Api.class).servicefastDo(ed_content.getText().toString(),
                stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1), fastDetailEntity_get.getId() + "", UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity commonEntity) {
                if (commonEntity.getCode() == 200) {
                    XToastUtil.showToast(commonEntity.getMsg());
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        }, CustomDialogUtil.showLoadDialog(this, "上传中"));
    }

    @Override
    protected void initData() {
        // Loads the current user's department; its name and id feed the forward dialog and
        // request.
        BaseApi.request(BaseApi.createApi(Api.class).servicefastUpDeptInfo(UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<UploadPeopleEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<UploadPeopleEntity> commonEntity) {
                if (commonEntity.getCode() == 200) {
                    title = commonEntity.getData().getDeptName();
                    depid = commonEntity.getData().getDeptId();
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
        // Reloads the item from the server to learn its responsible department and whether it can
        // still be handled.
        BaseApi.request(BaseApi.createApi(Api.class).servicefastDetails(fastDetailEntity_get.getId() + "", UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<FastDetailEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<FastDetailEntity> commonEntity) {
                if (commonEntity.getCode() == 200) {
                    tv_zrname.setText("责任部门：" + commonEntity.getData().getZrDeptName());
                    // A successful detail load always hides the forward button.
                    tv_upload.setVisibility(View.GONE);
                    // The submit button shows when the item is reportable ("1") or its status is
                    // "0"; otherwise it stays hidden.
                    if (commonEntity.getData().getIsCanReport().equals("1") || commonEntity.getData().getRstatus().equals("0")) {
                        tv_sure.setVisibility(View.VISIBLE);
                    } else {
                        tv_sure.setVisibility(View.GONE);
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
        return R.layout.activity_deal;
    }

    FastDetailEntity fastDetailEntity_get;

    /**
     * Built in initView and used by every sumbitReplay upload.
     */
    AmazonS3 client;
    /**
     * Target bucket for PutObjectRequest; the public URL built in onPostExecute names the same
     * path as a literal.
     */
    String bucketName = "hbdjcloud";
    String key = "MyObjectKey";
    File file;
    /**
     * Object key of the upload in progress, read in onPostExecute to build that photo's URL.
     */
    String time;
    /**
     * Index into path1 of the file being uploaded; reset to 0 when a batch finishes or fails.
     */
    int num = 0;
    int size = 0;
    /**
     * Remaining paths of a multi-pick, or empty for a single image.
     */
    List<String> path1;
    EditText ed_content;

    /**
     * Uploads the current file off the main thread and, on the main thread, records the result and
     * starts the next file.
     */
    class sumbitReplay extends AsyncTask<Integer, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Integer... params) {
            // Only argument 1 uploads; the key is the current time in milliseconds plus ".jpg",
            // e.g. "1700000000000.jpg".
            if (params[0] != 1) {
                return false;
            } else
                time = System.currentTimeMillis() + ".jpg";
            try {
                // Any AmazonClientException is reported as false and handled as a failed upload in
                // onPostExecute.
                client.putObject(new PutObjectRequest(bucketName, time, file));
            } catch (AmazonClientException e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A failed upload ends the batch: the images already uploaded stay, the rest are
            // dropped and the loading dialog closes.
            if (!result) {
                dialog.dismiss();
                XToastUtil.showError("上传失败");
                num = 0;
                return;
            }
            // Public URL = OosSettings base URL + bucket path + key, stored with a trailing comma
            // for uolpad and hell1.
            stringBuilder.append(OosSettings.publicUrl("http://oos-hazz.ctyunapi.cn/") + "hbdjcloud/" + time + ",");
            // After a success the grid replaces the big upload button.
            img_upload.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            BaseItemData baseItemData = new BaseItemData();
            baseItemData.setBaseName(OosSettings.publicUrl("http://oos-hazz.ctyunapi.cn/") + "hbdjcloud/" + time);
            // keep a single empty item at the end of the list
            if (list.size()>1){
            list.remove(list.size()-1);
            }
            list.add(baseItemData);
           list.add(new BaseItemData());
            mRecyclerView.getAdapter().setData(0, list);
            // Multi-pick: with three paths, uploads run at num 0, 1, 2; after the third num is 3,
            // the chain stops and the dialog closes.
            if (path1.size() > 0) {
                num++;
                // upload the next selected image, if any
                if (num < path1.size()) {
                    file = new File(path1.get(num));
                    new sumbitReplay().execute(1);
                } else {
                    if (dialog != null) {
                        // The dialog stays 800 ms longer, then shows success and resets num for
                        // the next pick.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                XToastUtil.showSuccess("上传成功");
                                num = 0;
                            }
                        }, 800);
                    }
                }
            } else {
                // Single-image case: same delayed close and success message as the end of a batch.
                if (dialog != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            XToastUtil.showSuccess("上传成功");
                            num = 0;
                        }
                    }, 800);
                }
            }
        }
    }

}

/*
 * Collects a new need report (title, content, category, urgency level, location, resolve time and
 * optional images) and sends it with servicefastReport. Picked images are uploaded one at a time
 * by sumbitReplay to an S3-compatible store. Each success appends the object's public URL to
 * stringBuilder and a thumbnail to list, then starts the next file in path1 from onPostExecute.
 * Location arrives as a LocationEntity event and image deletion as a DelEntity event, both handled
 * on the main thread while the activity is registered between onCreate and onDestroy. upload
 * validates the fields in order and joins the URLs before sending.
 */
package com.jaltarix.app.ui.activity.fast;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.addapp.pickers.listeners.OnItemPickListener;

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
import com.jaltarix.app.entity.ClassifyEntity;
import com.jaltarix.app.entity.DelEntity;
import com.jaltarix.app.entity.LocationEntity;
import com.jaltarix.app.holder.UploadCancleHolder;
import com.jaltarix.app.ui.MapActivity;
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

public class PublishNeedActivity extends BaseActivity {
    private ImageView mImgBack;
    private TextView mTvTitle;
    private TextView mTvType;
    private RelativeLayout mRlType;
    private EditText mEdTitle;
    private TextView mTvLevel;
    private RelativeLayout mRlLevel;
    private TextView mTvLocation;
    private RelativeLayout mRlLocation;
    private RelativeLayout rl_time;
    private TextView tvtime;
    private EditText mEdContent;
    private TextView mTvSure;
    private XRecyclerView recyclerView;
    String classifyId;
    String title;
    String content;
    String level;
    /**
     * City name shown in the location row and sent as the location; only a LocationEntity event
     * sets it.
     */
    String location;
    /**
     * Built as "lon,lat" from the same event; for example, lon 113.6 and lat 34.7 give
     * "113.6,34.7".
     */
    String lonLat;
    String solveTime;
    private String time;
    /**
     * Thumbnails shown in the grid: the uploaded images followed by one empty BaseItemData.
     * Indices of the images match the order of the URLs in stringBuilder.
     */
    private List<BaseItemData> list;
    /**
     * Categories from getClassify. Stays null if that request fails or returns a code other than
     * 200.
     */
    List<ClassifyEntity> list_classify;
    private ImageView img_upload;
    AmazonS3 client;
    String bucketName = "hbdjcloud";
    File file;
    /**
     * Public URLs of the uploaded images, each followed by a comma, for example "u1,u2,".
     */
    StringBuilder stringBuilder;
    /**
     * The URLs joined for the report, with the trailing comma removed.
     */
    String files;
    /**
     * Paths of a multi-image selection. It is an empty list for a single image or a camera shot,
     * which makes onPostExecute end the batch after one upload.
     */
    List<String> path1;
    /**
     * Index in path1 of the image being uploaded; it is reset to 0 when a batch ends or fails.
     */
    int num = 0;
    int size = 0;
    Dialog dialog;


    @Override
    protected int getLayout() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initView() {
        // One loading dialog is reused for every batch. It is shown on selection and dismissed
        // after the last upload or a failed one.
        dialog = CustomDialogUtil.showLoadDialog(this, "图片上传中");
        // list starts empty, so the first successful upload skips the placeholder removal in
        // onPostExecute.
        list = new ArrayList<>();
        stringBuilder = new StringBuilder();
        img_upload = findViewById(R.id.img_upload);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mEdTitle = (EditText) findViewById(R.id.ed_title);
        mTvLevel = (TextView) findViewById(R.id.tv_level);
        mTvLocation = (TextView) findViewById(R.id.tv_location);
        mEdContent = (EditText) findViewById(R.id.ed_content);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mRlType = (RelativeLayout) findViewById(R.id.rl_type);
        mEdTitle = (EditText) findViewById(R.id.ed_title);
        mTvLevel = (TextView) findViewById(R.id.tv_level);
        mRlLevel = (RelativeLayout) findViewById(R.id.rl_level);
        mTvLocation = (TextView) findViewById(R.id.tv_location);
        mRlLocation = (RelativeLayout) findViewById(R.id.rl_location);
        mEdContent = (EditText) findViewById(R.id.ed_content);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        tvtime = (TextView) findViewById(R.id.tv_time);
        recyclerView = findViewById(R.id.recyclerView);

        // Each cell of the image grid is bound by UploadCancleHolder.
        recyclerView.getAdapter().bindHolder(new UploadCancleHolder());

        // Thumbnails are laid out three per row.
        recyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(mContext, 3));

        recyclerView.getAdapter().onAttachedToRecyclerView(recyclerView.getRecyclerView());

        try {
            // Credentials are read from a properties resource on the class path. If reading fails,
            // the trace is printed and client stays unset.
            client = new AmazonS3Client(new PropertiesCredentials(
                    DealActivity.class.getResourceAsStream("/assets/my.properties")));
            // The default URL is passed through OosSettings.endpoint, and its result becomes the
            // client's endpoint.
            client.setEndpoint(OosSettings.endpoint("https://oos-cn.ctyunapi.cn"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches show the loading dialog, point file at the first chosen image and start one
     * upload with param 1. The rest of a multi-selection is chained from onPostExecute.
     */
    private void seletImage() {
        DialogUtils.image_upload(this, new DialogUtils.OnDialogUploadListener() {

            @Override
            public void onDialogUpload(String str) {
                if (str.equals("相机")) {
                    X.rx().openCamera(PublishNeedActivity.this, new RxUtils.RxCallbackMultiple() {
                        @Override
                        public void selectImage(List<String> path) {
                            if (dialog != null) {
                                dialog.show();
                            }
                            path1 = new ArrayList<>();
                            file = new File(path.get(0));
                            new sumbitReplay().execute(1);
                        }
                    });
                } else {
                    // The gallery picker allows up to 6 images per selection.
                    X.rx().selectMultiple(PublishNeedActivity.this, 6, new RxUtils.RxCallbackMultiple() {
                        @Override
                        public void selectImage(List<String> path) {
                            if (dialog != null) {
                                dialog.show();
                            }
                            // A single picked image is handled like a camera shot, with an empty
                            // path1.
                            if (path.size() == 1) {
                                path1 = new ArrayList<>();
                                file = new File(path.get(0));
                                new sumbitReplay().execute(1);
                            } else {
                                //多选
                                path1 = path;
                                size = path.size();
                                file = new File(path.get(0));
                                // Example: with three paths, index 0 uploads here and indices 1
                                // and 2 follow from onPostExecute; when num reaches 3 the dialog
                                // closes.
                                new sumbitReplay().execute(1);
                            }

                        }
                    });
                }
            }
        }).show();
    }

    @Override
    protected void initListener() {
        img_upload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                seletImage();
            }
        });

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvTitle.setText("需求录入");

        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.sure(PublishNeedActivity.this, "确定提交吗?", new DialogUtils.OnDialogUploadListener() {
                    @Override
                    public void onDialogUpload(String str) {
                        // The text passed to the callback is ignored; the callback always runs
                        // validation and submit.
                        upload();
                    }
                }).show();
            }
        });
        //跳转到地图页
        mRlLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishNeedActivity.this, MapActivity.class);
                startActivity(intent);
            }
        });

        mRlType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<>();
                // The picker shows the names in list_classify order, so the picked index selects
                // the matching entry's id.
                if (list_classify != null && list_classify.size() > 0) {
                    for (int i = 0; i < list_classify.size(); i++) {
                        list.add(list_classify.get(i).getName());
                    }
                    com.jaltarix.app.widget.DialogUtils.getCommonSelect(PublishNeedActivity.this, list, "分类选择", new OnItemPickListener() {
                        @Override
                        public void onItemPicked(int index, Object item) {
                            mTvType.setText(item + "");
                            mTvType.setTextColor(getResources().getColor(R.color.black));
                            classifyId = list_classify.get(index).getId() + "";
                        }
                    });
                } else {
                    XToastUtil.showToast("未获取到分类,请重试");
                }
            }
        });

        mRlLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<>();
                list.add("一般");
                list.add("紧急");
                list.add("非常紧急");
                com.jaltarix.app.widget.DialogUtils.getCommonSelect(PublishNeedActivity.this, list, "等级选择", new OnItemPickListener() {
                    @Override
                    public void onItemPicked(int index, Object item) {
                        mTvLevel.setText(item + "");
                        mTvLevel.setTextColor(getResources().getColor(R.color.black));
                        // The stored level is the 1-based position: 一般 gives "1", 紧急 gives "2" and
                        // 非常紧急 gives "3".
                        level = index + 1 + "";
                    }
                });

            }
        });

        rl_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DialogUtils.timepick(PublishNeedActivity.this, new DialogUtils.OnDialogUploadListener() {
                    @Override
                    public void onDialogUpload(String str) {
                        // The picked text is stored as given and sent unchanged as solveTime.
                        solveTime = str;
                        tvtime.setTextColor(getResources().getColor(R.color.black));
                        tvtime.setText(solveTime);
                    }
                }).show();
            }
        });
    }

    /**
     * Checks title, content, category, level, location and time in that order and stops with a
     * toast at the first one missing. Images are optional, so files may be empty.
     */
    private void upload() {
        if (TextUtils.isEmpty(mEdTitle.getText().toString().trim())) {
            XToastUtil.showToast("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(mEdContent.getText().toString().trim())) {
            XToastUtil.showToast("请输入内容");
            return;
        }
        if (TextUtils.isEmpty(classifyId)) {
            XToastUtil.showToast("请选择分类");
            return;
        }
        if (TextUtils.isEmpty(level)) {
            XToastUtil.showToast("请选择等级");
            return;
        }
        if (TextUtils.isEmpty(location)) {
            XToastUtil.showToast("请选择位置");
            return;
        }
        if (TextUtils.isEmpty(solveTime)) {
            XToastUtil.showToast("请选择时间");
            return;
        }

        // Example: "u1,u2," becomes "u1,u2".
        if (stringBuilder.toString().length() > 0) {
            files = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        } else {
            files = "";
        }
        // Blocks repeated taps while the request is in flight. The button is re-enabled in
        // onComplete, or in onError when the request fails.
        mTvSure.setEnabled(false);
        // Title and content are sent untrimmed, although the checks above used trimmed text.
        title = mEdTitle.getText().toString();
        content = mEdContent.getText().toString();
        BaseApi.request(BaseApi.createApi(Api.class).servicefastReport(classifyId, content, level, location, lonLat, title, UserInfoUtils.getUserInfo().getUid(), solveTime, files), new Observer<CommonEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity commonEntity) {
                // Runs for any emitted response, whatever its code, and closes the screen.
                XToastUtil.showSuccess("需求录入成功");
                finish();
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showToast(e.getMessage());
                mTvSure.setEnabled(true);
            }

            @Override
            public void onComplete() {
                mTvSure.setEnabled(true);
            }
        }, CustomDialogUtil.showLoadDialog(this, "录入中"));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events are delivered only between the two
        // calls.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hell1(BaseItemData messageEvent) {
        // An event with base index 99 opens the image picker again; any other value is ignored.
        if (messageEvent.getBaseIndex() == 99) {
            seletImage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hell1(DelEntity messageEvent) {
        // Removes the thumbnail and the URL at the same index. This relies on list and
        // stringBuilder having been filled in the same order.
        list.remove(messageEvent.getPos());
        String[] s = stringBuilder.toString().split(",");
        List arrList = new ArrayList(Arrays.asList(s));
        arrList.remove(messageEvent.getPos());
        // The URLs are rebuilt with a comma after each one, keeping the format that upload
        // expects.
        if (arrList.size()>0){
            stringBuilder = new StringBuilder();
            for (int i = 0; i < arrList.size(); i++) {
                stringBuilder.append(arrList.get(i) + ",");
            }
        }else{
            stringBuilder = new StringBuilder();
        }
        // Only the empty placeholder is left, so the grid is hidden, the upload button is shown
        // and list is emptied. Example: [img, placeholder] minus index 0 leaves [placeholder].
        if (list.size()==1){
            img_upload.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            list = new ArrayList<>();
        }
        recyclerView.getAdapter().setData(0, list);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hell(LocationEntity messageEvent) {
        // Events with base index 99 are skipped; any other value sets location and lonLat.
        if (messageEvent.getBaseIndex() != 99) {
            location = messageEvent.getCity();
            lonLat = messageEvent.getLon() + "," + messageEvent.getLat();
            mTvLocation.setText(location);
            mTvLocation.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Param 1 uploads file under a key of the current millis plus ".jpg" and returns whether the
     * upload succeeded. Param 2 returns false. The key is kept in the shared field time for
     * onPostExecute, so uploads must run one after another, as the chain below does.
     */
    class sumbitReplay extends AsyncTask<Integer, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Integer... params) {
            switch (params[0]) {
                case 1:
                    time = System.currentTimeMillis() + ".jpg";
                    try {
                        client.putObject(new PutObjectRequest(bucketName, time, file));
                    } catch (AmazonClientException e) {
                        return false;
                    }
                    return true;
                case 2:
                    return false;
            }
            return false;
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
            // The public URL is the prefix from OosSettings.publicUrl, then the bucket folder,
            // then the key.
            stringBuilder.append(OosSettings.publicUrl("http://oos-hazz.ctyunapi.cn/") + "hbdjcloud/" + time + ",");
            img_upload.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            BaseItemData baseItemData = new BaseItemData();
            baseItemData.setBaseName(OosSettings.publicUrl("http://oos-hazz.ctyunapi.cn/") + "hbdjcloud/" + time);
            // Drops the trailing placeholder before adding the new image and a fresh placeholder.
            // Example: [] becomes [a, ph], and [a, ph] then becomes [a, b, ph].
            if (list.size() > 1) {
                list.remove(list.size() - 1);
            }
            list.add(baseItemData);
            list.add(new BaseItemData());
            recyclerView.getAdapter().setData(0, list);
            // 多选时依次上传剩余图片
            if (path1.size() > 0) {
                // Counts the image just finished; num equal to path1.size() means the batch is
                // done.
                num++;
                if (num < path1.size()) {
                    file = new File(path1.get(num));
                    new sumbitReplay().execute(1);
                } else {
                    if (dialog != null) {
                        // The dialog closes 800 ms later, and only then is num reset for the next
                        // batch.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                                XToastUtil.showSuccess("上传成功");
                                num = 0;
                            }
                        }, 800);
                    }
                }

            } else {
                // Single-image batch: path1 is empty, so the dialog closes after the same delay.
                if (dialog != null) {
                    new Handler().postDelayed(new Runnable() {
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

    @Override
    protected void initData() {
        getClassify();
    }

    /**
     * Loads categories once, from initData. Until this stores a list, the category picker only
     * shows a toast.
     */
    private void getClassify() {
        BaseApi.request(BaseApi.createApi(Api.class).servicefastClassifyList(), new Observer<CommonEntity<List<ClassifyEntity>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<List<ClassifyEntity>> commonEntity) {
                // Only a response with code 200 stores the data.
                if (commonEntity.getCode() == 200) {
                    list_classify = commonEntity.getData();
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

}

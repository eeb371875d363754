/*
 * Lets the user attach photos to a task, uploads each one to an S3-compatible bucket, shows them
 * in a three-column grid, and then submits a description with the joined image URLs. Picking goes
 * through seletImage, which starts one sumbitReplay task; for a multi-image pick, each finished
 * upload starts the next one, stepping num through path1. Uploads and deletions keep two records
 * in step: list feeds the grid and ends in a blank item while images are shown, and stringBuilder
 * is a comma-terminated URL string whose entries match list by index. upload() reads stringBuilder
 * when the user confirms.
 */
package com.jaltarix.app.ui.user.task;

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
import com.jaltarix.app.holder.UploadCancleHolder;
import com.jaltarix.app.ui.activity.fast.DealActivity;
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

public class ZyUploadTaskActivity extends BaseActivity {
    private EditText ed_content;
    private ImageView mImgBack;
    private TextView mTvTitle;
    private ImageView mImgUpload;
    private TextView tv_sure;
    /**
     * Object key of the image being uploaded; doInBackground writes it and onPostExecute reads it
     * to build the same image's URL.
     */
    String time;
    /**
     * Paths of a multi-image pick; an empty list marks a single-image upload, which onPostExecute
     * checks to decide whether to chain another upload.
     */
    List<String> path1;
    private XRecyclerView mRecyclerView;
    private List<BaseItemData> list;

    AmazonS3 client;
    File file;//上传文件
    String bucketName = "hbdjcloud";
    /**
     * Comma-terminated public URLs of the uploaded images, e.g. "u0,u1,"; each entry matches the
     * image item at the same index in list.
     */
    StringBuilder stringBuilder;
    private String id;
    Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the @Subscribe handlers receive posted events; onDestroy unregisters,
        // so a destroyed activity receives none.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        // Created once here and shown again for each pick; it is dismissed on a failed upload or
        // 800 ms after the last upload of a pick.
        dialog = CustomDialogUtil.showLoadDialog(this, "图片上传中");
        id = getIntent().getStringExtra("id");
        mImgBack = findViewById(R.id.img_back);
        ed_content = findViewById(R.id.ed_content);
        mTvTitle = findViewById(R.id.tv_title);
        tv_sure = findViewById(R.id.tv_sure);
        mImgUpload = findViewById(R.id.img_upload);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.getAdapter().bindHolder(new UploadCancleHolder());
        mRecyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerView.getAdapter().onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        stringBuilder = new StringBuilder();
        list = new ArrayList<>();
        try {
            // PropertiesCredentials reads the S3 keys from a properties resource on the classpath;
            // an IOException while reading is only printed.
            client = new AmazonS3Client(new PropertiesCredentials(DealActivity.class.getResourceAsStream("/assets/my.properties")));
            client.setEndpoint(OosSettings.endpoint("https://oos-cn.ctyunapi.cn"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An event with base index 99 reopens the image picker; other BaseItemData events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hell1(BaseItemData messageEvent) {
        if (messageEvent.getBaseIndex() == 99) {
            seletImage();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hell1(DelEntity messageEvent) {
        // Removes the image at the event's position from both records. Example: list [u0, u1,
        // blank] and "u0,u1," with pos 0 become [u1, blank] and "u1,".
        list.remove(messageEvent.getPos());
        // split drops the empty string after the final comma, so "u0,u1," yields exactly two
        // entries.
        String[] s = stringBuilder.toString().split(",");
        List<String> list1 = Arrays.asList(s);
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before an
        // element is removed.
        List arrList = new ArrayList<>(list1);
        arrList.remove(messageEvent.getPos());
        if (arrList.size() > 0) {
            stringBuilder = new StringBuilder();
            for (int i = 0; i < arrList.size(); i++) {
                stringBuilder.append(arrList.get(i) + ",");
            }
        } else {
            stringBuilder = new StringBuilder();
        }
        // Only the blank trailing item is left, so the grid is hidden, the upload button is shown
        // again, and list is emptied so the next upload starts from scratch.
        if (list.size() == 1) {
            mImgUpload.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            list = new ArrayList<>();

        }

        mRecyclerView.getAdapter().setData(0, list);
    }


    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImgUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seletImage();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });

    }

    /**
     * Offers camera or gallery: the camera yields one path, the gallery up to 6. Either way the
     * loading dialog is shown and the first file is uploaded; path1 holds the whole selection only
     * when more than one image was picked.
     */
    private void seletImage() {
        DialogUtils.image_upload(this, new DialogUtils.OnDialogUploadListener() {
            @Override
            public void onDialogUpload(String str) {
                if (str.equals("相机")) {
                    X.rx().openCamera(ZyUploadTaskActivity.this, new RxUtils.RxCallbackMultiple() {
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
                    X.rx().selectMultiple(ZyUploadTaskActivity.this, 6, new RxUtils.RxCallbackMultiple() {
                        @Override
                        public void selectImage(List<String> path) {
                            if (dialog != null) {
                                dialog.show();
                            }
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

    @Override
    protected void initData() {
        mTvTitle.setText("完成任务");
    }

    private void upload() {
        // Submission needs a non-blank description and at least one uploaded URL.
        if (TextUtils.isEmpty(ed_content.getText().toString().trim())) {
            XToastUtil.showToast("请输入描述");
            return;
        }
        if (stringBuilder.toString().length()<1) {
            XToastUtil.showToast("请上传附件");
            return;
        }


        // The trailing comma is cut off, so "u0,u1," is sent as "u0,u1", together with the task id
        // from the intent and the user's uid.
        BaseApi.request(BaseApi.createApi(Api.class).zydoTask(ed_content.getText().toString(),
                stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1), id, UserInfoUtils.getUserInfo().getUid()),
                new Observer<CommonEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonEntity commonEntity) {
                        // Only code 200 counts as success; it shows a toast and finishes the
                        // activity.
                        if (commonEntity.getCode() == 200) {
                            XToastUtil.showToast("完成成功");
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
    protected int getLayout() {
        return R.layout.activity_zy_uoload_task;
    }

    /**
     * num is the index in path1 of the image currently uploading. It is set back to 0 800 ms
     * after the last upload finishes, or at once when an upload fails.
     */
    int num = 0;
    int size = 0;

    /**
     * Runs one upload off the main thread; 1 is the only accepted parameter, and any other value
     * returns false. onPostExecute runs on the main thread and updates both records and the grid.
     */
    class sumbitReplay extends AsyncTask<Integer, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Integer... params) {
            switch (params[0]) {
                case 1:
                    // The key is the current time in milliseconds plus ".jpg"; onPostExecute
                    // reuses the same value for the URL.
                    time = System.currentTimeMillis() + ".jpg";
                    try {
                        // Any AmazonClientException is reported as a failed upload by returning
                        // false.
                        client.putObject(new PutObjectRequest(bucketName, time, file));
                    } catch (AmazonClientException e) {
                        return false;
                    }
                    break;
                default:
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
            // Each URL is the public base URL, then the bucket folder, then the key, followed by a
            // comma that upload() strips later.
            stringBuilder.append(OosSettings.publicUrl("http://oos-hazz.ctyunapi.cn/") + "hbdjcloud/" + time + ",");
            mImgUpload.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            BaseItemData baseItemData = new BaseItemData();
            baseItemData.setBaseName(OosSettings.publicUrl("http://oos-hazz.ctyunapi.cn/") + "hbdjcloud/" + time);
            // Replaces the blank trailing item, so [u0, blank] becomes [u0, u1, blank]; on the
            // first upload list is empty, nothing is removed, and it becomes [u0, blank].
            if (list.size() > 1) {
                list.remove(list.size() - 1);
            }
            list.add(baseItemData);
            list.add(new BaseItemData());
            mRecyclerView.getAdapter().setData(0, list);
            // A non-empty path1 means a batch: num moves to the next path and a new task uploads
            // it. Example with 3 paths: uploads run at num 0, 1 and 2, then num reaches 3 and the
            // dialog closes after 800 ms.
            if (path1.size() > 0) {
                num++;
                if (num < path1.size()) {
                    file = new File(path1.get(num));
                    new ZyUploadTaskActivity.sumbitReplay().execute(1);
                } else {
                    if (dialog!=null){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                XToastUtil.showSuccess("上传成功");
                                num = 0;
                            }
                        },800);

                    }

                }
            } else {
                // Single-image upload: there is nothing to chain, so the dialog closes after 800
                // ms.
                if (dialog!=null){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            XToastUtil.showSuccess("上传成功");
                            num = 0;
                        }
                    },800);
                }
            }
        }
    }

}

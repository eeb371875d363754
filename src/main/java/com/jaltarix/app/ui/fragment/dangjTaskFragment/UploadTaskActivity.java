/*
 * Collects a task's completion report and submits it through Api.doTask: a description, an
 * address, a time, the participant, absent and leave user ids, and image attachments. Chosen
 * images are uploaded one at a time to an S3-compatible bucket by chained sumbitReplay tasks. Each
 * resulting public URL is appended, comma-terminated, to stringBuilder and shown as an item in the
 * three-column grid backed by list, with a blank BaseItemData after the attachments. When the
 * "back" extra is "1", getData1 first fills the form and attachments from the existing task
 * details. People are picked in UploadPeopleActivityt and returned through onActivityResult, while
 * EventBus events open the image chooser or delete an attachment by index from both stringBuilder
 * and list.
 */
package com.jaltarix.app.ui.fragment.dangjTaskFragment;

import android.app.Dialog;
import android.content.Intent;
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
import com.renvaren.base.utils.MyTime;
import com.renvaren.base.utils.NumberUtils;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.DelEntity;
import com.jaltarix.app.entity.DjTaskDetailEntity;
import com.jaltarix.app.holder.UploadCancleHolder;
import com.jaltarix.app.ui.activity.UploadPeopleActivityt;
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

public class UploadTaskActivity extends BaseActivity {

    private TextView tv_sure;
    private ImageView mImgUpload;
    Dialog dialog;
    /**
     * Attachment URLs, each followed by a comma (for example "u1,u2,"). upload() sends this string
     * unchanged and refuses to submit while it is empty.
     */
    StringBuilder stringBuilder;
    private XRecyclerView mRecyclerView;
    private ImageView mImgBack;
    /**
     * Grid items in the same order as the URLs in stringBuilder, followed by a blank item, so a
     * DelEntity position indexes both.
     */
    private List<BaseItemData> list;
    private TextView mTvTitle;
    private EditText ed_content;
    /**
     * id is the task id sent to the detail, picker and submit requests; back decides whether
     * existing details are loaded.
     */
    private String id, back;
    private TextView mTvTime;
    private TextView mTvAddPeople;
    private TextView mTvNoPeople;
    private TextView mTvQjPeople;
    private TextView mTvAddPeople1;
    private TextView mTvNoPeople1;
    private TextView mTvQjPeople1;
    private EditText mTvLocation;
    /**
     * Participant ids handed to the absent and leave pickers as the "list" extra.
     */
    private ArrayList<String> list_contain;
    /**
     * joinUser, absentUser and leaveUser hold comma-separated ids from a picker or from the loaded
     * details, and become "" when a picker returns no data.
     */
    private String joinUser;
    private String absentUser;
    private String leaveUser;
    private String address;
    private EditText mEdContent;
    private TextView mTvSure;
    /**
     * Set only by the time picker, so it stays null and is submitted as null unless the user picks
     * a time.
     */
    private String times;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration here and unregistration in onDestroy bound the period in which the two
        // hell1 subscribers receive events.
        super.onCreate(savedInstanceState);
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hell1(BaseItemData messageEvent) {//进行事件处理

        // Only base index 99 opens the image source chooser; other BaseItemData events are
        // ignored.
        if (messageEvent.getBaseIndex() == 99) {
            seletImage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hell1(DelEntity messageEvent) {//进行事件处理

        // Removes the grid item first, then the URL at the same position, so the two collections
        // stay aligned.
        if (list.size() > 0) {
            list.remove(messageEvent.getPos());
        }
        // split drops the empty piece after the final comma, so "u1,u2," gives [u1, u2], matching
        // the attachment items in list.
        String[] s = stringBuilder.toString().split(",");//有数组->列表
        List<String> list1=Arrays.asList(s);
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before
        // removing.
        List arrList = new ArrayList<>(list1);
        arrList.remove(messageEvent.getPos());
        // The rebuild keeps a comma after every URL: removing position 0 from "u1,u2," leaves
        // "u2,", and removing the last URL leaves an empty builder.
        if (arrList.size()>0) {
            stringBuilder=new StringBuilder();
            for (int i = 0; i < arrList.size(); i++) {
                stringBuilder.append(arrList.get(i) + ",");
            }
        }else{
            stringBuilder=new StringBuilder();
        }
        // If only the blank item remains, the grid is hidden, the upload image returns and list is
        // emptied, so the next upload starts from an empty list and onPostExecute has no trailing
        // blank to drop.
        if (list.size() == 1) {
            mImgUpload.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            list = new ArrayList<>();
        }
        mRecyclerView.getAdapter().setData(0, list);

    }

    @Override
    protected void initView() {
        list_contain = new ArrayList<>();
        // One loading dialog is created here and shown again for every upload batch.
        dialog = CustomDialogUtil.showLoadDialog(this, "图片上传中");
        id = getIntent().getStringExtra("id");
        back = getIntent().getStringExtra("back");
        mImgBack = (ImageView) findViewById(R.id.img_back);
        ed_content = (EditText) findViewById(R.id.ed_content);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        mImgUpload = (ImageView) findViewById(R.id.img_upload);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.getAdapter().bindHolder(new UploadCancleHolder());
        mRecyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerView.getAdapter().onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        stringBuilder = new StringBuilder();

        list = new ArrayList<>();

        try {
            // Credentials come from my.properties, read as a classpath resource through
            // DealActivity; an IOException is only printed and leaves client unset.
            client = new AmazonS3Client(new PropertiesCredentials(DealActivity.class.getResourceAsStream("/assets/my.properties")));
            client.setEndpoint(OosSettings.endpoint("https://oos-cn.ctyunapi.cn"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvLocation = (EditText) findViewById(R.id.tv_location);
        mTvAddPeople = (TextView) findViewById(R.id.tv_add_people);
        mTvAddPeople1 = (TextView) findViewById(R.id.tv_add_people1);
        mTvNoPeople = (TextView) findViewById(R.id.tv_no_people);
        mTvNoPeople1 = (TextView) findViewById(R.id.tv_no_people1);
        mTvQjPeople = (TextView) findViewById(R.id.tv_qj_people);
        mTvQjPeople1 = (TextView) findViewById(R.id.tv_qj_people1);
        // Only the value "1" loads existing details; any other value starts with an empty form.
        if (back.equals("1")) {
            getData1();
        }


    }

    //任务详情
    private void getData1() {
        // Requests the details of task id for the current user. Only code 200 fills the form;
        // other codes change nothing, and an error shows its message in a toast.
        BaseApi.request(BaseApi.createApi(Api.class).taskDetails(id, UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<DjTaskDetailEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CommonEntity<DjTaskDetailEntity> djTaskDetailEntityCommonEntity) {
                if (djTaskDetailEntityCommonEntity.getCode() == 200) {
                    ed_content.setText(djTaskDetailEntityCommonEntity.getData().getDoDes());
                    mTvTime.setText(djTaskDetailEntityCommonEntity.getData().getCreateTime());
                    mTvLocation.setText(djTaskDetailEntityCommonEntity.getData().getAddress());
                    joinUser = djTaskDetailEntityCommonEntity.getData().getJoinUserIds();
                    if (!TextUtils.isEmpty(joinUser)) {
                        // The loaded participant ids seed list_contain, so the absent and leave
                        // pickers receive them without the participant picker being reopened.
                        list_contain.addAll(Arrays.asList(joinUser.split(",")));
                    }
                    absentUser = djTaskDetailEntityCommonEntity.getData().getAbsentUserIds();
                    leaveUser = djTaskDetailEntityCommonEntity.getData().getLeaveUserIds();
                    mTvAddPeople.setText(djTaskDetailEntityCommonEntity.getData().getJoinUser());
                    // A blank leave or absent name is shown as "无".
                    if (!TextUtils.isEmpty(djTaskDetailEntityCommonEntity.getData().getLeaveUser())) {
                        mTvQjPeople.setText(djTaskDetailEntityCommonEntity.getData().getLeaveUser());
                    } else {
                        mTvQjPeople.setText("无");
                    }
                    if (!TextUtils.isEmpty(djTaskDetailEntityCommonEntity.getData().getAbsentUser())) {
                        mTvNoPeople.setText(djTaskDetailEntityCommonEntity.getData().getAbsentUser());
                    } else {
                        mTvNoPeople.setText("无");
                    }
                    // Files are appended to stringBuilder and turned into grid items; for example,
                    // "u1,u2" gives stringBuilder "u1,u2," and list [u1, u2, blank].
                    if (djTaskDetailEntityCommonEntity.getData().getFiles() != null) {
                        String[] s3 = djTaskDetailEntityCommonEntity.getData().getFiles().split(",");
                        if (s3.length > 0) {
                            for (int i = 0; i < s3.length; i++) {
                                stringBuilder.append(s3[i] + ",");
                            }
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mImgUpload.setVisibility(View.GONE);
                            list = new ArrayList<>();
                            for (int i = 0; i < s3.length; i++) {
                                BaseItemData baseItemData = new BaseItemData();
                                baseItemData.setBaseName(s3[i]);
                                list.add(baseItemData);
                            }
                            list.add(new BaseItemData());
                            mRecyclerView.getAdapter().setData(0, list);
                        }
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes match the three pickers in initListener: 1 is participants, 2 absent and 3
        // leave.
        if (data != null) {
            if (requestCode == 1) {
                // A fresh list replaces the previous participants rather than adding to them.
                list_contain = new ArrayList<>();
                String name = data.getStringExtra("name");
                joinUser = data.getStringExtra("id");
                // The participant ids are kept in list_contain and passed as "list" to the absent
                // and leave pickers. Loading task details fills it with the loaded participants.
                String[] id = joinUser.split(",");
                for (int i = 0; i < id.length; i++) {
                    list_contain.add(id[i]);
                }
                mTvAddPeople.setText(name);
            }
            if (requestCode == 2) {
                String name = data.getStringExtra("name");
                absentUser = data.getStringExtra("id");
                mTvNoPeople.setText(name);
            }
            if (requestCode == 3) {
                String name = data.getStringExtra("name");
                leaveUser = data.getStringExtra("id");
                mTvQjPeople.setText(name);
            }
        } else {
            // With no result data, the matching selection is cleared to "" and its text goes back
            // to the "请选择" prompt.
            if (requestCode == 1) {
                joinUser = "";
                mTvAddPeople.setText("请选择");
            }
            if (requestCode == 2) {
                absentUser = "";
                mTvNoPeople.setText("请选择");
            }
            if (requestCode == 3) {
                leaveUser = "";
                mTvQjPeople.setText("请选择");
            }
        }


    }

    @Override
    protected void initListener() {
        // Each picker gets its type ("1", "2" or "3") and the task id; only the absent and leave
        // pickers also receive list_contain.
        mTvAddPeople1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UploadPeopleActivityt.class);
                intent.putExtra("type", "1");
                intent.putExtra("id", id);
                startActivityForResult(intent, 1);
            }
        });
        mTvNoPeople1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UploadPeopleActivityt.class);
                intent.putExtra("type", "2");
                intent.putStringArrayListExtra("list", list_contain);
                intent.putExtra("id", id);
                startActivityForResult(intent, 2);
            }
        });
        mTvQjPeople1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UploadPeopleActivityt.class);
                intent.putExtra("type", "3");
                intent.putExtra("id", id);
                intent.putStringArrayListExtra("list", list_contain);
                startActivityForResult(intent, 3);
            }
        });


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

        // Shows the current year, month, day, hour and minute as the default text, but times is
        // not set here, so this default is never submitted.
        mTvTime.setText(NumberUtils.getIntFromString(MyTime.getFormatNowTime("yyyy"), 2019) + "-" + NumberUtils.getIntFromString(MyTime.getFormatNowTime("MM"), 1) + "-" + NumberUtils.getIntFromString(MyTime.getFormatNowTime("dd"), 1) + " " + NumberUtils.getIntFromString(MyTime.getFormatNowTime("HH"), 1) + ":" + NumberUtils.getIntFromString(MyTime.getFormatNowTime("mm"), 1));
        mTvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked string is both displayed and stored in times for upload().
                DialogUtils.timepick(UploadTaskActivity.this, new DialogUtils.OnDialogUploadListener() {
                    @Override
                    public void onDialogUpload(String timeStr) {
                        mTvTime.setText(timeStr);
                        times = timeStr;
                    }
                }).show();
            }
        });
    }


    /**
     * Offers camera or gallery. "相机" takes one photo, and any other choice opens multiple
     * selection with 6 passed as the count.
     */
    private void seletImage() {
        DialogUtils.image_upload(this, new DialogUtils.OnDialogUploadListener() {
            @Override
            public void onDialogUpload(String type) {
                if (type.equals("相机")) {
                    X.rx().openCamera(UploadTaskActivity.this, new RxUtils.RxCallbackMultiple() {
                        @Override
                        public void selectImage(List<String> path) {
                            if (dialog != null) {
                                dialog.show();
                            }
                            // An empty path1 marks a single-file batch, which onPostExecute ends
                            // after its first upload.
                            path1 = new ArrayList<>();
                            file = new File(path.get(0));
                            new sumbitReplay().execute(1);
                        }
                    });
                } else {

                    X.rx().selectMultiple(UploadTaskActivity.this, 6, new RxUtils.RxCallbackMultiple() {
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
                                // For several files, path1 drives the chain: the first file is
                                // uploaded now, and onPostExecute uses num to pick the next.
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
        mTvTitle.setText("上传资料");
    }

    private void upload() {
        // Checks run in order (description, address, attachments, participants), and the first
        // failing check shows its toast and stops the submit.
        if (TextUtils.isEmpty(ed_content.getText().toString().trim())) {
            XToastUtil.showToast("请输入描述");
            return;
        }
        if (TextUtils.isEmpty(mTvLocation.getText().toString().trim())) {
            XToastUtil.showToast("请输入地址");
            return;
        }
        // An empty builder means nothing has been uploaded or loaded, or that every attachment was
        // deleted.
        if (stringBuilder.toString().length() < 1) {
            XToastUtil.showToast("请上传附件");
            return;
        }
        if (TextUtils.isEmpty(joinUser)) {
            XToastUtil.showToast("请选择参与人员");
            return;
        }
        address = mTvLocation.getText().toString();


        // The department id is turned into a string with + "". absentUser and leaveUser can still
        // be null if they were never picked or loaded, and times is null unless the picker was
        // used.
        BaseApi.request(BaseApi.createApi(Api.class).doTask(ed_content.getText().toString(), stringBuilder.toString(), id, UserInfoUtils.getUserInfo().getUid(), UserInfoUtils.getUserInfo().getDeptId() + "", absentUser, address, joinUser, leaveUser, times), new Observer<CommonEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CommonEntity commonEntity) {
                // On code 200 the response is posted on EventBus for other subscribers and the
                // screen closes; other codes leave the screen as it is.
                if (commonEntity.getCode() == 200) {
                    XToastUtil.showToast("上传成功");
                    EventBus.getDefault().post(commonEntity);//发送事件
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
        return R.layout.activity_uoload_task;
    }


    /**
     * oss上传
     */


    AmazonS3 client;
    /**
     * The file for the current upload, replaced before each chained task starts.
     */
    File file;
    String bucketName = "hbdjcloud";
    /**
     * The object key of the current upload. It is written in doInBackground and read in
     * onPostExecute. Only one task runs at a time, because the next one starts from onPostExecute,
     * so it still holds the key of the result being handled.
     */
    String time;
    List<String> path1;
    /**
     * num is the index in path1 of the file just uploaded.
     */
    int num = 0, size = 0;

    /**
     * Uploads the current file on a background thread. Parameter 1 is the only handled action; any
     * other value returns false without uploading.
     */
    class sumbitReplay extends AsyncTask<Integer, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Integer... params) {
            switch (params[0]) {
                case 1:
                    // The key is the current time in milliseconds plus ".jpg", and it becomes the
                    // last part of the public URL.
                    time = System.currentTimeMillis() + ".jpg";
                    try {
                        // An AmazonClientException turns into a false result, which onPostExecute
                        // treats as a failed upload.
                        client.putObject(new PutObjectRequest(bucketName, time, file));
                    } catch (AmazonClientException e) {
                        return false;
                    }
                    return true;
                default:
                    break;
            }
            return false;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A failed upload ends the batch: the pictures already uploaded stay, the rest are
            // dropped and the loading dialog closes.
            if (!result) {
                dialog.dismiss();
                XToastUtil.showError("上传失败");
                num = 0;
                return;
            }
            // Public base, bucket path and key make the URL, comma-terminated so the split in the
            // delete handler lines up with list.
            stringBuilder.append(OosSettings.publicUrl("http://oos-hazz.ctyunapi.cn/") + "hbdjcloud/" + time + ",");
            mImgUpload.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            BaseItemData baseItemData = new BaseItemData();
            baseItemData.setBaseName(OosSettings.publicUrl("http://oos-hazz.ctyunapi.cn/") + "hbdjcloud/" + time);
            // With attachments present the trailing blank is removed, the new item is added and a
            // blank is appended again. For example, [u1, blank] becomes [u1, u2, blank], and an
            // empty list becomes [u2, blank].
            if (list.size() > 1) {
                list.remove(list.size() - 1);
            }
            list.add(baseItemData);
            list.add(new BaseItemData());
            mRecyclerView.getAdapter().setData(0, list);
            // path1 is empty for a camera shot or a single selection, which goes straight to the
            // else branch.
            if (path1.size() > 0) {
                num++;
                // With three selected files, uploads run at num 0, 1 and 2. After the third, num
                // becomes 3, which equals the size, so the batch ends.
                if (num < path1.size()) {
                    file = new File(path1.get(num));
                    new sumbitReplay().execute(1);

                } else {
                    if (dialog != null) {
                        // The dialog is dismissed and the success toast shown 800 ms after the
                        // last upload finishes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                XToastUtil.showSuccess("上传成功");
                                // num goes back to 0 after the 800 ms delay, when the last upload
                                // of a batch has finished (at once when an upload fails).
                                num = 0;
                            }
                        }, 800);

                    }
                }
            } else {
                // A single-file batch ends the same way, after the same 800 ms delay.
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

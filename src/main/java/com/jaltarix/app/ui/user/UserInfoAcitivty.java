/*
 * Lets the user change their avatar and display name. initView builds the loading dialog and an S3
 * client from bundled properties credentials, and initData fills the form from the server's
 * profile. seletImage puts a camera or gallery image into the shared file field and starts a
 * sumbitReplay task, which uploads it under a millisecond-timestamp key and then, on the main
 * thread, stores the public URL in imghead and shows the image. The confirm button sends imghead
 * with the edited name through updata, so a new avatar reaches the server only if its upload
 * finished before confirm is tapped.
 */
package com.jaltarix.app.ui.user;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.renvaren.base.utils.DialogUtils;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.NumEntity;
import com.jaltarix.app.ui.activity.fast.DealActivity;
import com.jaltarix.app.utils.UserInfoUtils;
import com.jaltarix.app.utils.OosSettings;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class UserInfoAcitivty extends BaseActivity {

    private ImageView imgBack;
    private TextView tvTitle;

    private RelativeLayout rlImg;
    private ImageView imgHead;
    private EditText edName;
    private EditText edPhone;
    private TextView tvSure;
    /**
     * Set by either picker callback just before the upload task starts; the background task reads
     * it from the worker thread.
     */
    File file;
     /**
      * Left unset when the credentials resource cannot be read, as the catch in initView only
      * prints the exception.
      */
     AmazonS3 client ;
    /**
     * Object key of the latest upload; written in doInBackground and read in onPostExecute to
     * build the public URL, so both must refer to the same task run.
     */
    String time;
    String bucketName = "hbdjcloud";
    String key = "MyObjectKey";
    /**
     * Avatar URL that updata sends; it starts as the stored user's avatar, so confirming without
     * picking a new image keeps the old one.
     */
    private String imghead;
    Dialog dialog;

    @Override
    protected void initView() {
        // Created once here but shown only after an image is picked; sumbitReplay's onPostExecute
        // dismisses it on both success and failure.
        dialog= CustomDialogUtil.showLoadDialog(this, "图片上传中");
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlImg = (RelativeLayout) findViewById(R.id.rl_img);
        imgHead = (ImageView) findViewById(R.id.img_head);
        edName = (EditText) findViewById(R.id.ed_name);
        edPhone = (EditText) findViewById(R.id.ed_phone);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        imghead = UserInfoUtils.getUserInfo().getAvatar();
        // The phone number is display-only; updata never sends it.
        edPhone.setEnabled(false);
        try {
            // PropertiesCredentials reads the access and secret keys from the properties stream
            // loaded through DealActivity's class, and the endpoint then points the client at the
            // host returned by OosSettings.
            client = new AmazonS3Client(
                    new PropertiesCredentials(
                            DealActivity.class.getResourceAsStream(
                                    "/assets/my.properties")));
            client.setEndpoint(OosSettings.endpoint("http://oos-cn.ctyunapi.cn"));

        } catch (IOException e) {
            e.printStackTrace();

        }
    }
   private void seletImage() {
       DialogUtils.image_upload(this, new DialogUtils.OnDialogUploadListener() {
           @Override
           public void onDialogUpload(String type) {
               // Any choice other than the camera label, including an unexpected type string,
               // falls through to the gallery picker.
               if (type.equals("相机")) {
                   X.rx().openCamera(UserInfoAcitivty.this, new RxUtils.RxCallbackMultiple() {
                       @Override
                       public void selectImage(List<String> path) {
                           if (dialog!=null){
                               dialog.show();
                           }
                           // Only the first returned path is used; the task argument 1 selects the
                           // upload branch in doInBackground.
                           file = new File(path.get(0));
                           new sumbitReplay().execute(1);

                       }
                   });
               } else {
                   X.rx().selectRadio(UserInfoAcitivty.this, new RxUtils.RxCallbackMultiple() {
                       @Override
                       public void selectImage(List<String> path) {
                           if (dialog!=null){
                               dialog.show();
                           }
                           file = new File(path.get(0));
                           new sumbitReplay().execute(1);

                       }
                   });
               }
           }
       }).show();

   }
    @Override
    protected void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("修改用户信息");
        rlImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seletImage();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a blank name after trimming is rejected; updata still sends the untrimmed
                // text.
                if (TextUtils.isEmpty(edName.getText().toString().trim())){
                    XToastUtil.showToast("请输入姓名");
                    return;
                }
                updata();
            }
        });
    }

    @Override
    protected void initData() {
        // Avatar and name come from the server record, but the phone number comes from the locally
        // stored user; nothing is filled in unless the reply code is 200.
        BaseApi.request(BaseApi.createApi(Api.class).getUserInfo(UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<NumEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<NumEntity> numEntityCommonEntity) {
                if (numEntityCommonEntity.getCode() == 200) {
                    X.image().loadCircleImage(imgHead, numEntityCommonEntity.getData().getAvatar(), R.mipmap.default_head);
                    edName.setText(numEntityCommonEntity.getData().getUserName());
                    edPhone.setText(UserInfoUtils.getUserInfo().getPhonenumber());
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

    private void updata() {
        // Arguments go as avatar URL, user id, then name; a reply with a non-200 code shows
        // nothing, while a network error shows its message.
        BaseApi.request(BaseApi.createApi(Api.class).updateUserInfo(imghead, UserInfoUtils.getUserInfo().getUid(), edName.getText().toString()), new Observer<CommonEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity commonEntity) {
                if (commonEntity.getCode() == 200) {
                    XToastUtil.showToast("修改成功");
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
        return R.layout.activity_userinfo;
    }

    // Uploads the selected avatar file to object storage under a timestamped name
    class sumbitReplay extends AsyncTask<Integer, Void, Boolean> {

        /**
         * Runs on a worker thread; any argument other than 1 returns false without uploading, and
         * an AmazonClientException is turned into false instead of being thrown.
         */
        @Override
        protected Boolean doInBackground(Integer... params) {
            if (params[0] == 1) {
                // The key is the epoch milliseconds plus ".jpg", for example 1700000000000 becomes
                // "1700000000000.jpg", so each pick creates a new object.
                time = System.currentTimeMillis() + ".jpg";
                try {
                    client.putObject(new PutObjectRequest(
                            bucketName, time, file));
                } catch (AmazonClientException e) {
                    return false;
                }
                return true;


            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // A failed upload keeps the avatar as it was.
            if (!aBoolean) {
                dialog.dismiss();
                XToastUtil.showError("上传失败");
                return;
            }
            // The public URL is the OosSettings base, then the bucket folder, then the key; the
            // same string goes into imghead for the next updata call.
            X.image().loadCircleImage(imgHead, OosSettings.publicUrl("http://oos-hazz.ctyunapi.cn/") + "hbdjcloud/" + time);
            imghead= OosSettings.publicUrl("http://oos-hazz.ctyunapi.cn/") + "hbdjcloud/" + time;
            if (dialog!=null){
                // The dialog is dismissed and the success toast shown 800 ms after the image load
                // is started.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (dialog!=null){
                            dialog.dismiss();
                        }
                        XToastUtil.showSuccess("上传成功");
                    }
                }, 800);

            }

        }
    }

}

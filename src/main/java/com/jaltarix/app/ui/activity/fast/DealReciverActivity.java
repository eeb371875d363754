/*
 * Shows one fast-report request, loaded by the "id" intent extra, and lets the user either forward
 * it to a department or submit a handling result with photos. initData runs two requests: one
 * fills title and depid for the forward dialog, and the other fills the detail views and decides
 * whether the submit button shows. Picking a photo, from the upload button or from any
 * BaseItemData posted on the EventBus, uploads it to object storage through the sumbitReplay task.
 * That task appends the photo's public URL to stringBuilder and adds a tile to list. uolpad then
 * sends the description and the joined URLs, and on success it toasts the server message and
 * closes the screen.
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
import com.jaltarix.app.entity.FastDetailEntity;
import com.jaltarix.app.entity.UploadPeopleEntity;
import com.jaltarix.app.holder.UploadHolder;
import com.jaltarix.app.utils.UserInfoUtils;
import com.jaltarix.app.utils.OosSettings;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DealReciverActivity extends BaseActivity {
	private ImageView mImgBack;
	private TextView mTvTitle;
	private TextView tv_upload;
	private XRecyclerView mRecyclerView;
	private TextView mTvStatus;
	private TextView mTvName;
	private TextView mTvTime;
	private TextView mTvType;
	private TextView mTvContent;
	private TextView mTvLocation;
	private String id;
	private TextView tv_zrname;
	private TextView tv_level;
	private TextView tv_dpt;
	/**
	 * Department id from the upload-dept request in initData. It stays null until that request
	 * succeeds and is sent with the forward request.
	 */
	private String depid;
	private TextView tv_title1;
	private ImageView img_upload;
	private TextView tv_sure;
	EditText ed_content;
	AmazonS3 client;
	/**
	 * The photo picked most recently. Each pick sets it just before starting the upload task,
	 * which reads it on a background thread.
	 */
	File file;
	/**
	 * Loading dialog built once in initView. It is shown on each pick and dismissed by the upload
	 * task's result.
	 */
	Dialog dialog;
	String bucketName = "hbdjcloud";
	String key = "MyObjectKey";
	/**
	 * Uploaded photo URLs, each followed by a comma, such as "a,b," after two uploads. uolpad
	 * drops the final comma before sending.
	 */
	StringBuilder stringBuilder;
	/**
	 * Tiles for the photo grid: one entry per uploaded photo, followed by one trailing empty
	 * BaseItemData.
	 */
	private List<BaseItemData> list;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so hell receives events only while the
		// activity is alive.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
   /**
    * Object key of the current upload. doInBackground writes it and onPostExecute reads it to
    * build the photo URL.
    */
   String time;
	@Override
	protected void initView() {
		id = getIntent().getStringExtra("id");
		dialog = CustomDialogUtil.showLoadDialog(this, "图片上传中");
		mImgBack = findViewById(R.id.img_back);
		mTvTitle = findViewById(R.id.tv_title);
		tv_upload = findViewById(R.id.tv_upload);
		mTvStatus = findViewById(R.id.tv_status);
		tv_zrname = findViewById(R.id.tv_zrname);
		mTvName = findViewById(R.id.tv_name);
		mTvTime = findViewById(R.id.tv_time);
		tv_title1 = findViewById(R.id.tv_title1);
		mTvType = findViewById(R.id.tv_type);
		mTvContent = findViewById(R.id.tv_content);
		ed_content = findViewById(R.id.ed_content);
		mTvLocation = findViewById(R.id.tv_location);
		tv_dpt = findViewById(R.id.tv_dpt);
		tv_level = findViewById(R.id.tv_level);
		img_upload = findViewById(R.id.img_upload);
		mRecyclerView = findViewById(R.id.recyclerView);
		tv_sure = findViewById(R.id.tv_sure);
		// Grid items are drawn by UploadHolder, three per row through the layout manager set
		// below.
		mRecyclerView.getAdapter().bindHolder(new UploadHolder());

		mRecyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(mContext,3));
		mRecyclerView.getAdapter().onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
		// 实例化AmazonS3客户端
		try {
			// Credentials are read from a properties resource on the classpath. On IOException
			// only the stack trace is printed and client is not assigned.
			client = new AmazonS3Client( new PropertiesCredentials(  DealReciverActivity.class.getResourceAsStream("/assets/my.properties")));
			client.setEndpoint(OosSettings.endpoint("https://oos-cn.ctyunapi.cn"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		stringBuilder = new StringBuilder();
		list = new ArrayList<>();
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void hell(BaseItemData messageEvent) {
		seletImage();
	}

	/**
	 * Department name from initData, used as the title of the forward dialog. It is null until
	 * that request returns.
	 */
	private String title;

	@Override
	protected void initListener() {
		tv_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogUtils.uopload_people(DealReciverActivity.this, title, new DialogUtils.OnDialogUploadListener() {
					@Override
					public void onDialogUpload(String reason) {
						// Forwards the request using depid from initData, id from the intent and
						// the reason typed in the dialog.
						BaseApi.request(BaseApi.createApi(Api.class).servicefastReportUpDept(depid, id, reason,
						UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity>() {
							@Override
							public void onSubscribe(Disposable d) {

							}

							@Override
							public void onNext(CommonEntity commonEntity) {
								// Only code 200 toasts and closes the screen; any other code
								// leaves it open and shows nothing.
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
			public void onClick(View v) {
				finish();
			}
		});
		mTvTitle.setText("需求详情");
		img_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				seletImage();
			}
		});
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.sure(DealReciverActivity.this, "确定上传处理结果吗?",new DialogUtils.OnDialogUploadListener() {
					@Override
					public void onDialogUpload(String text) {
						uolpad();
					}
				}).show();
			}
		});
	}

	private void seletImage(){
		DialogUtils.image_upload(DealReciverActivity.this, new DialogUtils.OnDialogUploadListener() {
			@Override
			public void onDialogUpload(String type) {
				// The chooser reports the picked source as its label text. The camera label opens
				// the camera, and any other value opens the gallery picker.
				if(type.equals("相机")){
					X.rx().openCamera(DealReciverActivity.this, new RxUtils.RxCallbackMultiple() {
						@Override
						public void selectImage(List<String> path) {
							if (dialog != null) {
								dialog.show();
							}
							// Only the first returned path is used, and each pick starts exactly
							// one upload task.
							file = new File(path.get(0));
							new sumbitReplay().execute(1);
						}
					});
				}else {
					X.rx().selectRadio(DealReciverActivity.this, new RxUtils.RxCallbackMultiple() {
						@Override
						public void selectImage(List<String> path) {
							if (dialog != null) {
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

	private void uolpad() {
		// Checks run in order: first a non-blank description, then at least one uploaded photo.
		// Each failure shows a toast and stops before any request is made.
		if (TextUtils.isEmpty(ed_content.getText().toString().trim())){
			XToastUtil.showToast("请输入描述");
			return;
		}
		// A non-empty builder means at least one upload has succeeded.
		if (stringBuilder.toString().length() < 1){
			XToastUtil.showToast("请上传图片");
			return;
		}
		// Sends the untrimmed description and the URLs without the final comma, so "a,b," becomes
		// "a,b". A loading dialog is passed along with the request.
		BaseApi.request(BaseApi.createApi(Api.class).servicefastDo(ed_content.getText().toString(),
				stringBuilder.toString().substring(0,stringBuilder.toString().length()-1), id, UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity>() {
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
		BaseApi.request(BaseApi.createApi(Api.class).servicefastDetails(id, UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<FastDetailEntity>>() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(CommonEntity<FastDetailEntity> commonEntity) {
				if (commonEntity.getCode() == 200) {
					tv_zrname.setText("责任部门："+commonEntity.getData().getZrDeptName());
					// Once details load, the forward button is hidden whatever the data says.
					tv_upload.setVisibility(View.GONE);
					// Submit shows when isCanReport is "1" or rstatus is "0"; otherwise it is
					// hidden.
					if (commonEntity.getData().getIsCanReport().equals("1")||commonEntity.getData().getRstatus().equals("0")){
						tv_sure.setVisibility(View.VISIBLE);
					}else {
						tv_sure.setVisibility(View.GONE);
					}
					tv_title1.setText(commonEntity.getData().getTitle());
					tv_dpt.setText("发起组织："+commonEntity.getData().getDeptName());
					mTvTime.setText(commonEntity.getData().getCreateTime());
					mTvName.setText("发起人："+commonEntity.getData().getUserName()+"  ");
					mTvTitle.setText(commonEntity.getData().getTitle());
					mTvContent.setText(commonEntity.getData().getContent());
					mTvLocation.setText(commonEntity.getData().getLocation());
					// Level "1" and "2" each get their own label; any other value gets the most
					// urgent label.
					if (commonEntity.getData().getLevel().equals("1")) {
						tv_level.setText("需求等级：一般");
					} else if (commonEntity.getData().getLevel().equals("2")) {
						tv_level.setText("需求等级：紧急");
					} else {
						tv_level.setText("需求等级：非常紧急");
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

	/**
	 * Argument 1 uploads file under a key of the current milliseconds plus ".jpg" and returns
	 * whether the upload succeeded. Any other argument skips the upload and returns false.
	 */
	class sumbitReplay extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... integers) {
			if (integers[0] == 1) {
				// The key is the current time in milliseconds plus ".jpg", for example
				// "12345.jpg". The same key is reused for the public URL.
				time = System.currentTimeMillis() + (".jpg");
				try {
					// Any AmazonClientException, including the SDK's service exceptions that
					// extend it, makes the task return false.
					client.putObject(new PutObjectRequest(bucketName, time, file));
				} catch (AmazonClientException e) {
					return false;
				}
			} else {

				return false;
			}
			return true;
		}
		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			// A failed upload adds nothing; the loading dialog closes.
			if (!aBoolean) {
				dialog.dismiss();
				XToastUtil.showError("上传失败");
				return;
			}
			// Appends the public URL followed by a comma. The grid item below uses the same URL
			// without the comma.
			stringBuilder.append(OosSettings.publicUrl("https://oos-hazz.ctyunapi.cn/") + bucketName + "/" + time+",");
			// After a successful upload, the single upload button is replaced by the grid.
			img_upload.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);
			BaseItemData itemData = new BaseItemData();
			itemData.setBaseName(OosSettings.publicUrl("https://oos-hazz.ctyunapi.cn/") + bucketName + "/" + time);
			// Drops the trailing empty tile before adding the new photo and a fresh empty tile.
			// Trace: 0 items becomes photo, empty (2 items); 2 items becomes photo, photo, empty
			// (3 items).
			if (list.size() > 1) {
				list.remove(list.size() - 1);
			}
			list.add(itemData);
			list.add(new BaseItemData());
			mRecyclerView.getAdapter().setData(0, list);
			// On success, the dialog is dismissed and the success toast shown after an 800 ms
			// delay. The Handler is created on the main thread, where onPostExecute runs.
			if (dialog != null)
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
						XToastUtil.showSuccess("上传成功");
					}

				}, 800);
		}
	}
}

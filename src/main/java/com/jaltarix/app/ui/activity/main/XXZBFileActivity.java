/*
 * Shows one item fetched by the id in the launching intent, lets the user download its attached
 * file and hand it to another app, and reports how long the screen was open. initData fills the
 * views and keeps the returned DetailEntity. Tapping the file name uses that entity's path: the
 * file is downloaded into the download folder of external storage, or an existing copy there is
 * reused, and then it is opened and the screen finishes. A Timer counts whole seconds on the UI
 * thread from initView onward, and onDestroy stops it and sends the count once through upload.
 */
package com.jaltarix.app.ui.activity.main;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.jzvd.JZVideoPlayerStandard;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.DetailEntity;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class XXZBFileActivity extends BaseActivity {

    private ImageView mImgBack;
    private TextView mTvTitle;
    private TextView mTvMain;
    private TextView mTvContent;
    private TextView mTvTime;
    private ImageView img_dz;
    private JZVideoPlayerStandard mVideoView;

    private String id;
    private String title;

    private TextView tv_dept;
    private TextView tv_endtime;
    private TextView tv_file;
    private TextView tv_startime;
    private String businessId;
    private String businessType;
    private boolean isDz;
    /**
     * Set only by a successful detail response; the file click handler reads its path from here.
     */
    DetailEntity detailEntity;
    /**
     * Seconds counted since initView. It is changed only on the UI thread, and upload reads it
     * when the screen is destroyed.
     */
    private int recLen = 0;
    Timer timer = new Timer();

    /**
     * Runs on the Timer's own background thread, so the increment is posted to the UI thread,
     * where onDestroy also reads the count; recLen is therefore touched from one thread only.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {      // UI thread
                @Override
                public void run() {
                    recLen++;
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pdf;
    }

    @Override
    protected void initView() {

        mTvMain = (TextView) findViewById(R.id.tv_main);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        // This id keys both the detail request in initData and the viewing record sent by upload.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        tv_dept = findViewById(R.id.tv_dept);
        tv_endtime = findViewById(R.id.tv_endtime);
        tv_file = findViewById(R.id.tv_file);
        tv_startime = findViewById(R.id.tv_startime);

        mTvTitle.setText("文件详情");

        // The first tick comes after 1 s and then one comes every second. A visit of 5.5 s yields
        // five ticks and a recLen of 5, and a visit under one second reports 0.
        timer.schedule(task, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops new ticks, and the timer's thread, before upload reads recLen.
        // Sent before super.onDestroy so the count covers the whole visit, including closes caused
        // by a failed download or by opening the file.
        timer.cancel();
        upload();
        super.onDestroy();
    }

    /**
     * Sends the accumulated seconds as a decimal string, together with the current user's uid. The
     * reply's code is not acted on, and a failure only shows its message as a toast; because
     * upload runs from onDestroy, that toast can appear after this screen has gone.
     */
    private void upload() {
        BaseApi.request(BaseApi.createApi(Api.class).record(id, "" + recLen, UserInfoUtils.getUserInfo().getUid()),
                new Observer<CommonEntity>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CommonEntity commonEntity) {
                        commonEntity.getCode();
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

    private void dz() {
        BaseApi.request(BaseApi.createApi(Api.class).keep(id, UserInfoUtils.getUserInfo().getUid()),
                new Observer<CommonEntity>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CommonEntity commonEntity) {
                        if (commonEntity.getCode() == 200) {
                            img_dz.setEnabled(true);
                            XToastUtil.showToast("收藏成功");
                            img_dz.setImageResource(R.mipmap.ic_djyw_dz_pre);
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

    private void del() {
        BaseApi.request(BaseApi.createApi(Api.class).delKeep(id, UserInfoUtils.getUserInfo().getUid()),
                new Observer<CommonEntity>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CommonEntity commonEntity) {
                        if (commonEntity.getCode() == 200) {
                            img_dz.setEnabled(true);
                            XToastUtil.showToast("取消收藏成功");
                            img_dz.setImageResource(R.mipmap.ic_djyw_dz_nor);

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
    protected void initListener() {

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing leads to onDestroy, which sends the viewing time.
                finish();
            }
        });
        tv_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detailEntity is only assigned once the detail request returns code 200; until
                // then there is no file to open.
                if (detailEntity != null) {
                    DownloadPdf(detailEntity.getPath());
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initData() {
        // Requests the details for id. Only a 200 code stores the entity and fills the title,
        // organisation, time and file views; any other code leaves the screen and detailEntity as
        // they were.
        BaseApi.request(BaseApi.createApi(Api.class).stuclassdetails(id), new Observer<CommonEntity<DetailEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<DetailEntity> commonEntity) {
                if (commonEntity.getCode() == 200) {
                    detailEntity = commonEntity.getData();
                    detailEntity = commonEntity.getData();
                    mTvMain.setText(detailEntity.getTitle());
                    tv_dept.setText("发布组织: " + detailEntity.getDeptName());
                    tv_endtime.setText("结束时间：" + detailEntity.getEndTime());
                    tv_startime.setText("开始时间：" + detailEntity.getBeginTime());
                    // Shows only the part after the last '/', so ".../files/plan.pdf" displays
                    // "plan.pdf". A path with no '/' gives -1 + 1 = 0 and shows the whole path.
                    // DownloadPdf derives the local file name the same way.
                    tv_file.setText(detailEntity.getPath().substring(detailEntity.getPath().lastIndexOf("/")+1));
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

    private String cacheUrl = "";

    /**
     * Called on the UI thread from the file click. It stores the derived name in pdfName, which
     * SeePdf uses to rebuild the same path, so this method must run before SeePdf.
     */
    private void DownloadPdf(String mPdfUrl) {
        // The cached copy sits in the shared download folder under the file's bare name, so two
        // URLs ending in the same name share one cached file.
        cacheUrl  =  Environment.getExternalStorageDirectory().getAbsolutePath() +"/download/";
        pdfName=mPdfUrl.substring(mPdfUrl.lastIndexOf("/")+1);
        final File dest = new File(cacheUrl,pdfName);

        // An existing file of that name is opened as it is, without downloading again. A download
        // is written to a ".part" file beside it and takes the name only once it is complete.
        final File part = new File(cacheUrl, pdfName + ".part");
        if(dest.exists()){
            SeePdf(dest);
        }else{
            Request request = new Request.Builder()
                    .url(mPdfUrl)
                    .build();

            // The loading dialog stays up for the whole download, and either callback dismisses it
            // on the main thread.
            final Dialog dialog = CustomDialogUtil.showLoadDialog(this, "下载中");
            dialog.show();
            // enqueue runs the call on OkHttp's worker threads, so both callbacks below run off
            // the UI thread and must post any view or activity work through handler.
            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Created lazily on the main looper and shared with the success path. Posting
                    // through it lets the dialog, toast and finish run on the UI thread.
                    if(handler==null){
                        handler = new Handler(Looper.getMainLooper());
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            XToastUtil.showToast("下载失败");
                            // Finishing closes the screen, which triggers onDestroy and the
                            // viewing-time upload.
                            finish();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    BufferedSink sink = null;
                    try {
                        // An error status (such as 404) brings an error page, not the document.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        if (!part.exists()) {
                            part.createNewFile();
                        }
                        // Okio.sink over a File opens it for writing from the start. A part file
                        // left over from an earlier failed attempt is therefore overwritten, not
                        // appended to.
                        sink = Okio.buffer(Okio.sink(part));
                        // writeAll drains the whole response body into the part file, which becomes
                        // dest before the viewer is launched.
                        sink.writeAll(response.body().source());
                        sink.close();
                        // Renaming only after the body is fully written means the dest.exists()
                        // check above never finds a half-written file on a later visit.
                        part.renameTo(dest);

                        if(handler==null){
                            handler = new Handler(Looper.getMainLooper());
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                SeePdf(dest);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failed as a failed request does: the dialog closes and the screen says so.
                        onFailure(call, new IOException(e));
                    } finally {
                        // Releases the sink when an exception came after it was opened but before
                        // the close above.
                        if (sink != null) {
                            sink.close();
                        }
                    }
                }
            });
        }

    }
    private Handler handler = null;

    /**
     * Hands the downloaded file to another app with its data and MIME type: Word and pdf types by
     * hand, any other from the name's extension.
     */
    private void SeePdf(File dest) {

        // Built from pdfName and the download folder, which is the same path DownloadPdf gave
        // dest.
        File pdfFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +"/download/"
        +pdfName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The viewer starts in its own task, separate from this activity's.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri（android 7.0需要这样的方法跨应用访问）
            Uri apkUri = FileProvider.getUriForFile(this, "com.wisdomhoteland.manage.provider", pdfFile);
            // This flag is what allows the receiving app to read the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Endings are matched without the dot: "report.docx" takes the docx type and
            // "notes.doc" the doc type. "a.txt" falls through to the lookup, where
            // getFileExtensionFromUrl gives "txt" and MimeTypeMap maps that extension to a type.
            if(pdfFile.getName().endsWith("docx")) {
                intent.setDataAndType(apkUri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            }else if(pdfFile.getName().endsWith("doc")){
                intent.setDataAndType(apkUri,"application/msword");
            }else if(pdfFile.getName().endsWith("pdf")){
                intent.setDataAndType(apkUri,"application/pdf");
            }else{
                intent.setDataAndType(apkUri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(pdfFile.getName())));
            }
        } else {

            // Below API level N a plain file Uri is passed, with the same choice of type as above.
            if(pdfFile.getName().endsWith("docx")) {
                intent.setDataAndType(Uri.fromFile(pdfFile), "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            }else if(pdfFile.getName().endsWith("doc")){
                intent.setDataAndType(Uri.fromFile(pdfFile),"application/msword");
            }else if(pdfFile.getName().endsWith("pdf")){
                intent.setDataAndType(Uri.fromFile(pdfFile),"application/pdf");
            }else{
                intent.setDataAndType(Uri.fromFile(pdfFile), MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(pdfFile.getName())));
            }

        }
        try {
            // The screen finishes whether or not an app accepts the file, so onDestroy sends the
            // viewing time in both cases. startActivity throws when no installed app handles this
            // data and type.
            startActivity(intent);
            finish();
        } catch (Exception e) {
            //处理异常
            XToastUtil.showToast("手机无应用能打开此文件");
            finish();
        }

    }


    private TextView mPageTv;


    Runnable hidePage = new Runnable() {
        @Override
        public void run() {
            if (mPageTv != null) {
                mPageTv.setVisibility(View.GONE);
            }
        }
    };

    private void refreshPageView() {
        if (mPageTv != null && !mPageTv.isShown()) {
            mPageTv.setVisibility(View.VISIBLE);
        }
        if (handler == null) {
            handler = new Handler();
        }
        handler.removeCallbacks(hidePage);
        handler.postDelayed(hidePage, 3000);
    }

    private boolean mLoadComplete = false;

    private String pdfName="error";

}

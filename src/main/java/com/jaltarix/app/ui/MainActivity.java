/*
 * Main screen after login: it builds a five-tab bottom navigation bar and keeps three tab badges
 * in step with a to-do count endpoint, refreshing them on start, on every resume and on every tab
 * tap. It checks the installed version against the server on resume and on first-tab taps. When
 * the user accepts an update, down, its progress callback, handler and installApk work together
 * through the shared fields currentProgress, upDialog, progressBar and tv_num to download the APK,
 * show progress and launch the installer. initData also fetches department location data into
 * static fields and preferences, and may start two services that onDestroy stops. Push alias
 * registration goes through mHandler and retries itself on timeout, and a double back press exits
 * the app.
 */
package com.jaltarix.app.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.track.AMapTrackClient;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.common.TabLayoutBindViewPager;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XPermissionUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.viewPager.XViewPager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.renvaren.base.utils.DialogUtils;
import com.next.easynavigation.view.EasyNavigationBar;
import com.jaltarix.app.Api;
import com.jaltarix.app.MyApp;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.CodeEntity;
import com.jaltarix.app.entity.LocationEntity;
import com.jaltarix.app.ui.fragment.DjServiceFragment;
import com.jaltarix.app.ui.fragment.DjSquareFragment;
import com.jaltarix.app.ui.fragment.MyFragment;
import com.jaltarix.app.ui.fragment.OrganMannagerFragment;
import com.jaltarix.app.ui.fragment.StudyFragment;
import com.jaltarix.app.utils.UserInfoUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

@YContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    /**
     * Filled from the electronic endpoint in initData and held static so other code can read them
     * without a reference to this activity; they stay 0.0 until a reply with data arrives.
     */
    public static double lat;
    public static double lon;
    AMapTrackClient aMapTrackClient;
    private EasyNavigationBar mNavigationBar;
    private CommonTabLayout mTabLayout;
    private XViewPager mViewPager;
    private TabLayoutBindViewPager tabLayoutBindViewPager;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Titles, normal icons and selected icons are matched by index with the fragment list built in
     * initView, so all four must keep the same length and order; positions 1, 3 and 4 are the tabs
     * the badge code writes to.
     */
    private String[] tabText = {"党建广场","组织管理","学习","党建服务","我的党建"};
    private int[] normalIcon = {R.mipmap.ic_home_djgc_nor,R.mipmap.ic_home_zzgl_nor,R.mipmap.ic_home_xx_nor, R.mipmap.ic_home_djfw_nor, R.mipmap.ic_home_wddj_nor};
    private int[] selectIcon = {R.mipmap.ic_home_djgc_pre,R.mipmap.ic_home_zzgl_pre,R.mipmap.ic_home_xx_pre,R.mipmap.ic_home_djfw_pre,R.mipmap.ic_home_wddj_pre};
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Created in onCreate and also used by onRequestPermissionsResult, so permission results
     * depend on onCreate having run first.
     */
    private XPermissionUtil xPermissionUtil;

    /**
     * Starts this screen with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for storage access up front, which the update download needs because it writes
        // under the external storage root; null means no callback is run afterwards.
        xPermissionUtil = new XPermissionUtil(this);
        xPermissionUtil.storage(null);
        // Alias registration is queued through mHandler rather than called directly, so the first
        // attempt and the timeout retries in mAliasCallback share one path.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, UserInfoUtils.getUserInfo().getUid()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
            // Stops both services that initData may start when the "xunluo" preference is "1";
            // stopping a service that is not running does nothing, so no check is needed here.
            Intent locationIntent = new Intent(this, LocationService.class);
            stopService(locationIntent);
            Intent weilanIntent = new Intent(this, WeilanService.class);
            stopService(weilanIntent);
    }

    @Override
    protected void initView() {
        mNavigationBar = this.findViewById(R.id.navigationBar);
        // Fragments are added in tabText order, so tab position n shows fragments.get(n).
        fragments.add(new DjSquareFragment());
        fragments.add(new OrganMannagerFragment());
        fragments.add(new StudyFragment());
        fragments.add(new DjServiceFragment());
        fragments.add(new MyFragment());

        mNavigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .selectTextColor(R.color.red)
                .fragmentManager(getSupportFragmentManager())
                .canScroll(true)
                .build();
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    protected void initListener() {
        mNavigationBar.onTabClickListener(new EasyNavigationBar.OnTabClickListener() {
            @Override
            public boolean onTabClickEvent(View view, int position) {
                // A tap on the first tab also repeats the version check; update() first dismisses
                // any prompt it is already showing, so repeated taps do not stack dialogs.
                if (position == 0) {
                    update();
                }
                // Every tap, on any tab, refreshes the badge counts for the user's department and
                // uid.
                BaseApi.request(BaseApi.createApi(Api.class).todoCount("" + UserInfoUtils.getUserInfo().getDeptId(), UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<LocationEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonEntity<LocationEntity> commonEntity) {
                        // dj feeds tab 1, fwkd plus zyfw feeds tab 3 and zxks feeds tab 4, and any
                        // total of 0 or below writes 0; for example fwkd=2 and zyfw=3 put 5 on tab
                        // 3, while fwkd=0 and zyfw=-1 put 0.
                        if (commonEntity.getData().getDj() > 0) {
                            mNavigationBar.setMsgPointCount(1, commonEntity.getData().getDj());
                        } else {
                            mNavigationBar.setMsgPointCount(1, 0);
                        }
                        if (commonEntity.getData().getFwkd() + commonEntity.getData().getZyfw() > 0) {
                            mNavigationBar.setMsgPointCount(3, commonEntity.getData().getFwkd() + commonEntity.getData().getZyfw());
                        } else {
                            mNavigationBar.setMsgPointCount(3, 0);
                        }
                        if (commonEntity.getData().getZxks() > 0) {
                            mNavigationBar.setMsgPointCount(4, commonEntity.getData().getZxks());
                        } else {
                            mNavigationBar.setMsgPointCount(4, 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only shows its message as a toast; the badges keep
                        // their previous values.
                        XToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The version check and badge refresh run on every resume, so coming back from another
        // screen queries both again.
        update();
        BaseApi.request(BaseApi.createApi(Api.class).todoCount("" + UserInfoUtils.getUserInfo().getDeptId(), UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<LocationEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<LocationEntity> commonEntity) {
                // Same badge mapping as the tab listener: tab 1 from dj, tab 3 from fwkd plus
                // zyfw, tab 4 from zxks.
                if (commonEntity.getData().getDj() > 0) {
                    mNavigationBar.setMsgPointCount(1, commonEntity.getData().getDj());
                } else {
                    mNavigationBar.setMsgPointCount(1, 0);
                }
                if (commonEntity.getData().getFwkd() + commonEntity.getData().getZyfw() > 0) {
                    mNavigationBar.setMsgPointCount(3, commonEntity.getData().getFwkd() + commonEntity.getData().getZyfw());
                } else {
                    mNavigationBar.setMsgPointCount(3, 0);
                }
                if (commonEntity.getData().getZxks() > 0) {
                    mNavigationBar.setMsgPointCount(4, commonEntity.getData().getZxks());
                } else {
                    mNavigationBar.setMsgPointCount(4, 0);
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
        // Initial badge load, using the mapping described in initListener.
        BaseApi.request(BaseApi.createApi(Api.class).todoCount("" + UserInfoUtils.getUserInfo().getDeptId(), UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<LocationEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<LocationEntity> commonEntity) {
                if (commonEntity.getData().getDj() > 0) {
                    mNavigationBar.setMsgPointCount(1, commonEntity.getData().getDj());
                } else {
                    mNavigationBar.setMsgPointCount(1, 0);
                }
                if (commonEntity.getData().getFwkd() + commonEntity.getData().getZyfw() > 0) {
                    mNavigationBar.setMsgPointCount(3, commonEntity.getData().getFwkd() + commonEntity.getData().getZyfw());
                } else {
                    mNavigationBar.setMsgPointCount(3, 0);
                }
                if (commonEntity.getData().getZxks() > 0) {
                    mNavigationBar.setMsgPointCount(4, commonEntity.getData().getZxks());
                } else {
                    mNavigationBar.setMsgPointCount(4, 0);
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
        // Requests location data for the user's department; the reply decides the stored
        // coordinates and radius and whether the two services start.
        BaseApi.request(BaseApi.createApi(Api.class).electronic("" + UserInfoUtils.getUserInfo().getDeptId()), new Observer<CommonEntity<LocationEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<LocationEntity> commonEntity) {
                // Coordinates go into the static lat and lon, and the radius is saved as a float
                // preference under "rad"; when the reply has no data, earlier values stay in
                // place.
                if (commonEntity.getData() != null && !TextUtils.isEmpty("" + commonEntity.getData().getLat())) {
                    lat = commonEntity.getData().getLat();
                    lon = commonEntity.getData().getLon();


                    X.prefer().setFloat("rad", commonEntity.getData().getRadius());
                }
                // This check runs whether or not data arrived; any stored value other than "1"
                // leaves both services unstarted.
                if (X.prefer().getString("xunluo").equals("1")){
                    Intent locationIntent = new Intent(MainActivity.this, LocationService.class);
                    startService(locationIntent);
                    Intent weilanIntent = new Intent(MainActivity.this, WeilanService.class);
                    startService(weilanIntent);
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

        BaseApi.request(BaseApi.createApi(Api.class).todoCount("" + UserInfoUtils.getUserInfo().getDeptId(), UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<LocationEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<LocationEntity> commonEntity) {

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

    /**
     * Static, so every instance shares this reference; update() uses it to close an earlier prompt
     * before it asks again.
     */
    static Dialog refrsh;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;

    /**
     * Sends the installed versionName from packageCode to the version endpoint. The prompt appears
     * only when the reply has code 200 and non-null data, and accepting it starts down with the
     * reply's APK path.
     */
    public void update() {
        if (refrsh != null && refrsh.isShowing()) {
            refrsh.dismiss();
        }
        BaseApi.request(BaseApi.createApi(Api.class).version(packageCode(this)), new Observer<CommonEntity<CodeEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(final CommonEntity<CodeEntity> commonEntity) {
                if (commonEntity.getCode() == 200 && commonEntity.getData() != null) {
                    refrsh = DialogUtils.refrsh(MainActivity.this, commonEntity.getData().getVersionNo(), commonEntity.getData().getVersionInfo(), new DialogUtils.OnDialogUploadListener() {

                        @Override
                        public void onDialogUpload(String cont) {
                            down(commonEntity.getData().getApkFilePath());
                        }
                    });
                    // The dialog returned by DialogUtils.refrsh is shown only if it is not already
                    // visible.
                    if (!refrsh.isShowing()) refrsh.show();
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

    /**
     * Set by the progress dialog's listener in down and written by handler, so progress messages
     * depend on the listener having supplied these views.
     */
    ProgressBar progressBar;
    TextView tv_num;
    Dialog upDialog;

    private void down(String url) {
        // Reset so a second download reports from 0 again instead of being held back by the
        // previous run's last percent.
        currentProgress = 0;
        upDialog = DialogUtils.proess(this, new DialogUtils.OnDialogProessListener() {

            @Override
            public void OnDialogProessListener(ProgressBar progress, TextView percent) {
                progressBar = progress;
                tv_num = percent;
            }
        });
        upDialog.show();
        // Saves to a fixed file name in download/ under the external storage root; installApk
        // rebuilds the same path, so the two must change together.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/", "高碑店云党建.apk") {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the progress dialog closes and the error is toasted; no install is
                // attempted.
                upDialog.dismiss();
                XToastUtil.showToast(e.getMessage());
            }

            // Installation is started from the progress path when it reaches 100, not from here.
            @Override
            public void onResponse(File response, int id) {

            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // Progress arrives as a fraction, so 0.425 becomes 42. A message is sent only when
                // the value rises above the last one sent and stays at or below 100, so repeats
                // such as 42 then 42 are dropped and at most one message goes out per percent.
                int pro = (int) (progress * 100);
                if (currentProgress >= pro || pro > 100) {

                } else {
                    currentProgress = pro;
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = currentProgress;
                    // The percent goes through handler, which applies it to the dialog's views.
                    handler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results on so XPermissionUtil can finish the storage request begun in
        // onCreate.
        xPermissionUtil.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down counts; a held key repeats with a count above 0 and goes to
        // super. Returning true consumes the press, so the default back handling does not close
        // the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void exit() {
        // Two presses within 2000 ms exit. A press at t=10000 shows the hint and stores 10000; a
        // press at 11500 is 1500 later, so the app exits; a press at 12500 is 2500 later, so the
        // hint shows again and the time is reset.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            XToastUtil.showToast("再按一次退出" + getString(R.string.app_name));
            mExitTime = System.currentTimeMillis();
        } else {
            ((MyApp) X.app()).exit();
        }
    }

    /**
     * Message 1 carries a percent in arg1 from inProgress. Message 2 shows the dialog again if it
     * exists, starts the install, then falls through to default, which only breaks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2: // 通知弹出Dialog
                    if (upDialog != null) {
                        upDialog.show();
                    }
                    installApk();
                default:
                    break;
                case 1:
                    // At 100 the bar is filled, the dialog closed and the installer launched;
                    // below 100 the label shows the number with a percent sign, such as "42%", and
                    // the bar moves to match.
                    if (msg.arg1 == 100) {
                        progressBar.setProgress(msg.arg1);
                        if (upDialog != null) {
                            upDialog.dismiss();
                        }
                        installApk();
                    } else {
                        tv_num.setText(msg.arg1 + "%");
                        progressBar.setProgress(msg.arg1);
                    }
                    break;
            }
        }
    };

    /**
     * Returns versionName rather than versionCode, and null if the package lookup fails; that
     * value is what update sends to the server.
     */
    public static String packageCode(Context context) {
        PackageManager manager = context.getPackageManager();
        String code = null;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            code = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    private NotificationManager manager;


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showNotificationProgress(int progress) {
        String message = "当前下载进度: " + progress + "%";
        Notification notification = null;
        int AllProgress = 100;
        Intent intent = null;
        if (progress == AllProgress) {
            message = "下载完毕，点击安装";
            XToastUtil.showToast("下载完毕");
            installApk();
            // 关闭升级通知
            if (manager != null) {
                manager.cancel(0);
            }
            File fileLocation = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(fileLocation), "application/vnd.android.package-archive");
        }
        if (intent == null) {
            intent = new Intent();
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan1 = new NotificationChannel("static",
                    "Primary Channel", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(chan1);

            builder = new Notification.Builder(this, "static");
        } else {
            builder = new Notification.Builder(this);
        }
        notification = builder.setSmallIcon(R.mipmap.logodk)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logodk))
                .setContentTitle("后台下载中")
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setContentText(message)
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_DEFAULT)//设置该通知优先级
                .setOngoing(true)
                .setProgress(AllProgress, progress, false)
                .build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        manager.notify(0, notification);
    }


    /**
     * Last percent passed to handler; down resets it and inProgress compares new values against
     * it.
     */
    private int currentProgress = 0;

    /**
     * The path must match the one passed to FileCallBack in down.
     */
    private void installApk() {
        String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "download/" + "高碑店云党建.apk";
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 判读版本是否在7.0以上
            Uri apkUri =
                    FileProvider.getUriForFile(this, "com.wisdomhoteland.manage" + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * 设置别名
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Handles only MSG_SET_ALIAS: the message object is taken as the alias and sent to JPush with
     * null tags, and the result goes to mAliasCallback. Any other message is ignored.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    String alias = (String) msg.obj;
                    JPushInterface.setAliasAndTags(getApplicationContext(), alias, null, mAliasCallback);
                    break;
            }
        }

    };
    /**
     * Code 0 needs no action. Code 6002 reposts the same alias after 1000 * 60 = 60000 ms, and
     * this repeats for as long as 6002 keeps coming back. Any other code ends the attempt without
     * a retry.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    //setAlias success;
                    break;
                case 6002: {
                    //超时，延迟60s重新发送
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                }
                default:
                    String s = "Failed with errorCode = " + code;
                    break;
            }
        }

    };

}

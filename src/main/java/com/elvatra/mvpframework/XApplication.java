/*
 * The Application subclass tracks live activities in a list that is guarded by locking on itself.
 * It can finish them all without ending the process, or finish them and then exit on termination.
 * Startup sets up crash reporting and logging, then initializes X and the activity-lifecycle
 * helper. It then configures Glide with a disk cache under the image cache directory, WebP
 * decoders, and an OkHttp-based loader for network images.
 */
package com.elvatra.mvpframework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

import cc.shinichi.library.glide.progress.ProgressManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.load.model.GlideUrl;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.XFileUtil;
import com.elvatra.mvpframework.utils.os.ActivityLifecycleCallbacksUtils;
import com.elvatra.mvpframework.utils.webp.WebpBytebufferDecoder;
import com.elvatra.mvpframework.utils.webp.WebpResourceDecoder;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b>Application<br />
 */
public class XApplication extends Application {

    /**
     * addActivity, removeActivity, onTerminate and exit lock on this list. getActivities hands out
     * the list itself rather than a copy.
     */
    private List<Activity> activities = new ArrayList<>();

    public List<Activity> getActivities() {
        return activities;
    }

    /**
     * This keeps at most one tracked instance per activity class. Adding a new instance of a class
     * already present removes and finishes the older instance first.
     */
    public void addActivity(Activity activity) {
        synchronized (activities) {
            try {
                String className = activity.getClass().getName();
                Activity oldActovoty = null;
                for (Activity t : activities) {
                    if (t.getClass().getName().equals(className)) {
                        if (t != activity) {
                            oldActovoty = t;
                            break;
                        }
                    }
                }
                if (oldActovoty != null) {
                    activities.remove(oldActovoty);
                    oldActovoty.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The add runs even if the search above threw, so the new activity is always tracked.
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
        synchronized (activities) {
            try {
                for (Activity activity : activities) {
                    activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Because the exit is in finally, the process ends even when finishing an activity
                // throws.
                System.exit(0);
            }
        }
    }

    /**
     * 关闭所有界面 并不退出
     */
    public void exit() {
        // Each tracked activity is finished, but the list is left as it is and the process keeps
        // running.
        synchronized (activities) {
            for (Activity activity : activities) {
                activity.finish();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化 bugly
        CrashReport.initCrashReport(getApplicationContext());
        // 初始化 日志
        LogUtil.setIsDebug(BuildConfig.DEBUG);
        // 初始化 核心
        X.init(this);

        // 初始化 Activity 监听
        ActivityLifecycleCallbacksUtils.getInstance().init(this);

        // 配置 glide 缓存
        GlideBuilder glideBuilder = new GlideBuilder();
        //设置缓存线程数
        glideBuilder.setDiskCacheExecutor(GlideExecutor.newDiskCacheExecutor());
        //设置缓存路径
        glideBuilder.setDiskCache(new DiskLruCacheFactory(XFileUtil.getCacheImgDir(XApplication.this), 1000 * 1024 * 1024));
        // Glide.init must come before the first Glide.get, which would otherwise build a default
        // instance without this cache. The disk cache limit is 1000 * 1024 * 1024 = 1,048,576,000
        // bytes.
        Glide.init(this, glideBuilder);
        // 初始化 glide webp
        ResourceDecoder decoder = new WebpResourceDecoder(this);
        ResourceDecoder byteDecoder = new WebpBytebufferDecoder(this);
        // Prepending puts the WebP decoders ahead of those already registered, so they are tried
        // first for InputStream and ByteBuffer sources decoded to Drawable.
        Glide.get(this).getRegistry().prepend(InputStream.class, Drawable.class, decoder)
                .prepend(ByteBuffer.class, Drawable.class, byteDecoder);
        // Replacing the GlideUrl loader sends network image loads through the OkHttp client that
        // ProgressManager supplies, instead of Glide's default loader.
        Glide.get(this).getRegistry().replace(
            GlideUrl.class,
            InputStream.class,
            new OkHttpUrlLoader.Factory(ProgressManager.getOkHttpClient())
        );

    }
}

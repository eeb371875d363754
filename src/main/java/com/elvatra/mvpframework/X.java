/*
 * Holds one process-wide X instance that owns shared helpers: image utilities, user controller,
 * preference utility, Rx helper and app config. It also holds a settable cloud-file manager and
 * login activity class. Every static accessor dereferences that instance, so X.init must run first
 * or they throw NullPointerException.
 */
package com.elvatra.mvpframework;

import android.app.Application;
import android.content.Context;

import com.elvatra.mvpframework.cloudFile.CloudFileManage;
import com.elvatra.mvpframework.common.UserController;
import com.elvatra.mvpframework.utils.Image.XImageUtils;
import com.elvatra.mvpframework.utils.XAppUtil;
import com.elvatra.mvpframework.utils.XPreferenceUtil;
import com.elvatra.mvpframework.utils.camera.RxUtils;

import java.lang.reflect.Method;

/**
 * <b>功能描述：</b>核心控制器<br />
 */
public class X {

    public static boolean DEBUG = true;

    /**
     * Set by init only. Nothing else replaces it afterwards.
     */
    private static X x;
    private Application appContext;

    //上传控制器
    private CloudFileManage CloudFileManage;

    private UserController userController;//默认用户控制器
    private XPreferenceUtil preferenceUtil;//Preference工具
    private XImageUtils image;//图片工具类
    private RxUtils rxUtils;

    private Class loginActivity;//登录界面

    private XAppConfig config;//配置信息

    /**
     * 初始化操作；在全局控制器
     */
    public static void init(Application app) {
        // Calls after the first are ignored, even when they pass a different Application.
        if (x == null) {
            x = new X(app);
        }
    }

    public X(Application context) {
        this.appContext = context;

        image = new XImageUtils(context);
        userController = UserController.getInstance();
        preferenceUtil = XPreferenceUtil.init(context);//app应用数据保留
        rxUtils = RxUtils.init(context);
        config = new XAppConfig(context);

        // This replaces the field's initial true with whether the installed APK is a debug build.
        DEBUG = XAppUtil.isApkInDebug(context);
    }

    /**
     * 控制器需要全局执行，单提供一个代理方式确保context的稳定性
     * 注：需要在Application中初始化，[X.init(this);],并且继承XApplication
     */
    public static Application app() {
        // This is reached only when the instance was built with a null Application. It then asks
        // the layout-render class for its current context by reflection and wraps it in
        // MockApplication. Any failure along that path becomes a RuntimeException.
        if (x.appContext == null) {
            try {
                Class<?> renderActionClass = Class.forName("com.android.layoutlib.bridge.impl.RenderAction");
                Method method = renderActionClass.getDeclaredMethod("getCurrentContext");
                Context context = (Context) method.invoke(null);
                x.appContext = new MockApplication(context);
            } catch (Throwable e) {
                throw new RuntimeException("please invoke x.Ext.init(app) on Application#onCreate() and register your Application in manifest.");
            }
        }
        return x.appContext;
    }

    /**
     * 设置上传控制器
     */
    public static void setCloudFileManage(CloudFileManage CloudFileManage) {
        // This replaces any manager set earlier. cloudFile returns null until something is set.
        x.CloudFileManage = CloudFileManage;
    }

    /**
     * 获取上传控制器
     */
    public static CloudFileManage cloudFile() {
        return x.CloudFileManage;
    }

    /**
     * 获取图片工具类
     */
    public static XImageUtils image() {
        return x.image;
    }

    /**
     * 获取用户控制器
     */
    public static UserController user() {
        return x.userController;
    }

    /**
     * 获取Preference工具
     */
    public static XPreferenceUtil prefer() {
        return x.preferenceUtil;
    }

    /**
     * 设置Login界面
     */
    public static void setLoginActivity(Class loginActivity) {
        x.loginActivity = loginActivity;
    }

    /**
     * 获取Login界面
     */
    public static Class getLoginActivity() {
        return x.loginActivity;
    }

    public static RxUtils rx() {
        return x.rxUtils;
    }

    /**
     * 获取相关配置
     */
    public static XAppConfig config() {
        return x.config;
    }

    /**
     * 防止框架使用时不注册也可以使用
     */
    private static class MockApplication extends Application {
        /**
         * Attaching the given context as the base lets the wrapper answer Context calls without
         * going through normal Application startup.
         */
        public MockApplication(Context baseContext) {
            this.attachBaseContext(baseContext);
        }
    }
}

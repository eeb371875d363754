/*
 * Builds Retrofit services against the saved host and runs their Observables through a shared
 * reply check. Every service uses the Jackson converter, the RxJava2 call adapter and one lazily
 * built OkHttpClient, which logs bodies in debug builds, caches up to 100 MB, adds MyInterceptor
 * and uses MyCookieJar. The request overloads subscribe on the io scheduler and wrap the caller's
 * Observer in MyObserver. MyObserver closes an optional dialog and turns a CommonEntity with a
 * code other than 200 into an HttpException; with auth checking on, a 401 code also logs the user
 * out and opens the login screen.
 */
package com.elvatra.mvpframework.http;

import android.app.Dialog;

import com.elvatra.mvpframework.BuildConfig;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.gson.JacksonConverterFactory;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XFileUtil;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class BaseApi {
    public static final int REQUEST_OK = 200;//默认请求正常
    public static final int REQUEST_NO_AUTH = 401;//默认未登录
    public static final int PLEASE_LOGIN_JAVA = 401;//默认未登录

    /**
     * Read once when the class loads. A host saved later does not change this constant until the
     * process restarts.
     */
    public static final String LOCAL_SERVER_URL = XUriUtil.getHostUrl();

    /**
     * The host is read on every call, so a host saved with XUriUtil.saveHost (the host screen) is
     * used from the next request on.
     */
    public static <T> T createApi(Class<T> service) {
        return createApi(service, XUriUtil.getHostUrl());
    }

    /**
     * Builds a new Retrofit on every call; only the OkHttpClient is shared.
     */
    public static <T> T createApi(Class<T> service, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .client(genericClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    public static <T> void request(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<>(observer, null, true));
    }

    /**
     * There is no observeOn here, so the caller's Observer runs on an io thread rather than the
     * main thread and must not touch views directly.
     */
    public static <T> void requestThird(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .subscribe(new MyObserver<>(observer, null, true));
    }

    public static <T> void request(Observable<T> observable, Observer<T> observer, Dialog dialog) {
        // show() can throw, for example when the dialog's window is gone. The error is printed and
        // the request still runs.
        if (dialog != null) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<>(observer, dialog, true));
    }


    /**
     * With isCheckAuth false, a 401 code does not log the user out, but the reply still reaches
     * onError as an HttpException.
     */
    public static <T> void request(Observable<T> observable, Observer<T> observer, Dialog dialog,boolean isCheckAuth) {
        if (dialog != null) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<>(observer, dialog, isCheckAuth));
    }

    public static <T> void request(Observable<T> observable, Observer<T> observer, boolean isCheckAuth) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<>(observer, null, isCheckAuth));
    }


    private static OkHttpClient mOkHttpClient;
    public static final int TIMEOUT_CONNECTION = 60;
    public static final int TIMEOUT_READ = 60;

    private static OkHttpClient genericClient() {
        // Built once and then reused, so every service shares one connection pool, cache and
        // cookie jar.
        if (mOkHttpClient != null) {
            return mOkHttpClient;
        }
        //设置 Debug Log 模式
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        File cacheFile = new File(XFileUtil.getCacheDir(X.app()), "cache");
        //设置缓存 100M
        Cache cache = new Cache(cacheFile, 100 * 1024 * 1024);

        // The logging interceptor is added before MyInterceptor, so the request it logs does not
        // yet carry the authorization header that MyInterceptor adds.
        mOkHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .addInterceptor(logInterceptor)
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .addInterceptor(new MyInterceptor())
                .cache(cache)
                .cookieJar(MyCookieJar.getInstance())
                .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                .build();
        return mOkHttpClient;
    }


    static class MyObserver<T> implements Observer<T> {
        Observer listener;

        private boolean isCheckAuth;

        Dialog dialog;

        // Set once a reply's code has been sent as onError, so the upstream's onComplete that
        // follows it is not passed on.
        private boolean failed;

        public MyObserver(Observer listener, Dialog dialog, boolean isCheckAuth) {
            this.listener = listener;
            this.dialog = dialog;
            this.isCheckAuth = isCheckAuth;
        }

        @Override
        public void onError(Throwable e) {
            // Only upstream errors arrive here and are reported to Bugly. The HttpExceptions built
            // in onNext go straight to the listener and skip this report.
            CrashReport.postCatchedException(e);
            if (dialog != null) {
                dialog.dismiss();
            }
            if (listener != null) {
                listener.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (listener != null && !failed) {
                listener.onComplete();
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (listener != null) {
                listener.onSubscribe(d);
            }
        }

        @Override
        public void onNext(T t) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A reply that is not a CommonEntity passes straight through with no code check.
            if (t instanceof CommonEntity) {
                CommonEntity commonEntity = (CommonEntity) t;
                commonEntity.log();
                // For example, code 401 with isCheckAuth true logs the user out and opens the
                // login screen. It then still takes the non-200 branch below and reaches the
                // caller as HttpException(401, msg).
                if (isCheckAuth) {
                    if (commonEntity.getCode() == REQUEST_NO_AUTH || commonEntity.getCode() == PLEASE_LOGIN_JAVA) {
                        X.user().logOutAndStartLogin();
                    }
                }
                if (commonEntity.getCode() == REQUEST_OK) {
                } else {
                    failed = true;
                    if (listener != null) {
                        listener.onError(new HttpException(commonEntity.getCode(), commonEntity.getMsg()));
                    }
                    // The item is dropped: the caller gets onError instead of onNext, and the
                    // failed flag suppresses the onComplete that follows.
                    return;
                }
            }
            if (listener != null) {
                listener.onNext(t);
            }
        }

    }
}

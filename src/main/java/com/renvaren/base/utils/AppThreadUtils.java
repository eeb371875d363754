/*
 * A lazily created, process-wide singleton that runs Runnables on the main thread through a
 * Handler bound to the main Looper. A call with no delay that is already on the main thread runs
 * the action inline; any other call posts it, with the requested delay.
 */
package com.renvaren.base.utils;

import android.os.Handler;
import android.os.Looper;

public class AppThreadUtils {
    private static AppThreadUtils ourInstance;

    public static AppThreadUtils getInstance() {
        // Unlocked first check; createInstance repeats the check under the class lock so that
        // concurrent first calls keep a single instance.
        if (ourInstance == null) {
            ourInstance = createInstance();
        }
        return ourInstance;
    }

    private static synchronized AppThreadUtils createInstance() {
        if (ourInstance == null) {
            ourInstance = new AppThreadUtils();
        }
        return ourInstance;
    }

    //-----------------------------------------------------------------------

    //  主线程
    private Handler handler = new Handler(Looper.getMainLooper());

    protected AppThreadUtils() {
    }

    /**
     * 主线程 运行 无延时
     */
    public void runOnUiThread(Runnable action) {
        this.runOnUiThread(action, 0);
    }

    /**
     * 主线程 运行
     *
     * @param action 一个任务
     * @param delay  要延迟的毫秒数
     */
    public void runOnUiThread(Runnable action, long delay) {
        // 判断 延迟值<=0 并且 当前线程 是主线程 直接运行    反之采用 消息机制 投递到主线程运行
        if (delay <= 0 && isUiThread()) {
            // Runs synchronously, so the action has finished before this method returns; posted
            // actions run later.
            action.run();
        } else {
            // A zero delay from a background thread is still posted, just without waiting.
            handler.postDelayed(action, delay);
        }
    }

    /**
     * 判断是否为主线程
     *
     * @return 当前是否在主线程运行
     */
    private static boolean isUiThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}

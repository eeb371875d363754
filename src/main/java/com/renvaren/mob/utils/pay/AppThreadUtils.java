/*
 * Lazily created singleton that runs work on the main (UI) thread through a Handler bound to the
 * main looper. A caller already on the main thread that asks for no delay runs the task inline,
 * and every other call is queued on the handler.
 */
package com.renvaren.mob.utils.pay;

import android.os.Handler;
import android.os.Looper;

public class AppThreadUtils
{
    private Handler handler;

    protected AppThreadUtils()
    {
        // Bound to the main looper rather than the creating thread's looper, so posts land on the
        // UI thread whichever thread builds the singleton.
        handler = new Handler(Looper.getMainLooper());
    }

    private static AppThreadUtils ourInstance;

    public static AppThreadUtils getInstance()
    {
        if (ourInstance == null)
        {
            ourInstance = createInstance();
        }
        return ourInstance;
    }

    /**
     * Synchronized re-check, so two threads that race past the null test in getInstance still end
     * up sharing one instance.
     */
    private static synchronized AppThreadUtils createInstance()
    {
        if (ourInstance == null)
        {
            ourInstance = new AppThreadUtils();
        }
        return ourInstance;
    }

    /**
     * 运行在UI线程
     *
     * @param runnable
     */
    public void runOnUiThread(Runnable runnable)
    {
        runOnUiThread(runnable, 0);
    }

    /**
     * 运行在UI线程
     *
     * @param runnable
     * @param delay
     */
    public void runOnUiThread(Runnable runnable, long delay)
    {
        //保证runnable是运行在主线程当中的
        if (delay <= 0 && isMainThread())
        {
            runnable.run();
        } else
        {
            // For example, delay 0 from a worker thread and delay 100 from the main thread both
            // post here. The second one runs about 100 ms later.
            handler.postDelayed(runnable, delay);
        }
    }

    //判断当前是否为主线程
    private static boolean isMainThread()
    {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}

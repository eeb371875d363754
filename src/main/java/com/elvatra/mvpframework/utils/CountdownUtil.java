/*
 * Runs a 60-second countdown on a TextView, disabling it while counting. A daemon Timer decrements
 * the counter each second and posts a message to a Handler. The Handler updates the text or, at
 * zero, clears it, restores the hint text, re-enables the view and cancels the timer.
 */
package com.elvatra.mvpframework.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 获取验证码倒计时Util
 */
public class CountdownUtil {
    /**
     * Countdown length in seconds.
     */
    static final int COUNTDOWN = 60;
    private int s;
    Timer timer;
    TimerTask timerTask;
    TextView textView;
    /**
     * Format applied to the remaining seconds on each tick. For example, "%ds" shows "59s".
     */
    String countdownTemplate = "%d";
    String text;

    public CountdownUtil(TextView textView) {
        this.textView = textView;
        // Calls toString on the hint, so the view needs a hint set when this constructor is used.
        text = textView.getHint().toString();
    }

    public CountdownUtil(TextView textView, String text) {
        this.textView = textView;
        this.text = text;
    }

    public CountdownUtil setCountdownTemplate(String countdownTemplate) {
        this.countdownTemplate = countdownTemplate;
        return this;
    }

    public void startCountdown(){
        s = COUNTDOWN;
        // The first frame shows the bare number without the template. Later frames use the
        // template.
        textView.setText(s+"");
        textView.setEnabled(false);
        // Any running countdown is cancelled first, so calling this again restarts from 60 instead
        // of running two timers.
        if(timerTask!=null){
            timerTask.cancel();
        }
        if(timer!=null){
            timer.cancel();
        }
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                s--;
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // The first tick comes after one second, so the view shows 60, then 59, and so on. At the
        // 60th tick s reaches 0 and the view resets.
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Created without a Looper argument, so it binds to the creating thread's looper. Text updates
     * then happen on that thread rather than on the timer thread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what ==  1){
                if(s<=0){
                    textView.setText("");
                    textView.setHint(text);
                    textView.setEnabled(true);
                    timer.cancel();
                }else {
                    textView.setText(String.format(countdownTemplate,s));
                }
            }
        }
    };
}

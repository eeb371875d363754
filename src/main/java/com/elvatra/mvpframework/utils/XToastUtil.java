/*
 * Shows short toasts through the application context from X.app(), either directly or by posting
 * the text to a shared static Handler, so code on other threads can request one. The Handler
 * receives SHOW_TOAST messages that carry the text in a bundle under TEXT, and passes it to
 * showToast(String). showSuccess and showError build the same custom centred layout and differ
 * only in the icon.
 */
package com.elvatra.mvpframework.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvatra.mvpframework.R;
import com.elvatra.mvpframework.X;

public class XToastUtil {
    // 消息识别
    public static final int SHOW_TOAST = 0;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * initialises this class, and every showToastInThread message is delivered there.
     */
    private static Handler baseHandler = new Handler() {
        // 当有消息发送出来的时候就执行Handler的这个方法
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_TOAST:
                    showToast(msg.getData().getString("TEXT"));
                    break;
            }
        }
    };

    public static void showToast(String text) {
        // Null or empty text shows nothing, which also covers messages posted without text.
        if (!TextUtils.isEmpty(text)) {
            Toast toast = Toast.makeText(X.app(), text, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * The context is used only to resolve the string; the toast itself uses the application
     * context.
     */
    public static void showToast(Context context, int resId) {
        Toast.makeText(X.app(), context.getResources().getText(resId) + "", Toast.LENGTH_SHORT).show();
    }

    public static void showToastInThread(int resId) {
        Message msg = baseHandler.obtainMessage(SHOW_TOAST); // 获取一个消息
        Bundle bundle = new Bundle();
        // The string is resolved on the calling thread; only the display is posted to the Handler.
        bundle.putString("TEXT", X.app().getResources().getString(resId));
        msg.setData(bundle);
        baseHandler.sendMessage(msg); // 将消息发送出去
    }

    public static void showToastInThread(String text) {
        Message msg = baseHandler.obtainMessage(SHOW_TOAST); // 获取一个消息
        Bundle bundle = new Bundle();
        bundle.putString("TEXT", text);
        msg.setData(bundle);
        baseHandler.sendMessage(msg); // 将消息发送出去
    }

    /**
     * 成功提示
     *
     * @param str
     */
    public static void showSuccess(String str) {
        // Inflated without a parent, so the layout params are set by hand below.
        View view = LayoutInflater.from(X.app()).inflate(R.layout.toast_image, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Divides before multiplying in integer arithmetic: a 1080-pixel-wide screen gives 1080 /
        // 5 * 2 = 432.
        params.width = XScreenUtils.getScreenWidth(X.app()) / 5 * 2;
        view.setLayoutParams(params);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_toast);
        imageView.setImageResource(R.mipmap.pic_chenggong);
        TextView text = (TextView) view.findViewById(R.id.text_toast);
        text.setText(str);
        Toast toast = new Toast(X.app());
        toast.setGravity(Gravity.CENTER, 0, 0); // 设置toast的显示位置
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * 失败提示
     *
     * @param str
     */
    public static void showError(String str) {
        View view = LayoutInflater.from(X.app()).inflate(R.layout.toast_image, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = XScreenUtils.getScreenWidth(X.app()) / 5 * 2;
        view.setLayoutParams(params);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_toast);
        imageView.setImageResource(R.mipmap.ic_sb);
        TextView text = (TextView) view.findViewById(R.id.text_toast);
        text.setText(str);
        Toast toast = new Toast(X.app());
        toast.setGravity(Gravity.CENTER, 0, 0); // 设置toast的显示位置
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}

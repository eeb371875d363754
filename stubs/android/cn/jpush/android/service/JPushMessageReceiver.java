/**
 * Stand-in for the unserved library JPush (package cn.jpush.android.service): only the members this project
 * calls. The push service is not rebuilt, so whatever sends the broadcast says what happened in the extra
 * "event" ("arrived", "opened" or "message") and gives the notification extras (JSON text) in the extra "extras".
 */
package cn.jpush.android.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String event = intent.getStringExtra("event");
        if ("message".equals(event)) {
            onMessage(context, new CustomMessage());
            return;
        }
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = intent.getStringExtra("extras");
        if ("arrived".equals(event)) {
            onNotifyMessageArrived(context, message);
        } else if ("opened".equals(event)) {
            onNotifyMessageOpened(context, message);
        }
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    /**
     * A receiver may build its own notification; null keeps the plain one.
     */
    public Notification getNotification(Context context, NotificationMessage notificationMessage) {
        return null;
    }
}

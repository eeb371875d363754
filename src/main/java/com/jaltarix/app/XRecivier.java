/*
 * Receives push SDK callbacks. Three overrides only call the SDK defaults. When a notification is
 * opened, the receiver reads id and type from its extras JSON and starts one of three screens.
 * Type 1 opens the fragment-package TaskDetailActivity with a type extra of 1, type 2 opens
 * DealReciverActivity, and type 3 opens the user-task TaskDetailActivity. Any other type starts
 * nothing.
 */
package com.jaltarix.app;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.jaltarix.app.ui.activity.fast.DealReciverActivity;
import com.jaltarix.app.ui.fragment.dangjTaskFragment.TaskDetailActivity;

import org.json.JSONObject;

public class XRecivier extends JPushMessageReceiver {
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
    }

    @Override
    public Notification getNotification(Context context, NotificationMessage notificationMessage) {
        return super.getNotification(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);

        try {
            // Any failure while parsing the extras is swallowed by the empty catch below, and then
            // the tap starts no screen.
            JSONObject extrasJson = new JSONObject(notificationMessage.notificationExtras);
            // optString returns an empty string for a missing key, so type is never null and an
            // absent type matches no branch.
            String id = extrasJson.optString("id");
            String type = extrasJson.optString("type");

            if (type.equals("1")) {
                Intent mIntent = new Intent(context, TaskDetailActivity.class);
                mIntent.putExtra("id", id);
                mIntent.putExtra("type", "1");
                // Starting an activity from a non-Activity context such as this receiver requires
                // FLAG_ACTIVITY_NEW_TASK; without it Android throws.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            } else if (type.equals("2")) {
                Intent intent = new Intent(context, DealReciverActivity.class);
                intent.putExtra("id", id);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (type.equals("3")) {
                // The class is fully qualified because the simple name TaskDetailActivity is
                // already imported from another package.
                Intent intent = new Intent(context, com.jaltarix.app.ui.user.task.TaskDetailActivity.class);
                intent.putExtra("id", id);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }catch (Exception e ){

        }

    }

}

/*
 * Wraps Android runtime-permission checks for one activity. A caller hands checkRun a callback and
 * permission names, which are stored on the instance, and the callback's onNext runs at once if
 * all of them are already granted; otherwise a system request is issued with
 * PERMISSIONS_REQUEST_CODE. The host activity must forward its permission result to
 * onRequestPermissionsResult. That method reads the stored permissions and callback, then runs
 * onNext, reports onCancel, or opens a dialog that leads to the app's settings page. The state is
 * per instance and is overwritten on each checkRun, so only the most recent request is answered.
 */
package com.elvatra.mvpframework.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elvatra.mvpframework.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * <p>标题:6.0权限  </p>
 */
public class XPermissionUtilOld {

    /**
     * Callback pair: onNext runs once the permissions are granted, and onCancel runs only on an
     * ordinary denial, not when the settings dialog is shown instead.
     */
    public interface OnNext {
        void onNext();

        void onCancel();
    }

    /**
     * Every request uses this same code, so onRequestPermissionsResult cannot tell separate
     * requests apart and relies on the fields stored by the last checkRun.
     */
    public static final int PERMISSIONS_REQUEST_CODE = 0;
    private String[] permissions;
    private Activity activity;
    private OnNext onNext;


    public XPermissionUtilOld(Activity activity) {
        this.activity = activity;
    }

    public static XPermissionUtilOld build(Activity activity) {
        return new XPermissionUtilOld(activity);
    }

    /**
     * Stores the callback and permission list before anything else, because the later result
     * handler and the dialog text both read these fields. A null callback is allowed and is simply
     * skipped.
     */
    public void checkRun(OnNext onNext, String... permissions) {
        this.onNext = onNext;
        this.permissions = permissions;
        // Verify the requested permissions.
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            if (onNext != null) {
                onNext.onNext();
            }
        } else {
            ActivityCompat.requestPermissions(activity, permissions, PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Builds a dialog that names the missing permissions. The positive button opens this app's
     * system details page, and the negative button only dismisses the dialog.
     */
    void showSingleRationale(OnNext request) {
        WeakReference<OnNext> weakReferenceOnNext = new WeakReference<OnNext>(request);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.permissionApplication)
                .setMessage(activity.getString(R.string.permissionTips,getPermissionString(activity)));
        builder.setPositiveButton(R.string.goSetting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: scheme URI selects this app's own details page rather than
                        // a generic settings screen.
                        Uri uri = Uri.parse("package:" + activity.getPackageName());
                        intent.setData(uri);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        // AlertDialog buttons exist only once the dialog has been shown, so the colour is applied
        // after show().
        Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(Color.BLUE);
    }

    /**
     * Joins a readable label for each stored permission. Each label is prefixed with 、, except
     * that the last of several gets the and string instead, and the leading separator is cut at
     * the end. Example with labels A, B, C: 、A, then 、A、B, then 、A、B+and+C, and dropping the first
     * character gives A、B and C. Repeated labels are skipped, so the fine and coarse location pair
     * yields one label.
     */
    private String getPermissionString(Context context) {
        String read = "";
        String str = "";
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < permissions.length; i++) {
            switch (permissions[i]) {
                case Manifest.permission.READ_CONTACTS:
                    read = context.getString(R.string.permission_ReadContacts);
                    break;
                case Manifest.permission.CALL_PHONE:
                    read = context.getString(R.string.permission_CallPhone);
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    read = context.getString(R.string.permission_Location);
                    break;
                case Manifest.permission.WRITE_CONTACTS:
                    read = context.getString(R.string.permission_WriteContacts);
                    break;
                case Manifest.permission.CAMERA:
                    read = context.getString(R.string.permission_Camera);
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    read = context.getString(R.string.permission_Microphone);
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    read = context.getString(R.string.permission_Storage);
                    break;
                case Manifest.permission.SEND_SMS:
                    read = context.getString(R.string.permission_SendSMS);
                    break;
                case Manifest.permission.READ_SMS:
                    read = context.getString(R.string.permission_ReadSMS);
                    break;
            }
            // 过滤重复的dangerous permission
            if (map.get(read) == null) {
                map.put(read, read);
                if (permissions.length > 1 && i == permissions.length - 1) {
                    str = str + context.getString(R.string.and) + read;
                } else {
                    str = str + "、" + read;
                }
            }
        }
        if (!TextUtils.isEmpty(str)) {
            // With more than one permission, index 0 is never the last one, so the first entry
            // always takes the 、 branch and removing one character removes exactly that separator.
            str = str.substring(1, str.length());
        }
        return str;
    }

    /**
     * ACTION_CALL needs CALL_PHONE, and here it is started only from the onNext callback, after
     * checkRun has found or obtained that permission.
     */
    @SuppressLint("MissingPermission")
    public void callPhone(final String phoneNum) {
        checkRun(new OnNext() {
            @Override
            public void onNext() {
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phoneNum);
                intent.setData(data);
                activity.startActivity(intent);
            }

            @Override
            public void onCancel() {
            }
        }, Manifest.permission.CALL_PHONE);
    }

    public void readContacts(OnNext onNext) {
        checkRun(onNext, Manifest.permission.READ_CONTACTS);
    }

    public void writeContacts(OnNext onNext) {
        checkRun(onNext, Manifest.permission.WRITE_CONTACTS);
    }

    public void camera(OnNext onNext) {
        checkRun(onNext, Manifest.permission.CAMERA);
    }

    public void recordAudio(OnNext onNext) {
        checkRun(onNext, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Requests both location permissions together; the dialog still shows a single location label
     * because of the duplicate filter.
     */
    public void locatton(OnNext onNext) {
        checkRun(onNext, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Only the write permission is requested, although the label mapping also covers the read
     * permission.
     */
    public void storage(OnNext onNext) {
        checkRun(onNext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void sendSMS(OnNext onNext) {
        checkRun(onNext, Manifest.permission.SEND_SMS);
    }

    public void readSMS(OnNext onNext) {
        checkRun(onNext, Manifest.permission.READ_SMS);
    }


    /**
     * Must be called from the activity's permission-result callback after checkRun, using the
     * permissions and callback stored by that call; other request codes are ignored.
     */
    public void onRequestPermissionsResult(Activity target, int requestCode, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // For apps targeting below M, grantResults are not consulted. The actual permission
            // state is re-read, and if anything is missing the settings dialog is shown and
            // neither callback runs.
            if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M
                    && !PermissionUtils.hasSelfPermissions(target, permissions)) {
                showSingleRationale(onNext);
                return;
            }
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (onNext != null) {
                    onNext.onNext();
                }

            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, permissions)) {
                    // Show a dialog informing user the set request permission manually which could not be acquired.
                    // Usually this happens when user chose "Deny and never ask again".
                    // The alert directs the user to the application info page.
                    showSingleRationale(onNext);
                } else {
                    // User chose "Deny".
                    LogUtil.d("拒绝权限");
                    if (onNext != null) {
                        onNext.onCancel();
                    }
                }
            }
        }
    }

    public boolean checkCurPermissionStatus(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}

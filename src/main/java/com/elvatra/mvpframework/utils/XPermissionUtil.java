/*
 * Runs an action only once a set of runtime permissions is granted. checkRun stores the callback
 * and the permissions, runs the callback at once if all are granted, and otherwise starts a system
 * request. The activity must forward its permission result to onRequestPermissionsResult, which
 * runs the stored callback on a full grant. On a denial that method may show a dialog naming the
 * denied permissions. The dialog's positive button either repeats the request or opens the app's
 * settings screen, while its negative button calls an optional listener.
 */
package com.elvatra.mvpframework.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elvatra.mvpframework.R;

import java.util.HashMap;

public class XPermissionUtil {
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult reacts only to this
     * value.
     */
    public static final int PERMISSIONS_REQUEST_CODE = 0;
    /**
     * Request code for the app-details settings screen. Its result arrives in the activity's
     * onActivityResult, which this class does not handle.
     */
    public static final int APPLICATION_DETAILS_SETTINGS_RESULT = 20;
    private Activity activity;
    /**
     * Together with onNext, holds the state of the most recent checkRun. The result handler, the
     * dialog and getPermissionString all read these fields, so a second checkRun before the result
     * arrives replaces them.
     */
    private String[] permissions;
    private OnNext onNext;
    //权限被拒绝后是否进行权限申请提示，默认为false
    private boolean isRejectionPrompt = false;
    /**
     * Extra action run when the dialog's cancel button is pressed. It may be null.
     */
    private DialogInterface.OnClickListener negativeButtonOnClickListener;

    public XPermissionUtil(Activity activity) {
        this.activity = activity;
    }

    public static XPermissionUtil build(Activity activity) {
        return new XPermissionUtil(activity);
    }

    public static boolean hasSelfPermissions(Activity activity, String... permissions) {
        return PermissionUtils.hasSelfPermissions(activity, permissions);
    }

    /**
     * When everything is already granted, the callback runs synchronously. Otherwise it waits for
     * the forwarded permission result.
     */
    public void checkRun(OnNext onNext, String... permissions) {
        this.onNext = onNext;
        this.permissions = permissions;
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            if (onNext != null) {
                onNext.onNext();
            }
        } else {
            ActivityCompat.requestPermissions(activity, permissions, PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * True while the dialog is on screen, so repeated denials do not stack dialogs.
     */
    boolean isShowDialog = false;

    void showSingleRationale(final OnNext request) {
        if (isShowDialog)
            return;
        // The dialog is not cancelable because isShowDialog is reset only by its two buttons. A
        // dialog closed any other way would block every later dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.permissionApplication)
                .setCancelable(false)
                .setMessage(activity.getString(isRejectionPrompt ? R.string.permissionAppTips : R.string.permissionTips, getPermissionString(activity)))
                .setPositiveButton(R.string.goSetting,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isShowDialog = false;
                                LogUtil.d("拒绝权限");
                                // When the system will no longer show its own prompt, the settings
                                // screen is the only route left. Otherwise the same request is
                                // simply repeated with the stored callback.
                                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {
                                    Intent intent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    activity.startActivityForResult(intent, APPLICATION_DETAILS_SETTINGS_RESULT);
                                } else {
                                    checkRun(request, permissions);
                                }
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isShowDialog = false;
                                if (negativeButtonOnClickListener != null)
                                    negativeButtonOnClickListener.onClick(dialog, which);
                            }
                        });
        isShowDialog = true;
        dialog.show();
    }

    /**
     * Joins readable labels for the stored permissions, skipping labels already used. A permission
     * missing from the switch keeps the previous label, which is then skipped as a duplicate.
     */
    private String getPermissionString(Context context) {
        String str = "";
        String tempStr = "";
        //去除权限名相同的
        HashMap<String, String> hashMap = new HashMap<>();
        for (int i = 0; i < permissions.length; i++) {
            switch (permissions[i]) {
                case Manifest.permission.CALL_PHONE:
                    tempStr = context.getString(R.string.permission_CallPhone);
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    tempStr = context.getString(R.string.permission_Storage);
                    break;
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    tempStr = context.getString(R.string.permission_Location);
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    tempStr = context.getString(R.string.permission_Microphone);
                    break;
                case Manifest.permission.CAMERA:
                    tempStr = context.getString(R.string.permission_Camera);
                    break;
                case Manifest.permission.READ_CONTACTS:
                    tempStr = context.getString(R.string.permission_ReadContacts);
                    break;
                case Manifest.permission.WRITE_CONTACTS:
                    tempStr = context.getString(R.string.permission_WriteContacts);
                    break;
                case Manifest.permission.SEND_SMS:
                    tempStr = context.getString(R.string.permission_SendSMS);
                    break;
                case Manifest.permission.READ_SMS:
                    tempStr = context.getString(R.string.permission_ReadSMS);
                    break;
            }
            // Trace for [CAMERA, RECORD_AUDIO]: index 0 adds "、" plus the camera label, and the
            // last index adds the "and" string plus the microphone label. For [WRITE, READ]
            // storage, the second label is a duplicate and is dropped.
            if (hashMap.get(tempStr) == null) {
                hashMap.put(tempStr, tempStr);
                if (permissions.length > 1 && i == permissions.length - 1) {
                    str += context.getString(R.string.and) + tempStr;
                } else {
                    str += "、" + tempStr;
                }
            }
        }
        if (!TextUtils.isEmpty(str)) {
            // Every non-empty result starts with the "、" added for index 0, so dropping the first
            // character removes only that separator.
            str = str.substring(1, str.length());
        }
        return str;
    }

    public void callPhone(final String phoneNum) {
        checkRun(new OnNext() {

            @Override
            public void onNext() {
                // ACTION_CALL dials immediately instead of opening the dialer, which is why
                // CALL_PHONE is required. For example, "123" becomes tel:123.
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phoneNum);
                intent.setData(data);
                activity.startActivity(intent);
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

    public void locatton(OnNext onNext) {
        // Both location permissions are requested together, and the dialog lists them once as
        // location.
        checkRun(onNext, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public void storage(OnNext onNext) {
        // Only write access is requested, although the dialog label covers storage in general.
        checkRun(onNext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void sendSMS(OnNext onNext) {
        checkRun(onNext, Manifest.permission.SEND_SMS);
    }

    public void readSMS(OnNext onNext) {
        checkRun(onNext, Manifest.permission.READ_SMS);
    }

    /**
     * Handles only PERMISSIONS_REQUEST_CODE. Other codes fall through with no effect.
     */
    public void onRequestPermissionsResult(Activity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE:
                // When the target SDK is below 23, the grant array is not relied on. Current
                // grants are rechecked, and the dialog appears whenever any permission is still
                // missing, even if rejection prompts are off.
                if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M) {
                    //版本判断
                    if (!PermissionUtils.hasSelfPermissions(target, permissions)) {
                        showSingleRationale(onNext);
                        return;
                    }
                }
                // On a full grant the stored callback runs. On a denial the dialog appears only
                // after setRejectionPrompt(true).
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (onNext != null) {
                        onNext.onNext();
                    }
                } else if (isRejectionPrompt) {
                    showSingleRationale(onNext);
                }
                break;
        }
    }

    /**
     * 设置权限被拒绝后是否进行权限申请提示，默认为false
     *
     * @param rejectionPrompt
     */
    public void setRejectionPrompt(boolean rejectionPrompt) {
        isRejectionPrompt = rejectionPrompt;
    }

    //获取当前权限状态
    public boolean checkCurPermissionStatus(String permission) {
        // Checks one permission directly, independent of the stored permission list.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void setNegativeButtonOnClickListener(DialogInterface.OnClickListener negativeButtonOnClickListener) {
        this.negativeButtonOnClickListener = negativeButtonOnClickListener;
    }

    public interface OnNext {
        void onNext();
    }

}

/*
 * Exposes the same three-way payment dispatch to JavaScript as a React Native bridge module
 * registered as "PayUtilsModule". Payment runs against the React context's current activity. The
 * JavaScript callback passed to pay is kept in a static field that other native code can read
 * through getmCallback, and this module never invokes it itself.
 */
package com.renvaren.mob.pay;

import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.renvaren.mob.utils.pay.PayUtils;
import com.renvaren.mob.utils.pay.WeXinEntity;

import org.json.JSONObject;

public class PayUtilsModule extends ReactContextBaseJavaModule {
    /**
     * Static, so it holds only the most recent caller's callback, and each pay call replaces it.
     */
    private static Callback mCallback;

    public static Callback getmCallback() {
        return mCallback;
    }

    public PayUtilsModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @Override
    public String getName() {
        return "PayUtilsModule";
    }

    @ReactMethod
    public void pay(int payway, String data, Callback callback) {
        // Stored before the empty check, so even a call with empty data replaces the previous
        // callback.
        mCallback = callback;
        if (TextUtils.isEmpty(data)) return;
        // React gives null here when no activity is attached, and that null is passed on to
        // PayUtils unchecked.
        PayUtils utils = new PayUtils(getCurrentActivity());
        if (payway == 1) utils.aliPay(data);
        else if (payway == 2) {
            try {
                WeXinEntity weXinEntity = new WeXinEntity();
                // optString turns missing keys into empty strings. Malformed JSON throws and is
                // only printed below, so the caller gets no signal.
                JSONObject jsonObject = new JSONObject(data);
                weXinEntity.setAppid(jsonObject.optString("appid"));
                weXinEntity.setPartnerid(jsonObject.optString("partnerid"));
                weXinEntity.setNoncestr(jsonObject.optString("noncestr"));
                weXinEntity.setPackageValue(jsonObject.optString("package"));
                weXinEntity.setPrepayid(jsonObject.optString("prepayid"));
                weXinEntity.setSign(jsonObject.optString("sign"));
                weXinEntity.setTimestamp(jsonObject.optString("timestamp"));
                utils.wxPay(weXinEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (payway == 3) {
            utils.aliPayV2(data);
        }
    }

}

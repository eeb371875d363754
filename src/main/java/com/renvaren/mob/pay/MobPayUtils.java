/*
 * Starts a payment from native code against the given activity. The payway code picks the channel:
 * 1 sends the data string as-is to the older Alipay call, 2 parses it as JSON into a WeChat
 * request, and 3 sends it to the newer Alipay call. Any other code, or null or empty data, does
 * nothing.
 */
package com.renvaren.mob.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.renvaren.mob.utils.pay.PayUtils;
import com.renvaren.mob.utils.pay.WeXinEntity;

import org.json.JSONObject;

public class MobPayUtils {
    public static void pay(Activity activity, int payway, String data) {
        if (TextUtils.isEmpty(data)) return;
        PayUtils utils = new PayUtils(activity);
        if (payway == 1) utils.aliPay(data);
        else if (payway == 2) {
            try {
                WeXinEntity weXinEntity = new WeXinEntity();
                // Missing keys become empty strings through optString rather than failing.
                // Malformed JSON throws, and below it is only printed.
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

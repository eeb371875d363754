/*
 * Launches UnionPay, WeChat Pay and Alipay payments from a host activity. The UnionPay and WeChat
 * paths hand off to other components and return at once. The Alipay paths block inside PayTask, so
 * they run on a new thread, translate the Alipay status into a PayEntity status and post that
 * entity on the default EventBus. The WeChat API handle and app id are static and shared by every
 * instance, while the PayEntity belongs to one instance and is reused for each call made on it.
 */
package com.renvaren.mob.utils.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/*
 * 支付工具类
 *
 * */
public class PayUtils {
    /**
     * Static and overwritten by each wxPay call that gets past registration, so it holds the app
     * id of the latest WeChat request.
     */
    static String Wx_APP_ID;
    private PayEntity payEntity = new PayEntity();
    private Activity context;
    /**
     * Created once, with the app id of the first wxPay call. Later calls reuse it even if their
     * app id differs.
     */
    static IWXAPI iwxapi = null;

    public static String getWx_APP_ID() {
        return Wx_APP_ID;
    }

    public PayUtils(Activity context) {
        this.context = context;
    }

    /*
     * 银联支付
     * */

    public void unionPay(String tn) {
        // The transaction number travels to UnionPayActivity as the "tn" extra, and the rest of
        // the flow belongs to that activity.
        context.startActivity(new Intent(context, UnionPayActivity.class).putExtra("tn", tn));
    }

    /*
     * 微信支付
     * */
    public void wxPay(WeXinEntity weXinEntity) {
        // The pay type is set before the null check, so even a rejected call marks this entity as
        // WeChat.
        payEntity.setPayType(PayEntity.PayType.Wx_PAY);
        if (weXinEntity == null) {
            Toast.makeText(context, "调取微信支付失败", Toast.LENGTH_SHORT).show();
            return;
        }
        //微信AppID
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(context, weXinEntity.getAppid());
            // Registration runs only together with creation, so it happens once while the static
            // handle is kept.
            if (!iwxapi.registerApp(weXinEntity.getAppid())) {
                Toast.makeText(context, "调取微信支付失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Wx_APP_ID = weXinEntity.getAppid();
        PayReq request = new PayReq();
        request.appId = weXinEntity.getAppid();
        request.partnerId = weXinEntity.getPartnerid();
        request.prepayId = weXinEntity.getPrepayid();
        request.packageValue = weXinEntity.getPackageValue();
        request.nonceStr = weXinEntity.getNoncestr();
        request.sign = weXinEntity.getSign();
        request.timeStamp = weXinEntity.getTimestamp();
        // Only sends the request. Unlike the Alipay paths, nothing is posted to EventBus here.
        iwxapi.sendReq(request);
    }

    /*
     * 支付宝支付
     * */
    public void aliPay(final String parameter) {
        payEntity.setPayType(PayEntity.PayType.ALI_PAY);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                // pay blocks until the Alipay flow ends, which is why this runs on its own thread
                // instead of the caller's.
                String result = alipay.pay(parameter, true);
                AliPayResult payResult = new AliPayResult(result);
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Log.d("支付宝返回数据  ", payResult.getResult());
                    payEntity.setStatus(PayEntity.Status.PAY_SUCCESS);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // "支付结果确认中"
                    payEntity.setStatus(PayEntity.Status.PAY_WAIT_CONFIRM);
                } else {
                    // Any other status value, null included, counts as a failure.
                    payEntity.setStatus(PayEntity.Status.PAY_FAIL);
                }
                // Posted from the worker thread, so subscribers run there unless they request
                // another EventBus thread mode.
                EventBus.getDefault().post(payEntity);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /*
     * 支付宝支付新接口
     * */
    public void aliPayV2(final String parameter) {
        payEntity.setPayType(PayEntity.PayType.ALI_PAY);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                String version = alipay.getVersion();
                Log.e("MSDY", "支付版本号:" + version);
                // payV2 returns the result as a map instead of a string, and it is wrapped in
                // AliPayResultV2 so the status can be read.
                Map<String, String> result = alipay.payV2(parameter, true);
                AliPayResultV2 payResult = new AliPayResultV2(result);
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    payEntity.setStatus(PayEntity.Status.PAY_SUCCESS);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // "支付结果确认中"
                    payEntity.setStatus(PayEntity.Status.PAY_WAIT_CONFIRM);
                } else {
                    payEntity.setStatus(PayEntity.Status.PAY_FAIL);
                }
                // As in aliPay, the shared payEntity is posted from the worker thread.
                EventBus.getDefault().post(payEntity);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}

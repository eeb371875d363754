/*
 * Tests that each payment route reports failure, through toasts, the static WeChat app id, the
 * WeChat SDK's log and the PayEntity results posted on EventBus. A fresh Results subscriber is
 * registered before each test and unregistered after, so it sees only that test's posts. setUp
 * clears PayUtils' static WeChat state, because the WeChat tests depend on order. The first WeChat
 * payment fails to register and toasts, and a later one sets the app id and is refused by the SDK.
 * Alipay results arrive asynchronously and are awaited with waitFor. UnionPay goes through
 * UnionPayActivity, which is built here from the intent PayUtils starts.
 */
package com.renvaren.mob.utils.pay;

import static com.jaltarix.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.renvaren.mob.pay.MobPayUtils;
import com.renvaren.mob.pay.PayUtilsModule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying through PayUtils and the pay modules with the served WeChat and Alipay SDKs, which on this
 * host reach neither app nor service: every payment comes back unpaid, as the code reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /** The pay results PayUtils and UnionPayActivity post. */
    public static class Results {
        /**
         * A thread-safe list, because results can arrive while the test thread polls it, as the
         * waitFor calls show.
         */
        final List<PayEntity> got = new CopyOnWriteArrayList<>();

        /**
         * With EventBus's default thread mode, onPay runs on whichever thread posts the PayEntity.
         */
        @Subscribe
        public void onPay(PayEntity payEntity) {
            got.add(payEntity);
        }
    }

    private static final String ALI_ORDER = "app_id=2021000000000001&biz_content=%7B%22out_trade_no%22%3A%22T1001%22%2C"
            + "%22total_amount%22%3A%220.01%22%7D&method=alipay.trade.app.pay&sign=c2lnbg%3D%3D";
    private static final String WX_ORDER = "{\"appid\":\"wx1234567890abcdef\",\"partnerid\":\"1900000109\","
            + "\"prepayid\":\"wx201410272009395522657a690389285100\",\"package\":\"Sign=WXPay\","
            + "\"noncestr\":\"5K8264ILTKCH16CQ2502SI8ZNMTM67VS\",\"timestamp\":\"1412000000\",\"sign\":\"C380BEC2BFD727A4B6845133519F3AD6\"}";

    private final Results results = new Results();
    private Activity activity;

    @Before
    public void setUp() {
        // the WeChat API PayUtils keeps once made: each test starts as the app does
        PayUtils.iwxapi = null;
        // Cleared so the app id checks start from null in every test.
        PayUtils.Wx_APP_ID = null;
        // JUnit makes a new Results per test; tearDown unregisters it so an earlier test's
        // subscriber stops collecting from the process-wide default bus.
        EventBus.getDefault().register(results);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(results);
    }

    /**
     * Holds the same field values as WX_ORDER, so the direct and JSON routes pay the same order.
     */
    private static WeXinEntity wxOrder() {
        WeXinEntity order = new WeXinEntity();
        order.setAppid("wx1234567890abcdef");
        order.setPartnerid("1900000109");
        order.setPrepayid("wx201410272009395522657a690389285100");
        order.setPackageValue("Sign=WXPay");
        order.setNoncestr("5K8264ILTKCH16CQ2502SI8ZNMTM67VS");
        order.setTimestamp("1412000000");
        order.setSign("C380BEC2BFD727A4B6845133519F3AD6");
        return order;
    }

    /**
     * Scans Robolectric's captured log for the WeChat SDK's tag and its "sendReq failed" message.
     */
    private boolean sdkRefusedSend() {
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.contains("sendReq failed"));
    }

    @Test
    public void weChatPayFailsToRegisterWithoutTheWeChatAppAndAfterwardsTheSdkRefusesTheRequest() {
        // This is the first WeChat payment since setUp, so registering the API fails: the toast
        // appears once the main looper runs, no app id is kept, and no result is posted.
        new PayUtils(activity).wxPay(wxOrder());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("调取微信支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(PayUtils.getWx_APP_ID());
        assertTrue(results.got.isEmpty());

        // the API is kept: the next payment builds the request and hands it to the SDK, which refuses it
        ShadowToast.reset();
        new PayUtils(activity).wxPay(wxOrder());
        shadowOf(Looper.getMainLooper()).idle();
        // This time the app id is taken from the order, and the request reaches the SDK, which
        // logs its refusal without a toast or a posted result.
        assertEquals("wx1234567890abcdef", PayUtils.getWx_APP_ID());
        assertTrue(sdkRefusedSend());
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(results.got.isEmpty());
    }

    @Test
    public void aliPayBothFormsComeBackUnpaid() {
        // Both Alipay forms post their result asynchronously; the counts 1, then 2, make sure each
        // call adds exactly one.
        new PayUtils(activity).aliPay(ALI_ORDER);
        assertTrue(waitFor(() -> results.got.size() == 1));
        new PayUtils(activity).aliPayV2(ALI_ORDER);
        assertTrue(waitFor(() -> results.got.size() == 2));
        for (PayEntity result : results.got) {
            assertEquals(PayEntity.PayType.ALI_PAY, result.getPayType());
            assertEquals(PayEntity.Status.PAY_FAIL, result.getStatus());
        }
    }

    @Test
    public void unionPayOpensItsScreenWithTheOrderAndComesBackUnpaid() {
        new PayUtils(activity).unionPay("201908081234567890123");
        // The start is read from the activity's shadow, since PayUtils was given this activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnionPayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("201908081234567890123", intent.getStringExtra("tn"));

        // Building the screen with that intent runs its creation, which toasts, posts one
        // UNION_PAY PAY_FAIL result and finishes itself.
        UnionPayActivity union = Robolectric.buildActivity(UnionPayActivity.class, intent).setup().get();
        assertEquals("调取银联支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, results.got.size());
        assertEquals(PayEntity.PayType.UNION_PAY, results.got.get(0).getPayType());
        assertEquals(PayEntity.Status.PAY_FAIL, results.got.get(0).getStatus());
        assertTrue(union.isFinishing());
    }

    @Test
    public void payModulesHandTheOrderToPayUtilsByPayWay() {
        // The current activity is set so the module has an activity to hand to the payment.
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
        context.setCurrentActivity(activity);
        PayUtilsModule module = new PayUtilsModule(context);
        Callback callback = args -> { };

        // 3: Alipay's new form; the callback waits for the result's receiver
        module.pay(3, ALI_ORDER, callback);
        // The module keeps the callback statically, reachable through getmCallback.
        assertSame(callback, PayUtilsModule.getmCallback());
        assertTrue(waitFor(() -> results.got.size() == 1));
        // 2: WeChat, the order read from its JSON
        module.pay(2, WX_ORDER, callback);
        shadowOf(Looper.getMainLooper()).idle();
        // setUp cleared the WeChat API, so this is again a first attempt that fails to register.
        assertEquals("调取微信支付失败", ShadowToast.getTextOfLatestToast());
        // 1: Alipay, from the plain entry too
        MobPayUtils.pay(activity, 1, ALI_ORDER);
        assertTrue(waitFor(() -> results.got.size() == 2));
        // The second WeChat attempt keeps the app id read from the JSON's appid.
        MobPayUtils.pay(activity, 2, WX_ORDER);
        assertEquals("wx1234567890abcdef", PayUtils.getWx_APP_ID());
        // Only the two Alipay results are present, since neither WeChat attempt posted one.
        for (PayEntity result : results.got) {
            assertEquals(PayEntity.PayType.ALI_PAY, result.getPayType());
            assertEquals(PayEntity.Status.PAY_FAIL, result.getStatus());
        }
    }
}

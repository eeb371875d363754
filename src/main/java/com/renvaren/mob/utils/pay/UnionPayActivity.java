/*
 * Reports a failed UnionPay payment as soon as it is created: it shows a toast, posts a PayEntity
 * with UNION_PAY and PAY_FAIL on the default EventBus, and finishes inside onCreate, so it never
 * sets any content.
 */
package com.renvaren.mob.utils.pay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

/**
 * 银联支付（extra "tn"：银联订单流水号）。
 * 银联支付控件未接入，订单不能提交：按未支付返回结果后关闭
 */
public class UnionPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "调取银联支付失败", Toast.LENGTH_SHORT).show();
        PayEntity payEntity = new PayEntity();
        payEntity.setPayType(PayEntity.PayType.UNION_PAY);
        payEntity.setStatus(PayEntity.Status.PAY_FAIL);
        EventBus.getDefault().post(payEntity);
        finish();
    }
}

/*
 * Payment outcome event that pairs a payment method with one of three result states.
 */
package com.renvaren.mob.utils.pay;

/**
 * 支付结果：支付方式和支付状态，通过 EventBus 发出
 */
public class PayEntity {
    private PayType payType;
    private Status status;

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * 支付方式
     */
    public enum PayType {
        ALI_PAY, Wx_PAY, UNION_PAY
    }

    /**
     * 支付状态：成功、失败、结果确认中
     */
    public enum Status {
        PAY_SUCCESS, PAY_FAIL, PAY_WAIT_CONFIRM
    }
}

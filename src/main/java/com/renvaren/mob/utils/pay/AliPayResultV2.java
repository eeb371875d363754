/*
 * Holds the status and result taken from the map returned by payV2.
 */
package com.renvaren.mob.utils.pay;

import java.util.Map;

/**
 * 支付宝支付结果（新接口 PayTask.payV2 返回的 Map）
 */
public class AliPayResultV2 {
    private String resultStatus;
    private String result;

    public AliPayResultV2(Map<String, String> rawResult) {
        // A missing key leaves its field null.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    /**
     * 9000 支付成功，8000 确认中，其他为失败
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}

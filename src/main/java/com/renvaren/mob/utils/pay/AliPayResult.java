/*
 * Parses the text result of an Alipay payment into its status and result parts. The constructor
 * reads both fields through getValue, which finds a key={...} section even when the value itself
 * contains semicolons or braces.
 */
package com.renvaren.mob.utils.pay;

/**
 * 支付宝支付结果（PayTask.pay 返回的字符串：resultStatus={...};result={...};memo={...}）
 */
public class AliPayResult {
    private static final String[] KEYS = {"resultStatus", "result", "memo"};

    private String resultStatus;
    private String result;

    public AliPayResult(String rawResult) {
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /**
     * 取 key={value} 中的 value；value 本身可含分号和花括号（result 是加签的订单串），
     * 到下一个 ";resultStatus={" / ";result={" / ";memo={" 或末尾的 "}" 为止
     */
    private static String getValue(String rawResult, String key) {
        String prefix = key + "={";
        // The first key may sit at the very start; any other key must follow ";", so a match
        // inside another value is skipped.
        int start = rawResult.startsWith(prefix) ? 0 : rawResult.indexOf(";" + prefix);
        if (start < 0) {
            return null;
        }
        start = rawResult.indexOf(prefix, start) + prefix.length();
        // With no following key boundary, the value ends at the last "}".
        int end = rawResult.lastIndexOf("}");
        for (String next : KEYS) {
            int index = rawResult.indexOf("};" + next + "={", start);
            // indexOf returns -1 or a position at or after start, so this keeps only boundaries
            // found before the current end.
            if (index >= start && index < end) {
                end = index;
            }
        }
        // For "resultStatus={9000};result={a;b};memo={ok}" and the key result: start is 28 and the
        // end moves from 41 to 31 at "};memo={", giving "a;b".
        return rawResult.substring(start, end);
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

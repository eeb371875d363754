/*
 * Wraps android.util.Base64 so that byte arrays encode to single-line text and decode back.
 */
package com.renvaren.base.utils.encryption;

/**
 * Base64编码，单行输出（不换行）
 */
public class Base64 {

    public static String encode(byte[] data) {
        // NO_WRAP leaves out the line breaks that DEFAULT would insert every 76 output characters.
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * 非法的Base64文本抛出 IllegalArgumentException
     */
    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}

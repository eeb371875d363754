/*
 * Holds shared constants: three string keys, each equal to its own constant name, and one integer
 * request code.
 */
package com.jaltarix.app.constant;

public class Constant {
    public static final String INTENT_KEY_TITLE = "INTENT_KEY_TITLE";
    public static final String SP_KEY_LOGIN_NAME = "SP_KEY_LOGIN_NAME";
    public static final String SP_KEY_LOGIN_PWD = "SP_KEY_LOGIN_PWD";
    public static final int INTENT_REQUST_CODE_ROOM_STATE_FILTER = 0x0a;

}

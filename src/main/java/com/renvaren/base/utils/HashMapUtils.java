/*
 * Null-tolerant lookups on a String-keyed map: getString turns a missing map or value into "" and
 * any other value into its string form, and getObject returns null for a missing map.
 */
package com.renvaren.base.utils;

import java.util.Map;

public class HashMapUtils {

    public static String getString(Map<String, Object> data, String key) {
        if (data == null)
            return "";
        Object ob = data.get(key);
        if (ob == null)
            return "";
        return "" + ob;
    }

    public static <T> T getObject(Map<String, T> data, String key){
        if (data == null)
            return null;
        return data.get(key);
    }
}

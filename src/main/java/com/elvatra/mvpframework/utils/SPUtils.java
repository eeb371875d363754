/*
 * Persists objects as JSON strings in the private SharedPreferences file "Info", using the Jackson
 * mapper from XJsonUtils. The preferences object and a single editor are cached in static fields
 * on first use, so every save goes through the same editor.
 */
package com.elvatra.mvpframework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.elvatra.mvpframework.X;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;

public class SPUtils {
    private static SharedPreferences usershared;
    private static Editor editor;

    public static final SharedPreferences getSharedPreferences() {
        if (usershared == null) {
            usershared = X.app().getSharedPreferences("Info", Context.MODE_PRIVATE);
        }
        return usershared;
    }

    public static final Editor getEditor() {
        if (editor == null)
            editor = getSharedPreferences().edit();
        return editor;
    }

    public static final boolean save(String key, Object object) {
        Editor editor = getEditor();
        if (object == null) {
            // A null object is stored as an empty string, so the key still exists. commit writes
            // synchronously.
            editor.putString(key, "").commit();
            return true;
        }
        try {
            editor.putString(key, XJsonUtils.getObjectMapper().writeValueAsString(object)).commit();
            return true;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // Returns false only when serialization fails, and nothing is written in that case.
        return false;
    }

    public static final <T> T read(String key, Class<T> tClass) {
        String str = getSharedPreferences().getString(key, null);
        // A missing key returns null without touching the mapper. A parse failure is printed and
        // also returns null.
        if (str == null)
            return null;
        try {
            return XJsonUtils.getObjectMapper().readValue(str, tClass);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}

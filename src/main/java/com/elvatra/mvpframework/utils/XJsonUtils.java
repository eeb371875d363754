/*
 * Converts int arrays to org.json arrays and provides one lazily built Jackson ObjectMapper, tuned
 * for lenient input, which SPUtils uses for its JSON storage.
 */
package com.elvatra.mvpframework.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import org.json.JSONArray;

public class XJsonUtils {
    public static JSONArray toJSONArray(int[] array) {
        // Null in gives null out, and an empty array gives an empty JSONArray.
        if (array == null)
            return null;
        JSONArray jsonarray = new JSONArray();
        for (int i = 0; i < array.length; i++) {
            jsonarray.put(array[i]);
        }
        return jsonarray;
    }

    private static ObjectMapper objectMapper;

    public static ObjectMapper getObjectMapper() {
        // Built on the first call, and later calls reuse the configured instance.
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
            // An unresolvable polymorphic type id fails instead of quietly becoming null.
            objectMapper.configure(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE, true);
            // With these settings unknown JSON fields are ignored (set twice below), "" and []
            // read as null for object types, and a lone value is wrapped as a one-element array.
            // For example, "a" reads as ["a"] for a List<String>.
            objectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            objectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT, true);
            objectMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
            // A bean with no serializable properties is written as {} instead of throwing.
            objectMapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            objectMapper.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);
        }
        return objectMapper;
    }
}

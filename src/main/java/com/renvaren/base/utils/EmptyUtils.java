/*
 * Null-or-empty checks for collections and arrays, added to the string checks this class inherits
 * from MyString.
 */
package com.renvaren.base.utils;

import java.util.Collection;

/**
 * 判空工具：字符串的判断继承自 MyString，这里补充集合和数组
 */
public class EmptyUtils extends MyString {

    public static boolean isEmpty(Collection<?> collection) {
        // A null collection counts as empty, so callers need no separate null check first.
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}

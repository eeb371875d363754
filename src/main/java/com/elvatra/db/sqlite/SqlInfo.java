/*
 * Holds one SQL string and its positional bind values. SqlInfoBuilder and TableEntity build it,
 * and DbManagerImpl reads the values either as objects or as strings.
 */
package com.elvatra.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条 SQL 语句及其绑定参数（按 ? 的顺序）
 */
public final class SqlInfo {
    private final String sql;
    private final List<Object> bindArgs = new ArrayList<>();

    public SqlInfo(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }

    /**
     * Values must be added in the same order as their ? marks in the SQL.
     */
    public void addBindArg(Object value) {
        bindArgs.add(value);
    }

    public Object[] getBindArgs() {
        // toArray makes a new array on each call, so changing it leaves the stored list untouched.
        return bindArgs.toArray();
    }

    /**
     * For rawQuery, which takes its arguments as strings. A null stays null.
     */
    public String[] getBindArgsAsStrings() {
        String[] strings = new String[bindArgs.size()];
        for (int i = 0; i < strings.length; i++) {
            Object value = bindArgs.get(i);
            // For example, 42L becomes "42".
            strings[i] = value == null ? null : value.toString();
        }
        return strings;
    }
}

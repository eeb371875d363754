/*
 * Per-column translation between a Cursor cell and a field value, plus the SQLite type used when
 * the table is created.
 */
package com.elvatra.db.converter;

import android.database.Cursor;

import com.elvatra.db.sqlite.ColumnDbType;

/**
 * 字段值与数据库值之间的转换
 */
public interface ColumnConverter<T> {

    T getFieldValue(Cursor cursor, int index);

    Object fieldValue2DbValue(T fieldValue);

    ColumnDbType getColumnDbType();
}

/*
 * Maps Long and long fields to INTEGER columns and stores their values unchanged.
 */
package com.elvatra.db.converter;

import android.database.Cursor;

import com.elvatra.db.sqlite.ColumnDbType;

/**
 * Long列转换
 */
public class LongColumnConverter implements ColumnConverter<Long> {

    @Override
    public Long getFieldValue(Cursor cursor, int index) {
        // isNull is checked first so that a NULL cell comes back as null rather than as a number.
        // Setting that null on a primitive long field then fails in ColumnEntity.
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    @Override
    public Object fieldValue2DbValue(Long fieldValue) {
        return fieldValue;
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}

/*
 * Maps String fields to TEXT columns and stores their values unchanged.
 */
package com.elvatra.db.converter;

import android.database.Cursor;

import com.elvatra.db.sqlite.ColumnDbType;

/**
 * String列转换
 */
public class StringColumnConverter implements ColumnConverter<String> {

    @Override
    public String getFieldValue(Cursor cursor, int index) {
        // A NULL cell comes back as null, so it stays distinct from an empty string.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public Object fieldValue2DbValue(String fieldValue) {
        return fieldValue;
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.TEXT;
    }
}

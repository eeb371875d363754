package com.elvatra.db.converter;

import com.elvatra.db.DbException;

/**
 * 按字段类型取列转换器
 */
public final class ColumnConverterFactory {

    private ColumnConverterFactory() {
    }

    /**
     * Primitive and boxed types share one converter. A field of any other type cannot be stored.
     */
    public static ColumnConverter getColumnConverter(Class<?> fieldType) throws DbException {
        if (fieldType == String.class) {
            return new StringColumnConverter();
        } else if (fieldType == long.class || fieldType == Long.class) {
            return new LongColumnConverter();
        } else if (fieldType == boolean.class || fieldType == Boolean.class) {
            return new BooleanColumnConverter();
        }
        throw new DbException("not support column type: " + fieldType.getName());
    }
}

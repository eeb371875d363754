/*
 * SQLite column types a converter can declare. toString gives the keyword that SqlInfoBuilder puts
 * into CREATE TABLE.
 */
package com.elvatra.db.sqlite;

/**
 * 列在 SQLite 中的类型
 */
public enum ColumnDbType {
    INTEGER("INTEGER"), TEXT("TEXT");

    private final String value;

    ColumnDbType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}

/*
 * Runtime field annotation that names the column a field maps to and marks the primary key.
 * TableEntity reads it by reflection.
 */
package com.elvatra.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的列；isId 为 true 的列是主键（每个实体一个）
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    boolean isId() default false;
}

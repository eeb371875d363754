/*
 * Marks a class with the layout resource it inflates; RUNTIME retention keeps the value readable
 * by reflection while the app runs.
 */
package com.elvatra.mvpframework.utils;

import androidx.annotation.LayoutRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 界面布局注解：XBaseActivity/XBaseFragment 运行时读取，代替 getLayout()/getContentView()
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface YContentView {

    @LayoutRes int value();
}

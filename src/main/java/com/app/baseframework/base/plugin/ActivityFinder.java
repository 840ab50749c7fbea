/*
 * Class-level annotation read at runtime by ViewInjectUtils: value is the layout id to use as
 * content, and ismvvm selects data binding instead of setContentView.
 */
package com.app.baseframework.base.plugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于给Activity赋值ContentView，如果是mvvm模式
 * 则使用DataBindingUtil.setContentView
 * 然后把结果赋值给dataBindHandler
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityFinder {
    int value();

    boolean ismvvm() default false;
}

package com.app.baseframework.base.plugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 使用注解进行view的赋值
 * 非mvvm 将在 setContentView以后进行赋值
 * mvvm 将在DataBindingUtil.setContentView以后赋值
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewFinder {
    /**
     * view的id
     *
     * @return
     */
    int value();

    /**
     * 是否给view设置监听，要求在实体类中实现相应的监听类
     *
     * @return
     */
    boolean value2() default false;
}

/*
 * Runtime-retained class annotation holding one layout resource id, which defaults to 0, for code
 * that reads it by reflection.
 */
package com.telreno.snail.annotation;

import android.support.annotation.LayoutRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在类上，指定其使用的布局资源
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
    @LayoutRes
    int value() default 0;
}

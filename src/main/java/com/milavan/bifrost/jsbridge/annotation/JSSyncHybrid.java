/*
 * Marks a module method registered as sync hybrid; it wins when a method also carries the async
 * marker.
 */
package com.milavan.bifrost.jsbridge.annotation;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Keep
public @interface JSSyncHybrid {
    String[] supportEventNames() default {};
}

package com.quanoto.annotation.page;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the tracking page of a screen (activity or fragment). The screen's base class reads it at
 * run time; value holds the page name(s), name and pageName are the other spellings of it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageName {
    String[] value() default {};

    String name() default "";

    String pageName() default "";
}

package com.taobao.tixel.api.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Represents an rectangle in the array coordinate space.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ArrayRect {
}

/*
 * Marker annotation, dropped at compile time, that tags face shaper parameter sets.
 */
package com.taobao.tixel.api.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface FaceShaperParameterSet {
}

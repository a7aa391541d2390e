/*
 * Marker annotation with no members that exists only in source and appears in Javadoc.
 */
package com.taobao.tixel.stage;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface CompositorPolicySet {
}

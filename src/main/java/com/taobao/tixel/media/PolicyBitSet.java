/*
 * Source-retained marker annotation with no members, placed on int values.
 */
package com.taobao.tixel.media;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface PolicyBitSet {
}

/*
 * Empty marker annotation kept only in source and dropped at compile time.
 */
package com.taobao.tixel.api.graphics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Orientation
{
}

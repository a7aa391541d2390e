package com.taobao.tixel.android.graphics.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The layout of Bitmap Info:
 * index | name
 *   0     width
 *   1     height
 *   2     stride
 *   3     format
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface BitmapInfo {
}

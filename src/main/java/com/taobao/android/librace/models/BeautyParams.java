package com.taobao.android.librace.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 美颜参数
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BeautyParams {
}

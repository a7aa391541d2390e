/*
 * Declares an element-less annotation that the compiler discards, since its retention is SOURCE.
 */
package com.taobao.drabelor.business.music;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IMusicUiStyle {
}

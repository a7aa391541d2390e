/*
 * Marker annotation that is kept only in source and declares no members.
 */
package com.taobao.taopai.publish;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UploaderError {
}

/*
 * Marker annotation with no members, kept in source only and dropped from class files.
 */
package com.taobao.taopai.dlc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DownloadableContentType {
}

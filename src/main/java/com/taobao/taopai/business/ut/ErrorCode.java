/*
 * Annotation type declared without members, retention or target settings.
 */
package com.taobao.taopai.business.ut;

public @interface ErrorCode {
}

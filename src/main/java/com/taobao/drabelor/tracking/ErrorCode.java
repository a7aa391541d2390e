/*
 * Declares an annotation with no members; with no @Retention it defaults to class retention.
 */
package com.taobao.drabelor.tracking;

public @interface ErrorCode {}

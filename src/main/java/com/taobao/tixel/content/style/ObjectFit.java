/*
 * Marker annotation for int values that describe object fit.
 */
package com.taobao.tixel.content.style;

public @interface ObjectFit {
}

/*
 * An empty final class with no fields or methods.
 */
package com.taobao.tixel.tracking.android;

public final class ReservedGamma {
}

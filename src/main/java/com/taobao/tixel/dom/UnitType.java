/*
 * Marker annotation for int values that name a unit type.
 */
package com.taobao.tixel.dom;

public @interface UnitType {
}

package com.taobao.tixel.dom;

/**
 * DrawingDocument property id.
 */
public @interface PropertyId {
}

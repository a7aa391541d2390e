/*
 * Marker annotation for the int kind given to AbstractDrawing2D.
 */
package com.taobao.tixel.dom.impl.graphics;

public @interface KindOfDrawing2D {}

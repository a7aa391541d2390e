/*
 * Paint whose color is a single int.
 */
package com.taobao.tixel.dom.graphics;

import com.taobao.tixel.dom.v1.canvas.Paint2D;

public interface SolidColor extends Paint2D {

    int getColor();
}

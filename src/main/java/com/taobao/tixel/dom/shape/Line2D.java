package com.taobao.tixel.dom.shape;

import com.taobao.tixel.dom.v1.canvas.Shape2D;

/**
 * A line from the drawing's position to (toX, toY).
 */
public interface Line2D extends Shape2D {

    float getToX();

    float getToY();
}

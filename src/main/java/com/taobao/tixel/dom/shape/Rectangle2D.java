package com.taobao.tixel.dom.shape;

import com.taobao.tixel.dom.v1.canvas.Shape2D;

/**
 * A rectangle of the drawing's size, with rounded corners of the given radius.
 */
public interface Rectangle2D extends Shape2D {

    float getCornerRadius();
}

package com.taobao.tixel.dom.shape;

import com.taobao.tixel.dom.v1.canvas.Shape2D;

/**
 * A circle of the given radius around the drawing's position.
 */
public interface Circle2D extends Shape2D {

    float getRadius();
}

package com.taobao.tixel.dom.graphics;

/**
 * A drawing whose children are drawings, placed and faded together.
 */
public interface DrawingGroup2D extends Drawing2D {
}

package com.taobao.tixel.dom.graphics;

import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.Reference;

/**
 * Position, size, anchor and alpha of a 2D drawing. The mask is returned as a Reference.
 */
public interface Drawing2D extends Element {

    /**
     * Returns the drawing alpha.
     *
     * @return the alpha blending value
     */
    float getAlpha();

    float getAnchorPointX();
    float getAnchorPointY();

    float getHeight();

    Reference<? extends Drawing2D> getMask();

    float getWidth();
    float getX();
    float getY();
}

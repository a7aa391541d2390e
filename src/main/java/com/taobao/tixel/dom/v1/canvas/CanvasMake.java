/*
 * Factory contract for canvas paints and for paths built from timed points.
 */
package com.taobao.tixel.dom.v1.canvas;

public interface CanvasMake
{
    Paint2D createBackdropMosaic();

    Paint2D createSolidColor(int color);

    Path2D fromTimedPointArrayToPath2D(final float[] timedPoints);
}

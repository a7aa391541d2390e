/*
 * Factory for the canvas objects that the CanvasMake interface exposes; each method wraps its
 * argument in a new concrete paint or path and holds no state.
 */
package com.taobao.tixel.dom.nle.impl.canvas;

import com.taobao.tixel.dom.v1.canvas.CanvasMake;
import com.taobao.tixel.dom.v1.canvas.Paint2D;
import com.taobao.tixel.dom.v1.canvas.Path2D;

public class DefaultCanvasMake implements CanvasMake {
  @Override
  public DefaultSolidColor createSolidColor(int color) {
    return new DefaultSolidColor(color);
  }

  @Override
  public Paint2D createBackdropMosaic() {
    return new BackdropMosaic();
  }

  /**
   * The array is stored by reference, so later edits by the caller show in the path.
   */
  @Override
  public Path2D fromTimedPointArrayToPath2D(float[] timedPointArray) {
    return new TimedPointPath2D(timedPointArray);
  }
}

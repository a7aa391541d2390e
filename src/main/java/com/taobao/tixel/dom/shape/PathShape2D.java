/*
 * Shape whose outline is given by a Path2D.
 */
package com.taobao.tixel.dom.shape;

import com.taobao.tixel.dom.v1.canvas.Path2D;
import com.taobao.tixel.dom.v1.canvas.Shape2D;

public interface PathShape2D extends Shape2D {
  Path2D getPath();
}

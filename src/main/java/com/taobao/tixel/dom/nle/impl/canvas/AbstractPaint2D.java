/*
 * Abstract base for serializable 2D paints; fastjson is pointed to its solid-color and
 * backdrop-mosaic subclasses.
 */
package com.taobao.tixel.dom.nle.impl.canvas;

import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.tixel.dom.v1.canvas.Paint2D;

import java.io.Serializable;

@JSONType(
    seeAlso = {
        DefaultSolidColor.class,
        BackdropMosaic.class,
    }
)
public abstract class AbstractPaint2D implements Paint2D, Serializable {

  // Ignores its argument, so a "type" property can be set without changing any state; being final,
  // subclasses keep it that way.
  public final void setType(String type) {
  }
}

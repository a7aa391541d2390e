/*
 * Abstract base for serializable 2D paths; fastjson is pointed to the timed-point subclass.
 */
package com.taobao.tixel.dom.nle.impl.canvas;

import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.tixel.dom.v1.canvas.Path2D;

import java.io.Serializable;

@JSONType(
    seeAlso = {
        TimedPointPath2D.class,
    }
)
public abstract class AbstractPath implements Serializable, Path2D {
  @Override
  public <T> T getObjectProperty(int id) {
    // The base path answers null for every property id; subclasses check their own ids first and
    // fall back here.
    return null;
  }

  // Accepts and discards a "type" value; final so no subclass can change this.
  public final void setType(String type) {
  }
}

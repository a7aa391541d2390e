/*
 * Paint that is a single color, kept as an int. It is written with its class name under the type
 * name "solidColor" and read back through the annotated constructor.
 */
package com.taobao.tixel.dom.nle.impl.canvas;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.graphics.SolidColor;

@JSONType(
    typeName = "solidColor",
    serialzeFeatures = SerializerFeature.WriteClassName
)
public class DefaultSolidColor extends AbstractPaint2D implements SolidColor {
  /**
   * Immutable once built; the value is passed through exactly as given, with no checks.
   */
  private final int color;

  /**
   * Needed by fastjson because there is no no-argument constructor and no setter.
   */
  @JSONCreator
  public DefaultSolidColor(@JSONField(name = "color") int color) {
    this.color = color;
  }

  @Override
  public int getColor() {
    return color;
  }
}

/*
 * Paint that stands for a mosaic of the backdrop, defined only by an integer mosaic type. It is
 * written with its class name under the type name "backdrop_mosaic" and read back through the
 * annotated constructor.
 */
package com.taobao.tixel.dom.nle.impl.canvas;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;

@JSONType(
    typeName = "backdrop_mosaic",
    serialzeFeatures = SerializerFeature.WriteClassName
)
public class BackdropMosaic extends AbstractPaint2D {
  private final int mosaicType;

  /**
   * The no-argument constructor gives mosaic type 0.
   */
  public BackdropMosaic() {
    this(0);
  }

  /**
   * fastjson builds the object through this constructor from the "mosaicType" field, because the
   * field is final and has no setter.
   */
  @JSONCreator
  public BackdropMosaic(@JSONField(name = "mosaicType") int mosaicType) {
    this.mosaicType = mosaicType;
  }

  public int getMosaicType() {
    return mosaicType;
  }
}

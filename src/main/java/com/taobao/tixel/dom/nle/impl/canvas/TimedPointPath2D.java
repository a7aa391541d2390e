/*
 * Path defined by one flat float array of timed points, tagged "timePointPath" in JSON. The array
 * can be read through the getter, or through the generic property lookup under id 256.
 */
package com.taobao.tixel.dom.nle.impl.canvas;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;

@JSONType(
    typeName = "timePointPath",
    serialzeFeatures = SerializerFeature.WriteClassName
)
public class TimedPointPath2D extends AbstractPath {
  /**
   * The array passed in, neither copied nor validated; it may be null.
   */
  private final float[] points;

  @JSONCreator
  public TimedPointPath2D(@JSONField(name = "timedPointArray") float[] points) {
    this.points = points;
  }

  /**
   * Id 256 returns the point array, cast to whatever T the caller expects, so a wrong T fails only
   * at the caller. Any other id falls back to the base, which returns null.
   */
  @Override
  public <T> T getObjectProperty(int id) {
    switch (id) {
      // timed point array
      case 256:
        return (T) points;
    }
    return super.getObjectProperty(id);
  }

  /**
   * Its name matches the constructor's "timedPointArray" field, so the array survives a round trip
   * through JSON.
   */
  public float[] getTimedPointArray() {
    return points;
  }
}

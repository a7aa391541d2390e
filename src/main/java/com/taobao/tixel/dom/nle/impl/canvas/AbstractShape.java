/*
 * Base for drawable shapes that adds fill paint, stroke paint and stroke width to the drawing
 * state kept by its superclass. Values arrive by two routes: the numeric property setters, used by
 * generic callers, and the named getters and setters that fastjson uses for serialization. Both
 * routes write the same three fields. The seeAlso list lets fastjson resolve a shape to its
 * rectangle, circle, text, line or path subclass.
 */
package com.taobao.tixel.dom.nle.impl.canvas;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.impl.graphics.KindOfDrawing2D;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultPathShape2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;
import com.taobao.tixel.dom.v1.canvas.Shape2D;

@JSONType(
    seeAlso = {
        DefaultRectangle2D.class,
        DefaultCircle2D.class,
        DefaultText2D.class,
        DefaultLine2D.class,
        DefaultPathShape2D.class
    }
)
public abstract class AbstractShape extends AbstractDrawing2D implements Shape2D {
  // Null until set; no default paint is created.
  private AbstractPaint2D fillPaint;
  private AbstractPaint2D strokePaint;
  // Starts at 0 until a value is set.
  private float strokeWidth;

  public AbstractShape(@KindOfDrawing2D int type) {
    super(type);
  }

  // Only id 4 is handled here. Any other id goes to the superclass, and its result is returned
  // unchanged.
  @Override
  public boolean setFloatProperty(int id, float value) {
    switch (id) {
      // stroke width
      case 4:
        this.strokeWidth = value;
        return true;
    }
    return super.setFloatProperty(id, value);
  }

  // Id 1 sets the stroke paint and id 2 the fill paint; other ids go to the superclass. A value
  // that is not an AbstractPaint2D throws ClassCastException. Null passes the cast and clears the
  // paint.
  @Override
  public boolean setObjectProperty(int id, Object value) {
    switch (id) {
      // stroke paint
      case 1:
        this.strokePaint = (AbstractPaint2D) value;
        return true;
      // fill paint
      case 2:
        this.fillPaint = (AbstractPaint2D) value;
        return true;
    }
    return super.setObjectProperty(id, value);
  }

  // Copy constructor: both copies end up sharing the same paint objects, so a change made through
  // one paint reference shows in the other shape.
  public AbstractShape(AbstractShape other) {
    super(other);
    this.fillPaint = other.fillPaint;
    this.strokePaint = other.strokePaint;
    this.strokeWidth = other.strokeWidth;
  }

  @Override
  @JSONField(name = "fillPaint")
  public AbstractPaint2D getFillPaint() {
    return fillPaint;
  }

  @Override
  @JSONField(name = "strokePaint")
  public AbstractPaint2D getStrokePaint() {
    return strokePaint;
  }

  @Override
  @JSONField(name = "strokeWidth")
  public float getStrokeWidth() {
    return strokeWidth;
  }

  // The JSON names match the getters so that a serialized shape can be read back.
  @JSONField(name = "fillPaint")
  public void setFillPaint(AbstractPaint2D fillPaint) {
    this.fillPaint = fillPaint;
  }

  @JSONField(name = "strokePaint")
  public void setStrokePaint(AbstractPaint2D strokePaint) {
    this.strokePaint = strokePaint;
  }

  @JSONField(name = "strokeWidth")
  public void setStrokeWidth(float strokeWidth) {
    this.strokeWidth = strokeWidth;
  }
}

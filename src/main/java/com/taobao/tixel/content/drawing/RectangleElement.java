/*
 * Rectangle element wrapping a DefaultRectangle2D and serialized with type name rect, adding a
 * corner radius to the shared shape properties.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;

@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = "rect")
public class RectangleElement extends ShapeElement<DefaultRectangle2D> {

    public RectangleElement() {
        this(new DefaultRectangle2D());
    }

    public RectangleElement(DefaultRectangle2D delegate) {
        super(delegate);
    }

    @Override
    public void acceptElementVisitor(ElementVisitor visitor) {
        visitor.visitRectangleElement(this);
    }

    public float getCornerRadius() {
        return target.getCornerRadius();
    }

    /**
     * set radius for rounded corners.
     */
    public void setCornerRadius(float radius) {
        // Unlike most setters here, this calls a typed setter on the target rather than writing a
        // property id.
        target.setCornerRadius(radius);
    }
}

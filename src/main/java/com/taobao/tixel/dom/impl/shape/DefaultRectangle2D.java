/*
 * Rectangle shape that adds a corner radius to the AbstractShape state. The copy constructor
 * carries the radius over, and fastjson handles it through the plain getter and setter pair under
 * the "rect" type name.
 */
package com.taobao.tixel.dom.impl.shape;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.shape.Rectangle2D;

@JSONType(typeName = "rect", serialzeFeatures = {SerializerFeature.WriteClassName})
public class DefaultRectangle2D extends AbstractShape implements Rectangle2D {
    public DefaultRectangle2D() {
        super(4);
    }

    public DefaultRectangle2D(DefaultRectangle2D other) {
        super(other);
        this.cornerRadius = other.cornerRadius;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    private float cornerRadius;
}

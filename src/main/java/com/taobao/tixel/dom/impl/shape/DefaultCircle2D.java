/*
 * Shape node for a circle that adds only a radius to the shared AbstractShape state. fastjson
 * writes it with the "circle" type name and its class name, so a written circle decodes back into
 * this class.
 */
package com.taobao.tixel.dom.impl.shape;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.shape.Circle2D;

@JSONType(typeName = "circle", serialzeFeatures = {SerializerFeature.WriteClassName})
public class DefaultCircle2D extends AbstractShape implements Circle2D {
    public DefaultCircle2D() {
        super(5);
    }

    public DefaultCircle2D(DefaultCircle2D other) {
        super(other);
        this.radius = other.radius;
    }

    @Override
    public final float getRadius() {
        return radius;
    }

    @JSONField(name = "radius")
    public final void setRadius(float radius) {
        this.radius = radius;
    }

    private float radius;
}

/*
 * Line shape whose end point is held as toX and toY, each paired with a unit code that getProperty
 * reports alongside the value. Coordinates can be written through setFloatProperty with ids 17 and
 * 18 or through the fastjson setters. Neither route touches the units, so they keep their initial
 * value unless the copy constructor brings others over. Every other id is passed to AbstractShape.
 */
package com.taobao.tixel.dom.impl.shape;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.shape.Line2D;
import com.taobao.tixel.dom.value.UnitFloat;

@JSONType(typeName = "line", serialzeFeatures = {SerializerFeature.WriteClassName})
public class DefaultLine2D extends AbstractShape implements Line2D {
    public DefaultLine2D() {
        super(6);
    }

    @Override
    public boolean getProperty(int propertyId, UnitFloat outValue) {
        switch (propertyId) {
            case 17:
                outValue.value = toX;
                outValue.type = toXUnit;
                return true;
            case 18:
                outValue.value = toY;
                outValue.type = toYUnit;
                return true;
            default:
                return super.getProperty(propertyId, outValue);
        }
    }

    @Override
    public boolean setFloatProperty(int propertyId, float value) {
        switch (propertyId) {
            case 17:
                toX = value;
                return true;
            case 18:
                toY = value;
                return true;
            default:
                return super.setFloatProperty(propertyId, value);
        }
    }

    public DefaultLine2D(DefaultLine2D other) {
        super(other);
        this.toX = other.toX;
        this.toXUnit = other.toXUnit;
        this.toY = other.toY;
        this.toYUnit = other.toYUnit;
    }

    @Override
    public final float getToX() {
        return toX;
    }

    @Override
    public final float getToY() {
        return toY;
    }

    @JSONField(name = "toX")
    public final void setToX(float toX) {
        this.toX = toX;
    }

    @JSONField(name = "toY")
    public final void setToY(float toY) {
        this.toY = toY;
    }

    private float toX;
    private float toY;
    // Both units start at 1, and nothing in this class changes them except the copy constructor.
    private int toXUnit = 1;
    private int toYUnit = 1;
}

/*
 * Base for 2D drawings: it keeps position with units, anchor point, size, rotation, scale, alpha,
 * an optional mask and keyframe animations. Values arrive in two ways. Numeric property ids come
 * through the set*Property hooks, each returning true once handled and passing other ids to the
 * superclass. Named JSON fields come through the annotated setters when fastjson builds the
 * object. Because a drawing is also its own Reference, it can be stored wherever a mask reference
 * is expected.
 */
package com.taobao.tixel.dom.impl.graphics;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.content.drawing.Animation;
import com.taobao.tixel.dom.Reference;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.impl.AbstractElement;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.value.UnitFloat;

/**
 * WriteClassName makes the output record each object's concrete type, and seeAlso lists the
 * subclasses fastjson may pick when reading a drawing back.
 */
@JSONType(seeAlso = {
    AbstractShape.class,
    DefaultDrawingGroup2D.class,
}, serialzeFeatures = SerializerFeature.WriteClassName)
public abstract class AbstractDrawing2D extends AbstractElement
    implements Drawing2D, Reference<AbstractDrawing2D> {

    // Fixed by the subclass constructor and kept out of JSON output, so it never comes from the
    // data.
    @JSONField(serialize = false)
    @KindOfDrawing2D
    public final int kind;

    // Each coordinate pairs a value with a unit code; only setUnitFloatProperty changes the unit,
    // so setX, setY and setFloatProperty keep whatever unit was there before.
    private float x;
    private int xUnit;
    private float y;
    private int yUnit;

    private float anchorPointX = 0;
    private float anchorPointY = 0;

    private float width;
    private float height;
    private float rotation = 0;
    private float scale;

    private float alpha = 1;

    private Reference<? extends AbstractDrawing2D> mask;
    private Animation[] animation;

    public AbstractDrawing2D(@KindOfDrawing2D int kind) {
        this.kind = kind;
    }

    @Override
    public boolean getProperty(int type, UnitFloat value) {
        switch (type) {
            case 6: {
                value.value = this.x;
                value.type = this.xUnit;
                break;
            }
            case 7: {
                value.value = this.y;
                value.type = this.yUnit;
                break;
            }
            default:
                return super.getProperty(type, value);
        }
        return true;
    }

    @Override
    public boolean setFloatProperty(int type, float value) {
        switch (type) {
            case 21:
                this.alpha = value;
                break;
            case 6:
                this.x = value;
                break;
            case 7:
                this.y = value;
                break;
            case 35:
                this.anchorPointX = value;
                break;
            case 36:
                this.anchorPointY = value;
                break;
            case 8:
                this.width = value;
                break;
            case 9:
                this.height = value;
                break;
            default:
                return super.setFloatProperty(type, value);
        }
        return true;
    }

    @Override
    public boolean setUnitFloatProperty(int type, float value, int unit) {
        switch (type) {
            case 6:
                this.x = value;
                this.xUnit = unit;
                break;
            case 7:
                this.y = value;
                this.yUnit = unit;
                break;
            default:
                return super.setUnitFloatProperty(type, value, unit);
        }
        return true;
    }

    @Override
    public boolean setObjectProperty(int type, Object value) {
        switch (type) {
            case 19:
                //noinspection unchecked
                this.mask = (Reference<? extends AbstractDrawing2D>) value;
                break;
            default:
                return super.setObjectProperty(type, value);
        }
        return true;
    }

    // Copies kind, geometry, alpha and animation values; the animation array itself is shared with
    // the source, not cloned.
    public AbstractDrawing2D(AbstractDrawing2D that) {
        super();
        this.kind = that.kind;
        this.x = that.x;
        this.xUnit = that.xUnit;
        this.y = that.y;
        this.yUnit = that.yUnit;
        this.anchorPointX = that.anchorPointX;
        this.anchorPointY = that.anchorPointY;
        this.width = that.width;
        this.height = that.height;
        this.rotation = that.rotation;
        this.scale = that.scale;
        this.alpha = that.alpha;
        this.animation = that.animation;
    }

    @JSONField(serialize = false)
    @Override
    public AbstractDrawing2D get() {
        return this;
    }

    @Override
    public final float getAlpha() {
        return alpha;
    }

    @Override
    public float getAnchorPointX() {
        return anchorPointX;
    }

    @Override
    public float getAnchorPointY() {
        return anchorPointY;
    }

    public @JSONField(name = "animation")
    Animation[] getAnimation() {
        return animation;
    }

    @Override
    public final float getHeight() {
        return this.height;
    }

    @Override
    public Reference<? extends AbstractDrawing2D> getMask() {
        return this.mask;
    }

    public final float getRotation() {
        return rotation;
    }

    public final float getScale() {
        return scale;
    }

    @Override
    public final float getWidth() {
        return this.width;
    }

    @Override
    public final float getX() {
        return x;
    }

    @Override
    public final float getY() {
        return y;
    }

    @JSONField(name = "alpha")
    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    // Gives a "type" key in incoming data a setter to land on, so the key is consumed and dropped.
    public final void setType(String type) {
        // the type field is ignored
    }

    @JSONField(name = "animation")
    public void setAnimation(Animation[] animation) {
        this.animation = animation;
    }

    @JSONField(name = "height")
    public void setHeight(float value) {
        this.height = value;
    }

    @JSONField(name = "mask")
    public void setMask(AbstractDrawing2D value) {
        // Stores the drawing itself as the reference, which works because every drawing implements
        // Reference.
        this.mask = value;
    }

    @JSONField(name = "rotation")
    public final void setRotation(float rotation) {
        this.rotation = rotation;
    }

    @JSONField(name = "scale")
    public final void setScale(float value) {
        this.scale = value;
    }

    @JSONField(name = "width")
    public void setWidth(float width) {
        this.width = width;
    }

    @JSONField(name = "x")
    public final void setX(float x) {
        this.x = x;
    }

    @JSONField(name = "y")
    public final void setY(float y) {
        this.y = y;
    }

}

/*
 * Holds the geometry of a visual track as plain floats: size, position, pivot and rotation. Each
 * value can be written in two ways. fastjson writes it through the setter tagged with @JSONField,
 * and callers can write it through setFloatProperty by numeric property id. Ids that this class
 * does not own go on to AbstractTrack. The getters read the same fields, so a value written either
 * way reads back the same.
 */
package com.taobao.tixel.dom.impl.nle;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.PropertyId;
import com.taobao.tixel.dom.nle.VisualTrack;
import com.taobao.tixel.dom.nle.impl.AbstractTrack;

public abstract class AbstractVisualTrack extends AbstractTrack implements VisualTrack
{
    static {
        ReportUtil.addClassCallTime(-923078601);
        ReportUtil.addClassCallTime(-1608144002);
    }

    @Override
    public final float getWidth()
    {
        return width;
    }

    @JSONField(name = "width")
    public final void setWidth(float width)
    {
        this.width = width;
    }

    @Override
    public final float getHeight()
    {
        return height;
    }

    @JSONField(name = "height")
    public final void setHeight(float height)
    {
        this.height = height;
    }

    /**
     * These backing fields stay 0 until a setter or setFloatProperty writes them.
     */
    private float width;
    private float height;

    @Override
    public final float getPositionX()
    {
        return positionX;
    }

    @JSONField(name = "positionX")
    public void setPositionX(float positionX)
    {
        this.positionX = positionX;
    }

    @Override
    public float getPositionY()
    {
        return positionY;
    }

    @JSONField(name = "positionY")
    public final void setPositionY(float positionY)
    {
        this.positionY = positionY;
    }

    private float positionX;
    private float positionY;

    @Override
    public final float getPivotX()
    {
        return pivotX;
    }

    @JSONField(name = "pivotX")
    public void setPivotX(float pivotX)
    {
        this.pivotX = pivotX;
    }

    @Override
    public final float getPivotY()
    {
        return pivotY;
    }

    @JSONField(name = "pivotY")
    public void setPivotY(float pivotY)
    {
        this.pivotY = pivotY;
    }

    private float pivotX;
    private float pivotY;

    @Override
    public final float getRotation()
    {
        return rotation;
    }

    /**
     * Rotation is stored exactly as given, with no unit conversion or wrapping.
     */
    @JSONField(name = "rotation")
    public final void setRotation(float rotation)
    {
        this.rotation = rotation;
    }

    private float rotation;

    /**
     * Maps ids 8, 9, 30, 31, 32, 28 and 29 to width, height, positionX, positionY, rotation,
     * pivotX and pivotY. It returns true once one of these fields is written.
     */
    @Override
    public boolean setFloatProperty(@PropertyId int propertyId, float nv)
    {
        switch (propertyId) {
            case 8:
                width = nv;
                break;
            case 9:
                height = nv;
                break;
            case 30:
                positionX = nv;
                break;
            case 31:
                positionY = nv;
                break;
            case 32:
                rotation = nv;
                break;
            case 28:
                pivotX = nv;
                break;
            case 29:
                pivotY = nv;
                break;
            // Any other id goes to the superclass, and its return value tells the caller whether
            // the id was handled.
            default:
                return super.setFloatProperty(propertyId, nv);
        }
        return true;
    }
}

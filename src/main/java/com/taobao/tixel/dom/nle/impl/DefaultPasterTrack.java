/*
 * Describes a paster placed on the picture by a center point, a scale and a Z rotation, with its
 * image given as a source URI. It is written to JSON with the type name paster. setPasterUrl and
 * setCenterPoint route to setSourceUri and setPosition, so each pair of names sets the same field.
 */
package com.taobao.tixel.dom.nle.impl;

import android.graphics.Point;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.UnitType;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.value.UnitFloat;

@JSONType(serialzeFeatures = {SerializerFeature.WriteClassName}, typeName = "paster")
public class DefaultPasterTrack extends AbstractTrack implements PasterTrack {

    private String pasterUrl;
    // Reads 0 until setScale is called.
    private float scale;
    // Final and updated in place, so getRotationZ always returns the same object, and the JSON
    // output reads the rotation from it.
    private final UnitFloat rotationZ = new UnitFloat();
    private Point centerPoint;


    /**
     * 设置到画面的位置
     */
    @Override
    public void setPosition(Point point) {
        centerPoint = point;
    }


    @Override
    public Point getPosition() {
        return centerPoint;
    }

    /**
     * 设置旋转角度
     */
    public void setDegree(float rotation) {
        // Passes the angle on with unit type 3.
        setRotationZ(rotation, 3);
    }

    @Override
    public void setRotationZ(float value, @UnitType int type) {
        this.rotationZ.value = value;
        this.rotationZ.type = type;
    }

    public void setRotationZ(UnitFloat rotation) {
        // Updates the held instance through set instead of replacing it.
        this.rotationZ.set(rotation);
    }

    public UnitFloat getRotationZ() {
        return rotationZ;
    }

    // Left out of the JSON so that the rotation is written only through getRotationZ.
    @Override
    @JSONField(serialize = false)
    public float getRotationZValue() {
        return this.rotationZ.value;
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * 文件路径
     */
    @Override
    public void setSourceUri(String file) {
        pasterUrl = file;
    }

    @Override
    public String getSourceUri() {
        return pasterUrl;
    }

    public void setPasterUrl(String pasterUrl) {
        setSourceUri(pasterUrl);
    }

    public void setCenterPoint(Point centerPoint) {
        this.setPosition(centerPoint);
    }

}

/*
 * Holds an image track: the visual placement it inherits from AbstractVisualTrack, plus an
 * orientation, the current and original image paths, and an optional crop rectangle. It is written
 * to JSON with the type name image. The position and size setters that take a unit forward to the
 * unitless setters, so values are stored exactly as given whatever unit type is passed.
 */
package com.taobao.tixel.dom.nle.impl;

import android.graphics.RectF;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.UnitType;
import com.taobao.tixel.dom.impl.nle.AbstractVisualTrack;
import com.taobao.tixel.dom.v1.ImageTrack;

@JSONType(serialzeFeatures = {SerializerFeature.WriteClassName}, typeName = "image")
public class DefaultImageTrack extends AbstractVisualTrack implements ImageTrack {
    private int orientation = 0;
    private String originalPath;
    private String path;
    private RectF cropRect;

    @Override
    public void setPosition(float x, float y, @UnitType int type) {
        // The unit type is not kept; x and y reach the parent's setters unchanged.
        this.setPositionX(x);
        this.setPositionY(y);
    }

    @Override
    public void setPositionX(float v, @UnitType int unitType) {
        setPositionX(v);
    }

    @Override
    public void setPositionY(float v, @UnitType int unitType) {
        setPositionY(v);
    }

    @Override
    public void setWidth(float value, @UnitType int unitType) {
        setWidth(value);
    }

    @Override
    public void setHeight(float value, @UnitType int unitType) {
        setHeight(value);
    }

    @Override
    @JSONField(serialzeFeatures = {SerializerFeature.NotWriteDefaultValue})
    public int getOrientation() {
        return orientation;
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void setPath(String path) {
        // Kept separate from originalPath; nothing here keeps the two in step.
        this.path = path;
    }

    @Override
    public String getOriginalPath() {
        return originalPath;
    }

    @Override
    public void setOriginalPath(String path) {
        this.originalPath = path;
    }

    @Override
    public RectF getCropRect() {
        return cropRect;
    }

    @Override
    public void setCropRect(RectF cropRect) {
        // Stores the given RectF object itself, so later changes to that object also change the
        // crop.
        this.cropRect = cropRect;
    }
}

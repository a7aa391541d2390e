/*
 * Plain holder for a text element: the string, its color, its font size and typeface values, and
 * its left, top, right and bottom edge values. It is written to JSON with the type name text. The
 * edge setters take a unit type but store only the value, so each getter returns the number
 * exactly as it was passed.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.UnitType;
import com.taobao.tixel.dom.v1.TextTrack;

/**
 * simple text element.
 */
@JSONType(serialzeFeatures = {SerializerFeature.WriteClassName}, typeName = "text")
public class DefaultTextTrack extends AbstractTrack implements TextTrack {
    private String text;
    private int textColor;
    // The edges have no defaults of their own and read 0 until they are set.
    private float left;
    private float top;
    private float bottom;
    private float right;
    private float fontSize;
    private int typeface;

    @Override
    public float getBottomValue() {
        return bottom;
    }

    @Override
    public float getFontSize() {
        return fontSize;
    }

    @Override
    public float getLeftValue() {
        return left;
    }

    @Override
    public float getRightValue() {
        return right;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public float getTopValue() {
        return top;
    }

    @Override
    public int getTypeface() {
        return typeface;
    }

    @Override
    public void setBottom(float value, @UnitType int unitType) {
        // Only the value is kept: setBottom(0.5f, t) makes getBottomValue return 0.5 for any t.
        this.bottom = value;
    }

    @Override
    public void setFontSize(float value) {
        this.fontSize = value;
    }

    @Override
    public void setLeft(float value, @UnitType int unitType) {
        this.left = value;
    }

    @Override
    public void setRight(float value, @UnitType int unitType) {
        this.right = value;
    }

    @Override
    public void setText(String value) {
        this.text = value;
    }

    @Override
    public void setTextColor(int color) {
        this.textColor = color;
    }

    @Override
    public void setTop(float value, @UnitType int unitType) {
        this.top = value;
    }

    @Override
    public void setTypeface(int typeface) {
        this.typeface = typeface;
    }
}

/*
 * Text track with content, font size, color and typeface, placed by four edges. Each edge is set
 * with a unit type, but its getter returns only the number, without the unit.
 */
package com.taobao.tixel.dom.v1;

import com.taobao.tixel.dom.UnitType;

/**
 * 文字轨道
 */
public interface TextTrack extends Track {

    void setText(String text);

    String getText();

    void setFontSize(float size);

    float getFontSize();

    void setTextColor(int textColor);

    int getTextColor();

    void setTypeface(int typeface);

    int getTypeface();

    void setTop(float top, @UnitType int val);

    void setRight(float right, @UnitType int val);

    void setLeft(float left, @UnitType int val);

    void setBottom(float bottom, @UnitType int val);

    float getTopValue();

    float getBottomValue();

    float getLeftValue();

    float getRightValue();
}

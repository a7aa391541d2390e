/*
 * Paster track with a point position, a scale, a Z rotation set with a unit type, and a source
 * URI.
 */
package com.taobao.tixel.dom.v1;

import android.graphics.Point;

import com.taobao.tixel.dom.UnitType;

/**
 * 贴图
 */
public interface PasterTrack extends Track {

    void setPosition(Point point);

    Point getPosition();

    void setScale(float scale);

    float getScale();

    void setRotationZ(float degree, @UnitType int unitType);

    float getRotationZValue();

    void setSourceUri(String uri);

    String getSourceUri();

}

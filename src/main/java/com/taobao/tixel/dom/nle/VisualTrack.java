/*
 * Read-only view of a track's size, rotation, position and pivot values.
 */
package com.taobao.tixel.dom.nle;

public interface VisualTrack extends com.taobao.tixel.dom.v1.Track {
    float getWidth();

    float getHeight();

    float getRotation();

    float getPositionX();

    float getPositionY();

    float getPivotX();

    float getPivotY();
}

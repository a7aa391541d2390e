/*
 * Track for an editable material image, with an optional mask. Size, position, scale and follow
 * anchor are each set as two values and read back as a pair in an array. The track also holds a
 * rotation and a flag for whether it is in edit state.
 */
package com.taobao.tixel.dom.v1;

import java.io.File;

/**
 * 贴图轨道
 */
public interface EditableMaterialTrack extends Track {
    void setPath(String path);

    void setPath(File file);

    String getPath();

    void setMask(String path);

    String getMask();

    //contentWidth contentHeight
    void setSize(int width, int height);

    int[] getSize();

    void setPosition(float x, float y);

    //centerX centerY
    float[] getPosition();

    void setRotatio(float Rotation);

    float getRotation();

    //scaleX scaleY
    void setScale(float scaleX, float scaleY);

    float[] getScale();

    //followAnchorX followAnchorY
    void setFollowAnchor(float followAnchorX, float followAnchorY);

    float[] getFollowAnchor();

    void setIsEdit(boolean isEdit);

    boolean isEditState();

}

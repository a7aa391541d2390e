/*
 * Track for an editable material: a file path, an optional mask string, an edit flag, and
 * placement values for rotation, scale, position, size and a follow anchor. The placement values
 * are stored as separate fields but read and written in pairs. Each pair getter builds a fresh
 * array on every call, so callers cannot change the fields through it.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.EditableMaterialTrack;

import java.io.File;

@JSONType(
        typeName = "editableMaterial",
        serialzeFeatures = {SerializerFeature.WriteClassName}
)
public class DefaultEditableMaterialTrack extends AbstractTrack implements EditableMaterialTrack {
    private String path;
    // Every placement field starts at -1 rather than 0. rotation is also public, so it can be
    // written directly as well as through setRotatio.
    public float rotation = -1;

    private float scaleX = -1;
    private float scaleY = -1;
    private float positionX = -1;
    private float positionY = -1;
    private int width = -1;
    private int height = -1;
    private float followAnchorX = -1;
    private float followAnchorY = -1;
    private String mask;// mask图片信息
    private boolean isEdit;

    @Override
    public float[] getFollowAnchor() {
        return new float[]{followAnchorX, followAnchorY};
    }

    @Override
    public float[] getPosition() {
        return new float[]{positionX, positionY};
    }

    @Override
    public float[] getScale() {
        return new float[]{scaleX, scaleY};
    }

    @Override
    public int[] getSize() {
        // Returns {width, height} as ints, for example {-1, -1} before setSize is called.
        return new int[]{width, height};
    }

    @Override
    public void setFollowAnchor(float followAnchorX, float followAnchorY) {
        this.followAnchorX = followAnchorX;
        this.followAnchorY = followAnchorY;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void setPath(File path) {
        // A null File clears the path instead of throwing; otherwise the File's path string is
        // stored.
        this.path = path != null ? path.getPath() : null;
    }

    @Override
    public void setPosition(float x, float y) {
        this.positionX = x;
        this.positionY = y;
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String getMask() {
        return mask;
    }

    @Override
    public void setMask(String mask) {
        this.mask = mask;
    }

    @Override
    public boolean isEditState() {
        return isEdit;
    }

    @Override
    public void setIsEdit(final boolean mIsEdit) {
        isEdit = mIsEdit;
    }


    @Override
    public void setRotatio(final float text_rotate) {
        this.rotation = text_rotate;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public float getRotation() {
        return rotation;
    }
}

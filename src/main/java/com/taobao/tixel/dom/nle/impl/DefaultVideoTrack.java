/*
 * Holds a video track: its local and original file paths, a mute flag, a volume that starts at 1,
 * an object fit mode, and the content width and height. The content size and object fit are set
 * through setIntegerProperty rather than through setters of their own. It is written to JSON with
 * the type name video.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.content.style.ObjectFit;
import com.taobao.tixel.dom.v1.VideoTrack;

@JSONType(serialzeFeatures = {SerializerFeature.WriteClassName}, typeName = "video")
public final class DefaultVideoTrack extends AbstractTrack implements VideoTrack {

    String originalPath;
    private String localPath;
    private boolean mute;
    private float volume = 1;

    @ObjectFit
    private int mObjectFit = 0;

    private int mContentWidth, mContentHeight;

    @Override
    public boolean setIntegerProperty(int property, int value) {
        // Property 39 sets the content width, 40 the content height and 37 the object fit, and
        // each of these returns true. Any other id goes to the superclass, and its result is
        // returned.
        switch (property) {
            case 39:
                mContentWidth = value;
                break;
            case 40:
                mContentHeight = value;
                break;
            case 37:
                mObjectFit = value;
                break;
            default:
                return super.setIntegerProperty(property, value);
        }
        return true;
    }


    @Override
    public int getContentHeight() {
        return mContentHeight;
    }

    @Override
    public int getContentWidth() {
        return mContentWidth;
    }

    @Override
    public int getObjectFit() {
        return mObjectFit;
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
    public String getPath() {
        // Returns localPath, which is kept separate from originalPath.
        return localPath;
    }

    @Override
    public void setPath(String path) {
        this.localPath = path;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }
}

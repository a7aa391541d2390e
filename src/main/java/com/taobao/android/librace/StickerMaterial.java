/*
 * Wraps a native sticker object that lives inside an engine. The engine handle is set at
 * construction, one of the init methods creates the native object and stores its handle in
 * mHandle, and the other methods forward to native calls on that handle. Each init first releases
 * any earlier native object, so a material can be re-initialised in place. Every setter, getter,
 * update and draw runs checkState before its native call, so they are meant for use after a
 * successful init and before release.
 */
package com.taobao.android.librace;

import android.graphics.Point;
import android.graphics.PointF;

public class StickerMaterial extends BaseHandler {

    /**
     * Only the engine handle is stored here; no native object exists until an init method returns
     * true.
     */
    public StickerMaterial(long engineHandle) {
        this.mEngineHandle = engineHandle;
    }

    public void setFollowEnable(boolean enable) {
        checkState();
        nSetFollowEnable(mHandle, enable);
    }

    /**
     * Loads a material from a path with caching on, the same as calling initWithPath(materialPath,
     * true). Success means the native call returned a positive handle, so zero or a negative value
     * reports failure.
     */
    public boolean initWithPath(String materialPath) {
        removeAndRelease();

        mHandle = nInitWithPath(mEngineHandle, materialPath, true);

        return mHandle > 0;
    }

    public boolean initWithPath(String materialPath, boolean isNeedCache) {
        removeAndRelease();

        mHandle = nInitWithPath(mEngineHandle, materialPath, isNeedCache);

        return mHandle > 0;
    }

    public void removeAndRelease() {
        release();
    }

    /**
     * Frees the native object only while the handle is still valid, then lets the base class
     * finish; removeAndRelease and every init method route through here.
     */
    @Override
    public void release() {
        if (isValid()) {
            nRelease(mHandle);
        }
        super.release();
    }

    public void setFitMode(int value) {
        checkState();
        nSetFitMode(mHandle, value);
    }

    /**
     * A single image is wrapped in a one-element list, so it shares the list path and its caching
     * flag of false.
     */
    public boolean initWithImage(String imagePath) {
        return initWithImageList(new String[]{
                imagePath
        });
    }

    public boolean initWithImageList(String[] imageList) {
        removeAndRelease();

        mHandle = nInitWithImages(mEngineHandle, imageList, false);
        return mHandle > 0;
    }

    public void setVisiable(boolean enable) {
        checkState();
        nSetVisiable(mHandle, enable);
    }

    public void setCameraOrthographicOffCenter(float l, float r, float b, float t) {
        checkState();
        nSetCameraOrthographicOffCenter(mHandle, l, r, b, t);
    }

    public void setPtsRange(long start, long end) {
        checkState();
        nSetPtsRange(mHandle, start, end);
    }

    public void setPtsEnable(boolean enable) {
        checkState();
        nSetPtsEnable(mHandle, enable);
    }

    public void setActive(boolean active) {
        checkState();
        nSetActive(mHandle, active);
    }

    /**
     * Unlike most calls here, this one passes the engine handle as well as this sticker's handle
     * to the native side.
     */
    public void useBuildInCamera() {
        checkState();
        nUseBuildInCamera(mEngineHandle, mHandle);
    }

    public void removeCamera() {
        checkState();
        nRemoveCamera(mHandle);
    }

    public Point getImageSize() {
        checkState();
        int[] res = new int[2];
        nGetImageSize(mHandle, res);
        return new Point(res[0], res[1]);
    }

    /**
     * The native side fills a three-float array, and only the first two values become the returned
     * x and y; the third is read but not returned.
     */
    public PointF getPosition() {
        checkState();
        float[] vals = new float[3];
        nGetPosition(mHandle, vals);
        return new PointF(vals[0], vals[1]);
    }

    public void setPosition(float x, float y) {
        checkState();
        nSetPosition(mHandle, x, y);
    }

    public float getRotation() {
        checkState();
        return nGetRotation(mHandle);
    }

    public void setRotation(float angle) {
        checkState();
        nSetRotation(mHandle, angle);
    }

    public PointF getFollowAnchor() {
        checkState();
        float[] anchor = new float[2];
        nGetFollowAnchor(mHandle, anchor);
        return new PointF(anchor[0], anchor[1]);
    }

    /**
     * Like getPosition, three floats are requested and only the first two are returned, as the x
     * and y scale.
     */
    public PointF getScale() {
        checkState();
        float[] anchor = new float[3];
        nGetScale(mHandle, anchor);
        return new PointF(anchor[0], anchor[1]);
    }

    public void setScale(float x, float y) {
        checkState();
        nSetScale(mHandle, x, y);
    }

    /**
     * deltaTimeSec goes unchanged to the native update as the elapsed time in seconds.
     */
    public void update(float deltaTimeSec) {
        checkState();
        nUpdate(mHandle, deltaTimeSec);
    }

    /**
     * Passes true for the native clearCanvas argument, so every draw made from Java requests a
     * cleared canvas.
     */
    public void draw() {
        checkState();
        nDraw(mHandle, true);
    }

    /**
     * Native entry points. The two init calls take the engine handle and return a new handle; the
     * rest take that returned handle.
     */
    private native long nInitWithPath(long engineHandle, String materialPath, boolean isNeedCache);
    private native long nInitWithImages(long engineHandle, String[] imageList, boolean isNeedCache);
    private native void nRelease(long handle);
    private native void nSetFitMode(long handle, int value);
    private native void nSetVisiable(long handle, boolean v);
    private native void nSetCameraOrthographicOffCenter(long handle, float l, float r, float b, float t);
    private native void nSetPtsRange(long handle, long start, long end);
    private native void nSetPtsEnable(long handle, boolean e);
    private native void nUseBuildInCamera(long engineHandle, long handle);
    private native void nRemoveCamera(long handle);
    private native void nSetActive(long handle, boolean a);
    private native void nGetImageSize(long handle, int[] outSize);
    private native void nGetPosition(long handle, float[] outPos);
    private native void nSetPosition(long handle, float x, float y);
    private native float nGetRotation(long handle);
    private native void nSetRotation(long handle, float angle);
    private native void nGetFollowAnchor(long handle, float[] outPos);
    private native void nSetFollowEnable(long handle, boolean enable);
    private native void nUpdate(long handle, float deltaTimeSec);
    private native void nDraw(long handle, boolean clearCanvas);
    private native void nGetScale(long handle, float[] outPos);
    private native void nSetScale(long handle, float scaleX, float scaleY);

    private native void nAddToEngine(long engineHandle, long handle, int zOrder);
    private native void nRemoveFromEngine(long engineHandle, long handle);
}

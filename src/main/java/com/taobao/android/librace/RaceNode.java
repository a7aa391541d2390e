/*
 * Java view of a node in a native scene tree tied to an engine handle. Each method forwards
 * mHandle to a native call, and the navigation methods wrap returned handles in new RaceNode
 * objects that share this engine handle. Every setter, the property getters, draw and update call
 * checkState() first, so an unset or released handle throws. A node gets a handle through
 * createChild, the lookup methods or setHandle; one made with the public constructor stays invalid
 * until then.
 */
package com.taobao.android.librace;

import android.graphics.PointF;
import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class RaceNode extends BaseHandle {

    static {
        ReportUtil.addClassCallTime(759140479);
    }

    /**
     * Sets only the engine handle; mHandle stays -1, so isValid() is false until setHandle runs.
     */
    public RaceNode(long engineHandle) {
        super();
        mEngineHandle = engineHandle;
    }

    /**
     * Returns null for handles of 0 or less; otherwise it builds a new wrapper on each call, so
     * two lookups of one native node give two distinct Java objects.
     */
    private RaceNode createWithHandle(long handle) {
        if (handle <= 0) {
            return null;
        }
        RaceNode node = new RaceNode(mEngineHandle);
        node.setHandle(handle);
        return node;
    }

    public RaceNode createChild() {
        return createChild((RaceNode) null);
    }

    /**
     * Returns null when this node is invalid. A null or invalid child becomes handle 0 in the
     * native call, and the result is wrapped, or null if native returns 0 or less.
     */
    public RaceNode createChild(RaceNode child) {
        if (isValid()) {
            long childHandle = 0;
            if (null != child && child.isValid()) {
                childHandle = child.getHandle();
            }
            return createWithHandle(nCreate(mEngineHandle, getHandle(), childHandle));
        }
        return null;
    }

    /**
     * Passes true as the native close flag on every draw.
     */
    public void draw() {
        checkState();
        nDraw(mHandle, true);
    }

    public RaceNode getChildById(int id) {
        return getChildById(id, false);
    }

    /**
     * Unlike the setters, this and the other navigation methods skip checkState(), so a -1 handle
     * reaches native code as is.
     */
    public RaceNode getChildById(int id, boolean recursive) {
        return createWithHandle(nGetChildById(mHandle, id, recursive));
    }

    /**
     * The list has one entry per native handle, in native order; an entry is null where its handle
     * is 0 or less.
     */
    public ArrayList<RaceNode> getChildren() {
        long[] handles = nGetChildren(mHandle);
        ArrayList<RaceNode> list = new ArrayList<>();
        for (int i = 0; i < handles.length; i++) {
            list.add(createWithHandle(handles[i]));
        }
        return list;
    }

    /**
     * Fetches the whole child array and keeps only the first entry; an empty array gives null.
     */
    public RaceNode getFirstChild() {
        long[] handles = nGetChildren(mHandle);
        if (handles.length == 0) {
            return null;
        }
        return createWithHandle(handles[0]);
    }

    /**
     * checkState() throws IllegalStateException for an invalid handle before the native read.
     */
    public int getId() {
        checkState();
        return nGetId(mHandle);
    }

    public RaceNode getLastChild() {
        long[] handles = nGetChildren(mHandle);
        if (handles.length == 0) {
            return null;
        }
        return createWithHandle(handles[handles.length - 1]);
    }

    public RaceNode getParent() {
        return createWithHandle(nGetParent(mHandle));
    }

    public float getRotation() {
        checkState();
        return nGetRotation(mHandle);
    }

    /**
     * Native code writes three floats; only the first two become the point and the third is
     * dropped.
     */
    public PointF getPosition() {
        checkState();
        float[] pos = new float[3];
        nGetPosition(mHandle, pos);
        return new PointF(pos[0], pos[1]);
    }

    /**
     * Same layout as getPosition: the third scale component is dropped.
     */
    public PointF getScale() {
        checkState();
        float[] scale = new float[3];
        nGetScale(mHandle, scale);
        return new PointF(scale[0], scale[1]);
    }

    public int getZorder() {
        checkState();
        return nGetZorder(mHandle);
    }

    /**
     * nRelease runs only for a valid node; the base then sets mHandle to -1, so a later release or
     * finalize skips native code.
     */
    @Override
    public void release() {
        if (isValid()) {
            nRelease(mHandle);
        }
        super.release();
    }

    /**
     * Detaches from the parent without a validity check, then releases.
     */
    public void removeAndRelease() {
        nRemoveFromParent(mHandle);
        release();
    }

    public void setActive(boolean active) {
        checkState();
        nSetActive(mHandle, active);
    }

    public void setFollowEnable(boolean enable) {
        checkState();
        nSetFollowEnable(mHandle, enable);
    }

    public void setId(int id) {
        checkState();
        nSetId(mHandle, id);
    }

    public void setInputFlip(int flip) {
        checkState();
        nSetInputFlip(mHandle, flip);
    }

    /**
     * Logs and returns with no native call when the plane and stride arrays differ in length or
     * are empty, or when the width times height product is zero. Three planes with three strides
     * at 640x480 pass, while a width of 0 fails.
     */
    public void setInputI420Buffer(ByteBuffer[] yuv, int[] stride, int width, int height) {
        checkState();
        if (yuv.length != stride.length || yuv.length == 0 || (width * height) == 0) {
            Log.e("RaceNode", "i420 buffer error" );
            return;
        }
        nSetInputI420Buffer(mHandle, yuv, stride, width, height);
    }

    /**
     * An empty buffer returns silently, without logging; width and height are not checked here.
     */
    public void setInputI420Buffer(ByteBuffer netColorY, int width, int height) {
        checkState();
        if (netColorY.capacity() == 0  ) {
            return;
        }
        nSetInputI420Buffer1(mHandle, netColorY, width, height);
    }

    public void setInputRect(int x, int y, int width, int height) {
        checkState();
        nSetInputRect(mHandle, x, y, width, height);
    }

    public void setInputRotationType(int rotationType) {
        checkState();
        nSetInputRotation(mHandle, rotationType);
    }

    public void setInputTexture(int textureId, int width, int height, boolean isExternalOes) {
        checkState();
        nSetInputTexture(mHandle, textureId, width, height, isExternalOes);
    }

    /**
     * Reads the id, size and OES flag from the Texture2D and forwards them like the int overload.
     */
    public void setInputTexture(Texture2D texture2D) {
        checkState();
        nSetInputTexture(mHandle, texture2D.getTextureId(), texture2D.getSize().x, texture2D.getSize().y, texture2D.isOes());
    }

    public void setNeedRenderOut(boolean enable) {
        checkState();
        nSetNeedRenderOut(mHandle, enable);
    }

    /**
     * Channels are signed Java bytes, so a value above 127 must be passed in its negative byte
     * form, such as 255 as (byte) -1.
     */
    public void setOutputClearColor(byte r, byte g, byte b, byte a) {
        checkState();
        nSetOutputClearColor(mHandle, r, g, b, a);
    }

    public void setOutputTexture(int textureId, int width, int height) {
        checkState();
        nSetOutputTexture(mHandle, textureId, width, height);
    }

    public void setPosition(float x, float y) {
        checkState();
        nSetPosition(mHandle, x, y);
    }

    public void setPtsEnable(boolean enable) {
        checkState();
        nSetPtsEnable(mHandle, enable);
    }

    /**
     * start and end go to native code unchecked; nothing here requires start <= end.
     */
    public void setPtsRange(long start, long end) {
        checkState();
        nSetPtsRange(mHandle, start, end);
    }

    public void setRotation(float degree) {
        checkState();
        nSetRotation(mHandle, degree);
    }

    public void setScale(float x, float y) {
        checkState();
        nSetScale(mHandle, x, y);
    }

    public void setVisiable(boolean visiable) {
        checkState();
        nSetVisiable(mHandle, visiable);
    }

    public void setZorder(int zOrder) {
        checkState();
        nSetZorder(mHandle, zOrder);
    }

    public void update(float dt) {
        checkState();
        nUpdate(mHandle, dt);
    }

    private native long nCreate(long engineHandle, long handle, long child);

    private native void nDraw(long handle, boolean close);

    private native long[] nGetChildren(long handle);

    private native long nGetChildById(long handle, int id, boolean recursive);

    private native int nGetId(long handle);

    private native long nGetParent(long handle);

    private native void nGetPosition(long handle, float[] pos);

    private native float nGetRotation(long handle);

    private native void nGetScale(long handle, float[] pos);

    private native int nGetZorder(long handle);

    private native void nRelease(long handle);

    private native void nRemoveFromParent(long handle);

    private native void nSetActive(long handle, boolean status);

    private native void nSetFollowEnable(long handle, boolean enable);

    private native void nSetId(long handle, int id);

    private native void nSetInputFlip(long handle, int inputFlip);

    private native void nSetInputI420Buffer(long handle, ByteBuffer[] yuv, int[] linasize, int width, int height);
    private native void nSetInputI420Buffer1(long handle, ByteBuffer yuv, int width, int height);

    private native void nSetInputRect(long handle, int x, int y, int width, int height);

    private native void nSetInputRotation(long handle, int inputRotation);

    private native void nSetInputTexture(long handle, int textureId, int width, int height, boolean isExternalOes);

    private native void nSetNeedRenderOut(long handle, boolean isNeed);

    private native void nSetOutputClearColor(long handle, byte r, byte g, byte b, byte a);

    private native void nSetOutputTexture(long handle, int textureId, int width, int height);

    private native void nSetPosition(long handle, float x, float y);

    private native void nSetPtsEnable(long handle, boolean isEnable);

    private native void nSetPtsRange(long handle, long start, long end);

    private native void nSetRotation(long handle, float degree);

    private native void nSetScale(long handle, float x, float y);

    private native void nSetVisiable(long handle, boolean status);

    private native void nSetZorder(long handle, int zOrder);

    private native void nUpdate(long handle, float dt);
}

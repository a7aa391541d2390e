/*
 * Wraps a GL texture id together with a native texture object created in the same engine. A
 * texture comes either from init(isOes), which generates and owns a new GL texture, or from init
 * with an existing id, which only borrows it. initWithBitmap and updateWithBitmap upload pixels
 * and record the size natively. readToByteBuffer, readToBitmap and saveToFile chain together to
 * pull pixels back as RGBA bytes, then a Bitmap, then a file. The GL calls need a current GL
 * context on the calling thread.
 */
package com.taobao.android.librace;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Texture2D extends BaseHandler {
    /**
     * -1 marks no texture; release only deletes ids above zero.
     */
    private int mTextureId = -1;
    /**
     * Either GL_TEXTURE_2D or GL_TEXTURE_EXTERNAL_OES, chosen by the isOes flag at init; isOes()
     * reads it back.
     */
    private int mTarget = -1;
    /**
     * Decides whether release deletes the GL texture.
     */
    private boolean mIsOwn = true;

    public Texture2D(long engineHandle) {
        this.mEngineHandle = engineHandle;
    }

    /**
     * Releases any previous texture first, then generates a fresh GL id that this object owns and
     * wraps it natively. The size is not set here; updateWithBitmap sets it after the upload.
     */
    public boolean init(boolean isOes) {
        boolean ret = false;
        release();

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);

        mTarget = GLES20.GL_TEXTURE_2D;
        if (isOes) {
            mTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        }

        mTextureId = textures[0];
        mHandle = nInit(mEngineHandle, mTextureId, isOes);
        mIsOwn = true;
        ret = mHandle > 0;

        return ret;
    }

    /**
     * Wraps a texture id created elsewhere with its known size. mIsOwn is false, so release leaves
     * the GL texture for its creator to delete.
     */
    public boolean init(int textureId, int width, int height, boolean isOes) {
        boolean ret = false;
        release();

        mTarget = GLES20.GL_TEXTURE_2D;
        if (isOes) {
            mTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        }

        mTextureId = textureId;
        mHandle = nInit(mEngineHandle, mTextureId, isOes);
        mIsOwn = false;
        nSetSize(mHandle, width, height);
        ret = mHandle > 0;

        return ret;
    }

    public boolean initWithBitmap(Bitmap bitmap) {
        boolean ret = false;

        ret = init(false);
        if (!ret) {
            return ret;
        }
        ret = updateWithBitmap(bitmap);

        return ret;
    }

    /**
     * GLUtils.texImage2D writes into the texture bound to mTarget, so active(0) has to run first.
     * A bitmap with zero width or height returns false without uploading; for example 0 x 480
     * gives a product of 0.
     */
    public boolean updateWithBitmap(Bitmap bitmap) {
        checkState();

        active(0);

        boolean result = true;
        if (bitmap.getWidth() * bitmap.getHeight() == 0) {
            result = false;
        } else {
            GLUtils.texImage2D(mTarget, 0, bitmap, 0);
            nSetSize(mHandle, bitmap.getWidth(), bitmap.getHeight());
        }
        return result;
    }

    public int getTextureId() {
        return mTextureId;
    }

    public boolean isOes() {
        return mTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    public boolean isOwn() {
        return mIsOwn;
    }

    public void setOwn(boolean isOwn) {
        this.mIsOwn = isOwn;
    }

    public Point getSize() {
        checkState();
        int[] intSize = new int[2];
        nGetSize(mHandle, intSize);
        Point retSize = new Point();
        retSize.set(intSize[0], intSize[1]);
        return retSize;
    }



    /**
     * Reads pixels through readToByteBuffer and copies them into an ARGB_8888 bitmap of the same
     * size. That format uses four bytes per pixel, so it matches the length of the RGBA buffer.
     */
    public Bitmap readToBitmap() throws Throwable {
        checkState();
        Point size = getSize();
        ByteBuffer buf = null;
        buf = readToByteBuffer(buf);
        Bitmap res = null;
        res = Bitmap.createBitmap(com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(size),
                com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(size), Bitmap.Config.ARGB_8888);
        res.copyPixelsFromBuffer(buf);
        return res;
    }

    /**
     * Any existing file is deleted and missing parent directories are created before writing;
     * failures in those steps are only logged, and the write still goes ahead. The bitmap is
     * recycled after compressing. Any exception during writing returns false.
     */
    public boolean saveToFile(String filePath, Bitmap.CompressFormat format, int quality) throws Throwable {
        Bitmap outBitmap = readToBitmap();
        if (outBitmap == null) {
            return false;
        }
        try {
            File f = new File(filePath);
            if (f.exists()) {
                boolean hasDeleted = f.delete();
                if (!hasDeleted) {
                    Log.e("Sticker", "delete() FAIL:" + f.getAbsolutePath());
                }
            }

            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            boolean hasCreated = f.createNewFile();
            if (!hasCreated) {
                Log.e("Sticker", "createNewFile() FAIL:" + f.getAbsolutePath());
            }
            FileOutputStream fOut = new FileOutputStream(f);
            BufferedOutputStream bos = new BufferedOutputStream(fOut);
            outBitmap.compress(format, quality, bos);
            outBitmap.recycle();
            fOut.flush();
            bos.close();
        }catch(Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reuses the caller's buffer only when its capacity equals width x height x 4; otherwise a new
     * direct buffer is allocated, so callers should keep the returned buffer rather than the one
     * passed in. A 640 x 480 texture needs 1,228,800 bytes. The read runs between nBeginRead and
     * nEndRead, and the buffer is rewound before and after it so the caller starts at position 0.
     */
    public ByteBuffer readToByteBuffer(ByteBuffer result) throws Throwable {
        checkState();
        ByteBuffer pixelBuffer = null;
        Point sizePt = getSize();
        int width = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(sizePt);
        int height = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(sizePt);
        int _capacity = width * height * 4;
        if (result == null || _capacity != result.capacity()) {
            pixelBuffer = ByteBuffer.allocateDirect(_capacity);
        } else {
            pixelBuffer = result;
        }
        pixelBuffer.order(ByteOrder.LITTLE_ENDIAN);
        pixelBuffer.rewind();
        nBeginRead(mHandle);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        nEndRead(mHandle);
        pixelBuffer.rewind();
        return pixelBuffer;
    }

    public void active(int index) {
        checkState();
        nActive(mHandle, index);
    }

    /**
     * Deletes the GL texture only when it is owned and set, and resets the id to -1 so a second
     * release skips that step. The native object is then freed if its handle is still valid.
     */
    @Override
    public void release() {
        if (mIsOwn && mTextureId > 0) {
            RaceUtil.deleteTexture(mTextureId);
            mTextureId = -1;
        }

        if (isValid()) {
            nRelease(mHandle);
        }
        super.release();
    }

    private native long nInit(long engineHandle, int textureId, boolean isOES);
    private native void nActive(long handle, int index);
    private native void nRelease(long handle);
    private native void nGetSize(long handle, int[] size);
    private native void nSetSize(long handle, int width, int height);
    private native void nBeginRead(long handle);
    private native void nEndRead(long handle);
}

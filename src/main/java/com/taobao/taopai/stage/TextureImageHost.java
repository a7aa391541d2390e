/*
 * Device image backed by a Bitmap that is uploaded to a 2D texture lazily, on the first
 * acquireImage after setImage. setImage drops any old texture, stores the bitmap, sets state to 1,
 * and builds a matrix relating the normalized crop rectangle to the unit square. A null bitmap
 * yields a placeholder texture with id 0.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.taobao.taopai.opengl.GlUtil;
import com.taobao.taopai.opengl.Matrix4;
import com.taobao.taopai.opengl.Texture;
import com.taobao.drabelor.ref.AtomicRefCounted;

public class TextureImageHost extends DeviceImageHost {

    private Bitmap image;

    private AtomicRefCounted<Texture> texture;

    private void doClear() {
        if (null != texture) {
            texture.release();
            texture = null;
            // State drops back to 0 only when a texture existed.
            state = 0;
        }
    }

    private void doCreate() {
        if (null != texture) {
            return;
        }

        if (null == image) {
            Texture data = new Texture();
            data.target = GLES20.GL_TEXTURE_2D;
            data.id = 0;
            texture = new AtomicRefCounted<>(data, Texture.RECYCLER);
            // extra reference so the empty placeholder is never recycled
            texture.addRef();
        }
        else {
            Texture data = GlUtil.createTexture2D(image);
            texture = new AtomicRefCounted<>(data, Texture.RECYCLER);
        }
    }

    @Override
    public AtomicRefCounted<Texture> acquireImage() {
        // May create and upload the texture here, so it needs a current GL context. Each call
        // returns a new reference.
        doCreate();
        return texture.addRef();
    }

    @Override
    public void setImageSize(int width, int height) {
        // do nothing
    }

    public void setImage(Bitmap bitmap, Rect cropRect) {
        doClear();
        // Only the reference is stored. The bitmap must stay valid until acquireImage uploads it.
        image = bitmap;
        state = 1;

        if (null != image) {
            int w = image.getWidth();
            int h = image.getHeight();
            float left;
            float top;
            float right;
            float bottom;
            if (null == cropRect) {
                left = 0;
                top = 0;
                right = 1;
                bottom = 1;
            }
            else {
                // Normalizes pixel edges. For example, a 1000x500 bitmap with crop (100, 50, 600,
                // 450) gives left 0.1, top 0.1, right 0.6, bottom 0.9.
                left = cropRect.left / (float)w;
                top = cropRect.top / (float)h;
                right = cropRect.right / (float)w;
                bottom = cropRect.bottom / (float)h;
            }
            Matrix4.setRectToRect(matrix, 0, left, top, right, bottom, 0, 0, 1, 1);
        }
    }

    public void clear() {
        doClear();
    }
}

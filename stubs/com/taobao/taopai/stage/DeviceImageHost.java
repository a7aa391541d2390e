// Stand-in for the Taopai renderer's source-image base (com.taobao.taopai.stage.DeviceImageHost): a texture the
// compositor draws from, with its texture matrix and a ready state (0 = nothing ready, 1 = an image is ready,
// 2 = a newer image waits behind the one in use; a subclass sets it).
package com.taobao.taopai.stage;

import com.taobao.drabelor.ref.AtomicRefCounted;
import com.taobao.taopai.opengl.Matrix4;
import com.taobao.taopai.opengl.Texture;

public abstract class DeviceImageHost {

    protected int state;

    protected final float[] matrix = Matrix4.IDENTITY.clone();

    /** A new reference to the image's texture; the caller releases it. */
    public abstract AtomicRefCounted<Texture> acquireImage();

    public abstract void setImageSize(int width, int height);

    public boolean isReady() {
        return 0 != state;
    }

    /** A newer image waits behind the one in use. */
    public boolean isDirty() {
        return 1 < state;
    }

    public float[] getMatrix() {
        return matrix;
    }
}

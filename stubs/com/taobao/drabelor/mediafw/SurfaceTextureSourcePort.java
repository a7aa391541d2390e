// Stand-in for the Drabelor media framework (com.taobao.drabelor.mediafw); the media engine is a device SDK that is not
// part of this build. The members the tree's video compositor node calls.
package com.taobao.drabelor.mediafw;

/** A source port handing on decoded frames as an external texture with its transform and timestamp. */
public interface SurfaceTextureSourcePort extends ProducerPort {

    /** Latches the next frame into the texture; false when none is waiting. */
    boolean acquireNextImage();

    int getTexture();

    float[] getTransformMatrix();

    /** Nanoseconds. */
    long getTimestamp();
}

// Stand-in for a node of the Drabelor media framework (com.taobao.drabelor.mediafw.impl); the media engine is a device
// SDK that is not part of this build. The members the tree's recorder calls; the node processes nothing.
package com.taobao.drabelor.mediafw.impl;

import android.content.Context;
import android.view.Surface;

import com.taobao.drabelor.mediafw.MediaNodeHost;
import com.taobao.drabelor.opengl.DefaultCommandQueue;
import com.taobao.taopai.stage.VideoOutputExtension;

/** Source node drawing the compositor's video output into the video encoder's input surface. */
public class TextureVideoSource extends AbstractHandlerNode {

    private final DefaultCommandQueue renderQueue;
    private final Context context;
    private int width;
    private int height;
    private int inputWidth;
    private int inputHeight;
    private float[] inputTransform;
    private Surface surface;
    private VideoOutputExtension videoSource;

    public TextureVideoSource(MediaNodeHost host, DefaultCommandQueue renderQueue, Context context) {
        super(host);
        this.renderQueue = renderQueue;
        this.context = context;
    }

    /** The encoded frame size. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The size of the frames fed in and the transform that turns them upright. */
    public void setInput(int width, int height, float[] transform) {
        this.inputWidth = width;
        this.inputHeight = height;
        this.inputTransform = transform;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setVideoSource(VideoOutputExtension videoSource) {
        this.videoSource = videoSource;
    }
}

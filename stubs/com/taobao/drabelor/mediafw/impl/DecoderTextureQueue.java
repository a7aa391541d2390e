// Stand-in for a node of the Drabelor media framework (com.taobao.drabelor.mediafw.impl); the media engine is a device
// SDK that is not part of this build. The members the tree's transcoder calls; the node processes nothing.
package com.taobao.drabelor.mediafw.impl;

import android.view.Surface;

import com.taobao.drabelor.mediafw.MediaNodeHost;
import com.taobao.drabelor.opengl.DefaultCommandQueue;

/** Node turning a decoder's output surface into textures on the command queue. */
public class DecoderTextureQueue extends AbstractHandlerNode {

    private final DefaultCommandQueue commandQueue;
    private FrameTrimmer timeEditor;

    public DecoderTextureQueue(MediaNodeHost host, DefaultCommandQueue commandQueue) {
        super(host);
        this.commandQueue = commandQueue;
    }

    public void setTimeEditor(FrameTrimmer timeEditor) {
        this.timeEditor = timeEditor;
    }

    /** The surface a decoder renders into; null without a graphics device. */
    public Surface getInputSurface() {
        return null;
    }
}

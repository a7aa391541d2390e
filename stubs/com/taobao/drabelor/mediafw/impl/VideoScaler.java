// Stand-in for a node of the Drabelor media framework (com.taobao.drabelor.mediafw.impl); the media engine is a device
// SDK that is not part of this build. The members the tree's transcoder calls; the node processes nothing.
package com.taobao.drabelor.mediafw.impl;

import android.view.Surface;

import com.taobao.drabelor.mediafw.MediaNodeHost;
import com.taobao.drabelor.opengl.DefaultCommandQueue;
import com.taobao.tixel.graphics.color.ColorDescription;
import com.taobao.tixel.graphics.opengl.Draw2D;

/**
 * Node drawing each decoded frame, rotated and cropped (input rect) into the output rect of the
 * encoder's surface.
 */
public class VideoScaler extends AbstractHandlerNode {

    private final DefaultCommandQueue commandQueue;
    private final Draw2D draw2D;
    private Surface output;
    private ColorDescription inputColor;
    private ColorDescription outputColor;
    private int rotation;
    private int pixelFormat = -1;

    public VideoScaler(MediaNodeHost host, DefaultCommandQueue commandQueue, Draw2D draw2D, int policies) {
        super(host);
        this.commandQueue = commandQueue;
        this.draw2D = draw2D;
    }

    public void configure(Surface output) {
        this.output = output;
    }

    public void setInputColorDescription(ColorDescription description) {
        this.inputColor = description;
    }

    public void setOutputColorDescription(ColorDescription description) {
        this.outputColor = description;
    }

    public void setRotation(int degrees) {
        this.rotation = degrees;
    }

    public void setInputRect(int width, int height, int x, int y, int right, int bottom) {
    }

    public void setOutputRect(int width, int height, int x, int y, int rectWidth, int rectHeight) {
    }

    public void setOutputPixelFormat(int pixelFormat) {
        this.pixelFormat = pixelFormat;
    }
}

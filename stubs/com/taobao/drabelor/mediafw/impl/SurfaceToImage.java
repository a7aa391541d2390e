// Stand-in for a node of the Drabelor media framework (com.taobao.drabelor.mediafw.impl); the media engine is a device
// SDK that is not part of this build. The members the tree's transcoder calls; the node processes nothing.
package com.taobao.drabelor.mediafw.impl;

import android.media.MediaFormat;
import android.view.Surface;

import com.taobao.drabelor.mediafw.MediaNodeHost;

/** Node turning frames rendered to a surface into images for a software encoder. */
public class SurfaceToImage extends AbstractHandlerNode {

    private MediaFormat format;
    private int maxImages;

    public SurfaceToImage(MediaNodeHost host) {
        super(host);
    }

    public void configure(MediaFormat format, int maxImages) {
        this.format = format;
        this.maxImages = maxImages;
    }

    /** The surface to render into; null without the media engine. */
    public Surface getInputSurface() {
        return null;
    }
}

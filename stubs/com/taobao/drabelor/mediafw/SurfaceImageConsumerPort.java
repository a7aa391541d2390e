// Stand-in for the Drabelor media framework (com.taobao.drabelor.mediafw); the media engine is a device SDK that is not
// part of this build. The members the tree's video compositor node calls.
package com.taobao.drabelor.mediafw;

/** A sink port that takes frames rendered into its input surface. */
public interface SurfaceImageConsumerPort extends ConsumerPort {

    /** False while the surface cannot take another frame. */
    boolean onBeforeBeginRender();

    void onBeginRender();

    void onEndRender();
}

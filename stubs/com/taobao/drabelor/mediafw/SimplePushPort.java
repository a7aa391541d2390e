// Stand-in for the Drabelor media framework (com.taobao.drabelor.mediafw); the media engine is a device SDK that is not
// part of this build. The members the tree's video compositor node calls.
package com.taobao.drabelor.mediafw;

/** A source port asked by its linked sink for the next sample. */
public interface SimplePushPort extends ProducerPort {
    void requestSample();
}

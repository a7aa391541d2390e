// Stand-in for a base interface of the Tixel media document model (com.taobao.tixel.dom), the Taobao
// media SDK. Written beside the document classes of the tree that it needs (so not in stubs/);
// its members are those that the implementations in dom/nle/impl provide.
package com.taobao.tixel.dom.v1;

/** A track that holds other tracks as its child nodes. */
public interface TrackGroup extends Track {

    float getVolume();

    void setVolume(float volume);

    boolean isMute();

    void setMute(boolean mute);
}

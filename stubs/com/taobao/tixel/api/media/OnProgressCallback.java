// Stand-in for a type of Taobao's Tixel media SDK (com.taobao.tixel.api.media), written from what the tree's
// callers and implementations use.
package com.taobao.tixel.api.media;

/** Progress of a media job: the sender, the index of the part that moved, and the new value. */
public interface OnProgressCallback<T> {

    void onProgress(T sender, int index, float progress);
}

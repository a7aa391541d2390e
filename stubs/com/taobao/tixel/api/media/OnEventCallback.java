// Stand-in for a type of Taobao's Tixel media SDK (com.taobao.tixel.api.media), written from what the tree's
// callers and implementations use.
package com.taobao.tixel.api.media;

/** An event of a media object, with its value (a result path, an error, ...). */
public interface OnEventCallback<T, V> {

    void onEvent(T sender, V value);
}

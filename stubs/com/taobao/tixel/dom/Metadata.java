// Stand-in for a type of Taobao's Tixel document model (com.taobao.tixel.dom), the media SDK's
// description of a video/drawing document; written from what the tree's implementations use.
package com.taobao.tixel.dom;

/** Application data attached to a document or a track of type T; the model does not read it. */
public interface Metadata<T> {
}

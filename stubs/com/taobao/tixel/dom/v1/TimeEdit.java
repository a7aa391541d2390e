// Stand-in for a type of Taobao's Tixel document model (com.taobao.tixel.dom), the media SDK's
// description of a video/drawing document; written from what the tree's implementations use.
package com.taobao.tixel.dom.v1;

/** A change of a track's timing (such as playing only a range of its source). */
public interface TimeEdit {
}

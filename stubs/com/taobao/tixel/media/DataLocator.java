// Stand-in for a type of Taobao's Tixel media SDK (com.taobao.tixel.media), written from what the tree's
// callers and implementations use.
package com.taobao.tixel.media;

/** Where a media source is: a file, or a content uri read through a context. */
public interface DataLocator {
}

// Stand-in for a type of Taobao's Tixel document model (com.taobao.tixel.dom), the media SDK's
// description of a video/drawing document; written from what the tree's implementations use.
package com.taobao.tixel.dom;

/** The children of a node, read by index or iterated in order. */
public interface NodeList<T extends Node> extends Iterable<T> {

    T item(int index);

    int getLength();
}

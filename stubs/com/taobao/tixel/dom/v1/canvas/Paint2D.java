// Stand-in for a type of Taobao's Tixel document model (com.taobao.tixel.dom), the media SDK's
// description of a video/drawing document; written from what the tree's implementations use.
package com.taobao.tixel.dom.v1.canvas;

/** How a shape is filled or stroked: a solid colour, a mosaic of the backdrop, ... */
public interface Paint2D {
}

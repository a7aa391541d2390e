// Stand-in for a type of Taobao's Tixel document model (com.taobao.tixel.dom), the media SDK's
// description of a video/drawing document; written from what the tree's implementations use.
package com.taobao.tixel.dom.text;

/** The case change applied to a text's content, as CSS text-transform. */
public enum TextTransform {
    NONE,
    CAPITALIZE,
    UPPERCASE
}

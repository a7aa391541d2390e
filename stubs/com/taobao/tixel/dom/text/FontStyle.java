// Stand-in for a type of Taobao's Tixel document model (com.taobao.tixel.dom), the media SDK's
// description of a video/drawing document; written from what the tree's implementations use.
package com.taobao.tixel.dom.text;

/** A text's font style, as CSS font-style (the constant names are the JSON values). */
public enum FontStyle {
    normal,
    italic,
    oblique
}

// Stand-in for a base interface of the Tixel media document model (com.taobao.tixel.dom), the Taobao
// media SDK. Written beside the document classes of the tree that it needs (so not in stubs/);
// its members are those that the implementations in dom/nle/impl provide.
package com.taobao.tixel.dom.v1;

/** A track of 2D drawings laid out in a view box (x, y, width, height). */
public interface DrawingTrack extends Track {

    float[] getViewBox();

    void setViewBox(float[] viewBox);

    float getViewBoxX();

    float getViewBoxY();

    float getViewBoxWidth();

    float getViewBoxHeight();
}

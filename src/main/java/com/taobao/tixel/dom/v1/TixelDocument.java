/*
 * Serializable document that holds its duration, canvas size, view box and metadata, on top of the
 * base Document.
 */
package com.taobao.tixel.dom.v1;

import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.Metadata;

import java.io.Serializable;

public interface TixelDocument extends Document, Serializable {

    void setDuration(float duration);

    float getDuration();

    int getWidth();

    int getHeight();

    void setCanvasSize(int width, int height);

    int[] getViewBox();

    void setViewBox(int x, int y, int width, int height);

    /**
     * Returns the root as a TrackGroup, while getDocumentElement returns it as a base Element.
     */
    TrackGroup getDocumentElement_2();

    /**
     * 这里是dom基类方法
     */
    @Override
    Element getDocumentElement();


    void setMetadata(Metadata<? extends TixelDocument> metadata);

    Metadata<? extends TixelDocument> getMetadata();

}

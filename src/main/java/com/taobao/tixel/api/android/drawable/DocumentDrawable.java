/*
 * Abstract Android drawable that renders a document node, with setters for the node, a mask, text
 * drawing and playback time.
 */
package com.taobao.tixel.api.android.drawable;

import android.graphics.drawable.Drawable;

import com.taobao.tixel.dom.Node;

public abstract class DocumentDrawable extends Drawable {

    public abstract void setNode(Node node);

    public abstract void setShardMask(int mask);

    public abstract void setDrawText(boolean drawText);

    public abstract void setCurrentPlayTime(float time);
}

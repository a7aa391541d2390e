// Stand-in for the Tixel media SDK's document renderer (a rendering engine, not in the app). It
// keeps the node, typeface resolver and play time it is given and draws nothing. Kept in
// src/main/java because it extends the tree's DocumentDrawable.
package com.taobao.tixel.android.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;

import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.android.drawable.DocumentDrawable;
import com.taobao.tixel.dom.Node;

public class DefaultDocumentDrawable extends DocumentDrawable {

    private Node node;
    private TypefaceResolver typefaceResolver;
    private int shardMask;
    private boolean drawText = true;
    private float currentPlayTime;

    @Override
    public void setNode(Node node) {
        this.node = node;
        invalidateSelf();
    }

    public void setTypefaceResolver(TypefaceResolver typefaceResolver) {
        this.typefaceResolver = typefaceResolver;
    }

    @Override
    public void setShardMask(int mask) {
        this.shardMask = mask;
    }

    @Override
    public void setDrawText(boolean drawText) {
        this.drawText = drawText;
    }

    @Override
    public void setCurrentPlayTime(float time) {
        this.currentPlayTime = time;
    }

    /** The stand-in renders no animated content. */
    public boolean hasAnimation() {
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        // no renderer: nothing is drawn
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}

/*
 * Mutable state handed to a composition: a four-int view box (x, y, width, height), video size,
 * side-blur settings, fit modes, a change mask, the drawing track group and the sticker track.
 * Fields are public and set directly; the view box is written through setViewBox.
 */
package com.taobao.tixel.stage.android;

import com.taobao.tixel.content.style.ObjectFit;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

public class DocumentSnapshot {
    public final int[] viewBox = new int[4];

    public int videoWidth, videoHeight;

    public int sideBlurRadius;

    public boolean sideBlur;

    public int contentChangeMask;

    @ObjectFit
    public int sideBlurObjectFit = 0;

    @ObjectFit
    public int videoObjectFit = 0;

    /**
     * the animations copied from animation track group
     */
    public TrackGroup drawing;

    public StickerTrack stickerTrack;

    public void setViewBox(int x, int y, int w, int h) {
        viewBox[0] = x;
        viewBox[1] = y;
        viewBox[2] = w;
        viewBox[3] = h;
    }
}

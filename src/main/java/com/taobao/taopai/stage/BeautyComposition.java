/*
 * Holds one scene tree: the constructor fixes the master video, effect group and drawing layer,
 * while setTextList and setImageLayer swap whole sets of added children in and out. The canvas
 * size is shared state read when text lines are laid out, so setCanvasSize must come before
 * setTextList for the edges to use it; image tracks ignore it.
 */
package com.taobao.taopai.stage;

import android.text.TextUtils;

import com.taobao.taopai.stage.text.TextRasterizer;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.logging.Log;

import java.util.ArrayList;

/**
 * The legacy compositor's scene: master video, effects, drawing, then text lines and images on
 * the stage; the skin beautifier, face shaper and colour filter are read by the compositor's own
 * passes. Built as the native compositor's composition is.
 */
public class BeautyComposition {

    private static final String TAG = "BeautyComposition";

    final SceneElement scene;

    final TextureElement masterVideoElement;

    final GroupElement effectGroup;

    final DrawingElement drawingElement;

    final SkinBeautifierElement skinBeautifier = new SkinBeautifierElement();

    final FaceShaperElement faceShaper = new FaceShaperElement();

    final ColorFilterElement colorFilter = new ColorFilterElement();

    private final TextRasterizer textRasterizer = new TextRasterizer();

    private final ArrayList<TextLineElement> textLineElements = new ArrayList<>();

    private final ArrayList<TextureElement> imageElements = new ArrayList<>();

    /**
     * Starts at 1 so that, before setCanvasSize, fractional text edges map straight to 0..1.
     */
    private int canvasWidth = 1;

    private int canvasHeight = 1;

    /**
     * Children are appended in drawing order: master video first, then the effect group, then the
     * drawing layer; text lines and images added later land after all three.
     */
    BeautyComposition() {
        this.scene = new SceneElement();

        this.masterVideoElement = new TextureElement();
        this.masterVideoElement.setAlpha(Float.NaN);
        this.scene.appendChild(this.masterVideoElement);

        this.effectGroup = new GroupElement();
        this.scene.appendChild(this.effectGroup);

        this.drawingElement = new DrawingElement();
        this.scene.appendChild(this.drawingElement);
    }

    /**
     * Text lines already laid out keep their old pixel edges; only lines built by a later
     * setTextList use the new size.
     */
    public void setCanvasSize(int width, int height) {
        this.canvasWidth = width;
        this.canvasHeight = height;
        this.drawingElement.setLayerSize(width, height);
    }

    /** Only tracks that share a bit with shardMask are shown; edges are fractions of the canvas. */
    public void setTextList(TextTrack[] textList, int shardMask) {
        // Every call first detaches the lines of the previous call, so the list is replaced, not
        // extended; a null list just clears it.
        for (TextLineElement textLineElement : this.textLineElements) {
            this.scene.removeChild(textLineElement);
        }
        this.textLineElements.clear();

        if (null == textList) {
            return;
        }
        for (TextTrack textTrack : textList) {
            // E.g. a track mask of 0b10 against a shardMask of 0b01 gives 0, so that track is
            // skipped.
            if ((textTrack.getShardMask() & shardMask) == 0) {
                Log.fv(TAG, "ignored masked TextElement: %s", textTrack.getName());
                continue;
            }
            // All lines share one rasterizer.
            TextLineElement textLineElement = new TextLineElement(textRasterizer);
            textLineElement.setText(textTrack.getText());
            textLineElement.setTextStyle(textTrack.getFontSize(), textTrack.getTextColor(), textTrack.getTypeface());
            this.scene.appendChild(textLineElement);
            textLineElement.setInPoint(textTrack.getInPoint());
            textLineElement.setOutPoint(textTrack.getOutPoint());
            // E.g. a left edge of 0.25 on a 720-wide canvas gives 180 px.
            textLineElement.setLayout(
                    textTrack.getLeftValue() * this.canvasWidth,
                    textTrack.getTopValue() * this.canvasHeight,
                    textTrack.getRightValue() * this.canvasWidth,
                    textTrack.getBottomValue() * this.canvasHeight);
            this.textLineElements.add(textLineElement);
        }
    }

    /** Tracks without a path are skipped. */
    public void setImageLayer(ImageTrack[] imageList) {
        // Same replace-not-extend rule as the text lines.
        for (TextureElement imageElement : imageElements) {
            this.scene.removeChild(imageElement);
        }
        imageElements.clear();

        if (null == imageList) {
            return;
        }
        for (ImageTrack imageTrack : imageList) {
            String path = imageTrack.getPath();
            if (!TextUtils.isEmpty(path)) {
                TextureElement textureElement = new TextureElement();
                this.scene.appendChild(textureElement);
                textureElement.setBitmapPath(path);
                // Size and position are used as given, not scaled by the canvas size as text edges
                // are.
                textureElement.setSize(imageTrack.getWidth(), imageTrack.getHeight());
                textureElement.setPosition(imageTrack.getPositionX(), imageTrack.getPositionY());
                imageElements.add(textureElement);
            }
        }
    }

    public void setDrawing2D(Track track) {
        this.drawingElement.setDrawing(track);
        // A null track hides the drawing layer rather than removing it.
        this.drawingElement.setVisible(track != null);
    }

    public void release() {
        this.scene.release();
    }
}

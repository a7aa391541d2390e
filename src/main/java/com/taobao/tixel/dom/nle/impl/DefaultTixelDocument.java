/*
 * Document root for a track-based edit: it owns one top-level track group, the canvas width and
 * height, a view box, a duration and metadata. createNode builds new nodes by mapping an interface
 * class to its default implementation, and adoptNode detaches a node from its current parent so it
 * can be inserted elsewhere. When the document is read from JSON, the constructor receives the
 * root group. The canvas size travels as a two-element array through getCanvasSize and
 * setCanvasSize(int[]), because the width and height getters are excluded from serialization.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.fx.SideBlurEffectElement;
import com.taobao.tixel.dom.graphics.DrawingGroup2D;
import com.taobao.tixel.dom.impl.fx.DefaultSideBlurEffectElement;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;
import com.taobao.tixel.dom.impl.shape.DefaultPathShape2D;
import com.taobao.tixel.dom.nle.AnimationTrack;
import com.taobao.tixel.dom.nle.impl.canvas.DefaultCanvasMake;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.EditableMaterialTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.FaceShaperTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.v1.SkinBeautifierTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.dom.v1.canvas.CanvasMake;

import java.io.Serializable;

public class DefaultTixelDocument implements TixelDocument, Serializable {

    private Metadata<? extends TixelDocument> metadata;
    /**
     * Holds x, y, width and height in that order; all four are zero until setViewBox is called.
     */
    private final int[] viewBox = new int[4];

    private float duration;
    private int width;
    private int height;

    public int sequence;

    /**
     * Final, so the root group is fixed at construction and never swapped.
     */
    private final DefaultTrackGroup documentElement;


    @JSONCreator
    public DefaultTixelDocument(@JSONField(name = "root") DefaultTrackGroup root) {
        // A null root is replaced by an empty group, so getDocumentElement never returns null.
        if (root == null) {
            this.documentElement = new DefaultTrackGroup();
        } else {
            this.documentElement = root;
        }
    }


    @Override
    public <T extends Node> T adoptNode(T other) {
        // Only removes the node from its old parent; the caller still has to insert it. A node
        // without a parent is returned untouched.
        Node parent = other.getParentNode();
        if (parent != null) {
            parent.removeChild(other);
        }
        return other;
    }

    @Override
    public <T extends Node> T createNode(Class<T> klass) {
        // Matches by exact class identity, so passing an implementation class returns null, just
        // as an unknown class does. Each call builds a new instance.
        if (TrackGroup.class == klass) {
            return (T) new DefaultTrackGroup();
        } else if (EffectTrack.class == klass) {
            return (T) new DefaultEffectTrack();
        } else if (StickerTrack.class == klass) {
            return (T) new DefaultStickerTrack();
        } else if (TextTrack.class == klass) {
            return (T) new DefaultTextTrack();
        } else if (FilterTrack.class == klass) {
            return (T) new DefaultFilterTrack();
        } else if (AudioTrack.class == klass) {
            return (T) new DefaultAudioTrack();
        } else if (VideoTrack.class == klass) {
            return (T) new DefaultVideoTrack();
        } else if (ImageTrack.class == klass) {
            return (T) new DefaultImageTrack();
        } else if (AnimationTrack.class == klass) {
            return (T) new DefaultAnimationTrack();
        } else if (FaceShaperTrack.class == klass) {
            return (T) new DefaultFaceShaperTrack();
        } else if (SkinBeautifierTrack.class == klass) {
            return (T) new DefaultSkinBeautifierTrack();
        } else if (PasterTrack.class == klass) {
            return (T) new DefaultPasterTrack();
        } else if (DrawingTrack.class == klass) {
            return (T) new DefaultDrawingTrack();
        } else if (PathShape2D.class == klass) {
            return (T) new DefaultPathShape2D();
        } else if (DrawingGroup2D.class == klass) {
            return (T) new DefaultDrawingGroup2D();
        } else if (EditableMaterialTrack.class == klass) {
            return (T) new DefaultEditableMaterialTrack();
        } else if (SideBlurEffectElement.class == klass) {
            return (T) new DefaultSideBlurEffectElement();
        }
        return null;
    }

    public int[] getCanvasSize() {
        // Builds a new array on each call, so changing it does not resize the canvas.
        return new int[]{width, height};
    }

    @Override
    public <T> T getFactory(Class<T> klass) {
        // Only CanvasMake is served, with a new DefaultCanvasMake on each call; every other class
        // gives null.
        if (CanvasMake.class == klass) {
            return (T) new DefaultCanvasMake();
        }
        return null;
    }

    @Override
    public void setCanvasSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void setViewBox(int x, int y, int w, int h) {
        this.viewBox[0] = x;
        this.viewBox[1] = y;
        this.viewBox[2] = w;
        this.viewBox[3] = h;
    }

    @Override
    @JSONField(name = "root")
    public TrackGroup getDocumentElement_2() {
        // Returns the same root group that getDocumentElement returns, under the same JSON name.
        return getDocumentElement();
    }

    @Override
    @JSONField(name = "root")
    public DefaultTrackGroup getDocumentElement() {
        return documentElement;
    }

    @Override
    public float getDuration() {
        return duration;
    }

    @JSONField(serialize = false)
    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public Metadata<? extends TixelDocument> getMetadata() {
        return metadata;
    }


    /**
     * sub rect in canvas.
     * if it's null or left(view.left) = top(view.top) = right(view.right) = bottom(view.bottom) = 0 , mean full canvas. default value is null.
     *
     * @return rect of sub rect in canvas.
     */
    @JSONField(name = "viewBox")
    @Override
    public int[] getViewBox() {
        // The box counts as set only when both width and height are non-zero. After setViewBox(10,
        // 20, 0, 50) this returns null; after setViewBox(0, 0, 640, 360) it returns the live
        // array, so writing into it changes the stored box.
        return (this.viewBox[2] == 0 || this.viewBox[3] == 0) ? null : this.viewBox;
    }

    @JSONField(serialize = false)
    @Override
    public int getWidth() {
        return width;
    }


    @Override
    public void setDuration(float duration) {
        this.duration = duration;
    }

    @Override
    public void setMetadata(Metadata<? extends TixelDocument> metadata) {
        this.metadata = metadata;
    }

    public void setCanvasSize(int[] canvasSize) {
        // Tolerates short input: {720} sets only the width, and a null or empty array changes
        // nothing.
        if (null != canvasSize && canvasSize.length > 0) {
            this.width = canvasSize[0];
        }
        if (null != canvasSize && canvasSize.length > 1) {
            this.height = canvasSize[1];
        }
    }

}

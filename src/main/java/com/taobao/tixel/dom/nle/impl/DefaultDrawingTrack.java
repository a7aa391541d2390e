/*
 * Visual track whose children are 2D drawings placed within a view box. The drawings live in the
 * node's child list: setTracks appends them and getTracks walks the children back out, so JSON
 * sees them as one "tracks" array. The four view box values are exposed to JSON as one four-float
 * "viewBox" array, while setFloatProperty with ids 11 to 14 writes them one at a time. Circular
 * reference detection is off when writing, so fastjson writes repeated objects in full rather than
 * as references.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.PropertyId;
import com.taobao.tixel.dom.impl.DefaultNode;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.impl.nle.AbstractVisualTrack;
import com.taobao.tixel.dom.v1.DrawingTrack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@JSONType(
        typeName = "drawing",
        serialzeFeatures = {
                SerializerFeature.WriteClassName,
                SerializerFeature.DisableCircularReferenceDetect
        }
)
public class DefaultDrawingTrack extends AbstractVisualTrack implements DrawingTrack {
    @JSONField(name = "tracks")
    public List<AbstractDrawing2D> getTracks() {
        // Builds a new list on every call. Each child is cast to AbstractDrawing2D, so a child of
        // any other type throws ClassCastException.
        ArrayList<AbstractDrawing2D> outTracks = new ArrayList<>();
        Iterator<DefaultNode> iterator = iterator();
        while (iterator.hasNext()) {
            outTracks.add((AbstractDrawing2D) (Node) iterator.next());
        }
        return outTracks;
    }

    @JSONField(name = "viewBox")
    public float[] getViewBox() {
        return new float[]{viewBoxX, viewBoxY, viewBoxWidth, viewBoxHeight};
    }

    @Override
    public boolean setFloatProperty(@PropertyId int propertyId, final float value) {
        switch (propertyId) {
            case 11:
                viewBoxX = value;
                return true;
            case 12:
                viewBoxY = value;
                return true;
            case 13:
                viewBoxWidth = value;
                return true;
            case 14:
                viewBoxHeight = value;
                return true;
            default:
                return super.setFloatProperty(propertyId, value);
        }
    }

    @Override
    @JSONField(deserialize = false)
    public float getViewBoxHeight() {
        return viewBoxHeight;
    }

    @Override
    @JSONField(deserialize = false)
    public float getViewBoxWidth() {
        return viewBoxWidth;
    }

    @Override
    public float getViewBoxX() {
        return viewBoxX;
    }

    @Override
    @JSONField(deserialize = false)
    public float getViewBoxY() {
        return viewBoxY;
    }

    @JSONField(name = "tracks")
    public void setTracks(AbstractDrawing2D[] tracks) {
        if (tracks != null) {
            // Appends after any children already present and does not clear them first, so calling
            // it twice keeps both sets.
            for (AbstractDrawing2D dr : tracks) {
                appendChild(dr);
            }
        }
    }

    @JSONField(name = "viewBox")
    public void setViewBox(float[] viewBox) {
        // Null, or an array of any length other than 4, is ignored and leaves the view box
        // unchanged.
        if (viewBox != null && viewBox.length == 4) {
            this.viewBoxX = viewBox[0];
            this.viewBoxY = viewBox[1];
            this.viewBoxWidth = viewBox[2];
            this.viewBoxHeight = viewBox[3];
        }
    }

    private float viewBoxX;
    private float viewBoxY;
    private float viewBoxWidth;
    private float viewBoxHeight;
}

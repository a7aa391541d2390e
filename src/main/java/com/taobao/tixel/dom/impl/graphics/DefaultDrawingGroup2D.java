/*
 * Drawing group of kind 1 whose children reach fastjson as a childNodes array. Reading copies the
 * child list into a new array, and writing appends each given drawing as a child.
 */
package com.taobao.tixel.dom.impl.graphics;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.graphics.DrawingGroup2D;
import com.taobao.tixel.dom.impl.DefaultNode;

import java.util.ArrayList;

@JSONType(
    typeName = "group",
    serialzeFeatures = SerializerFeature.WriteClassName
)
public class DefaultDrawingGroup2D extends AbstractDrawing2D implements DrawingGroup2D {

    public DefaultDrawingGroup2D() {
        super(1);
    }

    public DefaultDrawingGroup2D(DefaultDrawingGroup2D that) {
        super(that);
    }

    @JSONField(name = "childNodes")
    public AbstractDrawing2D[] getChildNodeArray() {
        final ArrayList<AbstractDrawing2D> copy = new ArrayList<>();

        for (DefaultNode n : this.getChildNodes()) {
            copy.add((AbstractDrawing2D)n);
        }

        return copy.toArray(new AbstractDrawing2D[0]);
    }

    @JSONField(name = "childNodes")
    public void setChildNodeArray(AbstractDrawing2D[] nodes) {
        // Adds after any existing children instead of replacing them; a null array throws.
        for (AbstractDrawing2D node : nodes) {
            this.appendChild(node);
        }
    }

}

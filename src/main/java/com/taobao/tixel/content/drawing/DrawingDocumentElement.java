/*
 * Root element of a drawing template: it wraps the top-level drawing group, carries document
 * metadata and parameter tables, and exposes its children as the elements JSON property in the
 * same way as ContainerElement.
 */
package com.taobao.tixel.content.drawing;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.taopai.business.template.animation.AnimationParameter;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.impl.DefaultNode;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Keeps the class under code shrinking, since fastjson reaches its members by reflection.
 */
@Keep
public class DrawingDocumentElement extends DrawingElement<DefaultDrawingGroup2D>{
    public float duration;
    public String author;
    public String name;
    public String desc;
    /**
     * LinkedHashMap keeps entries in insertion order, so the parameter tables keep the order in
     * which they were read.
     */
    public LinkedHashMap<String, String> defaultParams; //默认值
    public LinkedHashMap<String, String> paramsName; //显示名称
    public LinkedHashMap<String, AnimationParameter.Type> paramsTypes; //类型

    public DrawingDocumentElement() {
        this(new DefaultDrawingGroup2D());
    }

    public DrawingDocumentElement(DefaultDrawingGroup2D delegate) {
        super(delegate);
    }

    /**
     * No document-level variables are reported; elements report their own.
     */
    @Override
    public void acceptVariableVisitor(VariableVisitor visitor) {

    }

    @Override
    public void acceptElementVisitor(ElementVisitor visitor) {
        visitor.visitDocumentElement(this);
    }

    /**
     * Casts each child node; a child that is not a DrawingElement throws ClassCastException.
     */
    public DrawingElement[] getElements() {
        List<DrawingElement> children = new ArrayList<>();
        for (DefaultNode node : getChildNodes()) {
            children.add((DrawingElement)(Node)node);
        }
        return children.toArray(new DrawingElement[0]);
    }

    @JSONField(name = "elements")
    public void setElements(DrawingElement[] children) {
        for (DrawingElement child : children) {
            this.appendChild(child);
        }
    }
}

/*
 * Group element wrapping a DefaultDrawingGroup2D whose child nodes are other drawing elements; the
 * elements JSON property reads and writes those children.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.impl.DefaultNode;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;

import java.util.ArrayList;
import java.util.List;

@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = "container")
public class ContainerElement extends DrawingElement<DefaultDrawingGroup2D> {

	public ContainerElement() {
		this(new DefaultDrawingGroup2D());
	}

	public ContainerElement(DefaultDrawingGroup2D delegate) {
		super(delegate);
	}

	/**
	 * Containers have no variables of their own, and their children are not visited from here.
	 */
	@Override
	public void acceptVariableVisitor(VariableVisitor visitor) {

	}

	@Override
	public void acceptElementVisitor(ElementVisitor visitor) {
		visitor.visitContainerElement(this);
	}

	/**
	 * Builds a fresh array on each call; each child node is cast to DrawingElement, so a child of
	 * another type throws ClassCastException.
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

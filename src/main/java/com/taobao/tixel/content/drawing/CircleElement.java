/*
 * Circle element wrapping a DefaultCircle2D; it is written with type name circle and dispatches to
 * the visitor's circle case.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;

@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = "circle")
public class CircleElement extends ShapeElement<DefaultCircle2D> {

	/**
	 * The no-argument constructor creates a fresh circle so the element can be built from JSON.
	 */
	public CircleElement() {
		super(new DefaultCircle2D());
	}

	public CircleElement(DefaultCircle2D delegate) {
		super(delegate);
	}

	@Override
	public void acceptElementVisitor(ElementVisitor visitor) {
		visitor.visitCircleElement(this);
	}
	
}

/*
 * Line element wrapping a DefaultLine2D and serialized as line; besides the inherited position and
 * size it exposes the end point toX/toY.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;

@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = "line")
public class LineElement extends ShapeElement<DefaultLine2D> {

	public LineElement() {
		this(new DefaultLine2D());
	}

	public LineElement(DefaultLine2D delegate) {
		super(delegate);
	}

	@Override
	public void acceptElementVisitor(ElementVisitor visitor) {
		visitor.visitLineElement(this);
	}

	public float getToX() {
		return target.getToX();
	}

	public float getToY() {
		return target.getToY();
	}

	/**
	 * Writes go through integer property ids on the target, while reads use its typed getters.
	 */
	public void setToX(float val) {
		target.setFloatProperty(17, val);
	}

	public void setToY(float val) {
		target.setFloatProperty(18, val);
	}
}

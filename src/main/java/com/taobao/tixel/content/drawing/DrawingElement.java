/*
 * Base of the JSON drawing elements: each wraps a drawing target and forwards its getters and
 * setters to it, with setters writing through integer property ids. Subclasses add visitor
 * dispatch for the element itself and for its variables, and the seeAlso list lets fastjson choose
 * a subclass when deserializing.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.impl.AbstractElement;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;

/**
 * fastjson resolves the type name written by WriteClassName to one of these listed classes.
 */
@JSONType(seeAlso = {
		LineElement.class, CircleElement.class,
		ContainerElement.class,
		RectangleElement.class,
		TextElement.class,
})
abstract public class DrawingElement<T extends AbstractDrawing2D> extends AbstractElement {

	protected final T target;

	// Kept alongside the target's own mask property so that getMask can return the element wrapper
	// rather than the raw target.
	private DrawingElement<?> mask;

	public DrawingElement(T delegate) {
		this.target = delegate;
	}

	abstract public void acceptElementVisitor(ElementVisitor visitor);

	abstract public void acceptVariableVisitor(VariableVisitor visitor);

	public float getAlpha() {
		return target.getAlpha();
	}

	public float getHeight() {
		return target.getHeight();
	}

	public DrawingElement<? extends Drawing2D> getMask() {
		return mask;
	}

	public float getWidth() {
		return target.getWidth();
	}

	public float getX() {
		return target.getX();
	}

	public float getY() {
		return target.getY();
	}

	public void setAlpha(float alpha) {
		target.setFloatProperty(21, alpha);
	}

	@JSONField(name = "animation")
	public void setAnimation(Animation[] animations) {
		target.setAnimation(animations);
	}

	public void setHeight(float height) {
		target.setFloatProperty(9, height);
	}

	// Updates the element and its target together; a null element throws when element.target is
	// read.
	public final void setMask(DrawingElement element) {
		mask = element;
		target.setObjectProperty(19, element.target);
	}

	@JSONField(name = "anchorPoint")
	public float[] getAnchorPoint() {
		float x = target.getAnchorPointX();
		float y = target.getAnchorPointY();
		// An anchor at (0,0) is reported as null so it is left out of JSON; setAnchorPoint maps
		// null back to (0,0), so the round trip keeps the value.
		if ((0 == x) && (0 == y)) {
			return null;
		}
		return new float[]{x, y};
	}

	@JSONField(name = "anchorPoint")
	public void setAnchorPoint(float[] coordinates) {

		// A null array means (0,0); an array shorter than two throws
		// ArrayIndexOutOfBoundsException.
		float x = null != coordinates ? coordinates[0] : 0;
		float y = null != coordinates ? coordinates[1] : 0;

		target.setFloatProperty(35, x);
		target.setFloatProperty(36, y);
	}

	// Ignores its argument; the element kind is fixed by the concrete class.
	public final void setType(String type) {
	}

	// Unit-aware property writes go straight to the target.
	@Override
	public boolean setUnitFloatProperty(int propertyId, float value, int unitType) {
		return target.setUnitFloatProperty(propertyId, value, unitType);
	}

	public void setWidth(float width) {
		target.setFloatProperty(8, width);
	}

	public void setX(float x) {
		target.setFloatProperty(6, x);
	}

	public void setY(float y) {
		target.setFloatProperty(7, y);
	}
}

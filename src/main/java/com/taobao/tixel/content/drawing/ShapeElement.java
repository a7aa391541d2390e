/*
 * Shared base for filled and stroked shapes. Fill and stroke are set from color variables: the
 * color is written into the target as a solid paint, and the result of Variable.getNamed is kept
 * so acceptVariableVisitor can report it. Getters read the colors back from the target's paints as
 * strings.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.tixel.dom.impl.DocumentSupport;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.nle.impl.canvas.DefaultSolidColor;
import com.taobao.tixel.dom.variable.ColorVariable;
import com.taobao.tixel.dom.variable.Variable;

@JSONType
public abstract class ShapeElement<T extends AbstractShape
	> extends DrawingElement<T>
{
	/**
	 * Each holds what Variable.getNamed returned; null means there is nothing to report to
	 * visitors.
	 */
	private ColorVariable fillColorVariable;
	private ColorVariable strokeColorVariable;

	@Override
	public void acceptVariableVisitor(VariableVisitor visitor) {
		// Reports fill before stroke, each with the same property id that setFill or setStroke
		// uses to write its paint.
		if (null != fillColorVariable) {
			visitor.visitColorVariable(this, 2, fillColorVariable);
		}
		if (null != strokeColorVariable) {
			visitor.visitColorVariable(this, 1, strokeColorVariable);
		}
	}

	public ShapeElement(T delegate) {
		super(delegate);
	}

	/**
	 * The color string is derived from the target's fill paint through DocumentSupport.
	 */
	public String getFill() {
		return DocumentSupport.toColorString(DocumentSupport.getSolidColor(target.getFillPaint()));
	}

	public float getStrokeWidth() {
		return target.getStrokeWidth();
	}

	public String getStroke() {
		return DocumentSupport.toColorString(DocumentSupport.getSolidColor(target.getStrokePaint()));
	}

	public void setFill(ColorVariable variable) {
		if (null != variable) {
			// A null variable leaves the current paint unchanged; the stored variable is then
			// whatever getNamed returns for null.
			int solidColor = variable.getColor();
			target.setObjectProperty(2, new DefaultSolidColor(solidColor));
		}
		fillColorVariable = Variable.getNamed(variable);
	}

	public void setStrokeWidth(float strokeWidth) {
		target.setFloatProperty(4, strokeWidth);
	}

	public void setStroke(ColorVariable variable) {
		if (null != variable) {
			// Mirrors setFill for the stroke paint and the stroke variable.
			int solidColor = variable.getColor();
			target.setObjectProperty(1, new DefaultSolidColor(solidColor));
		}
		strokeColorVariable = Variable.getNamed(variable);
	}
}

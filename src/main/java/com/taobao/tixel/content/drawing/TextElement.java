/*
 * Text element wrapping a DefaultText2D and serialized as text. On top of shape fill and stroke it
 * carries content, font and alignment. setValue writes the text into the target and keeps a named
 * variable, which acceptVariableVisitor reports after the inherited color variables.
 */
package com.taobao.tixel.content.drawing;

import android.graphics.Paint;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.impl.DocumentSupport;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;
import com.taobao.tixel.dom.variable.ObjectVariable;
import com.taobao.tixel.dom.variable.Variable;

import java.util.Locale;

@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = "text")
public class TextElement extends ShapeElement<DefaultText2D> {
	private ObjectVariable textContentVariable;

	@Override
	public void acceptVariableVisitor(VariableVisitor visitor) {
		super.acceptVariableVisitor(visitor);
		if (null != textContentVariable) {
			visitor.visitStringVariable(this, 5, textContentVariable);
		}
	}

	/**
	 * An empty font family array is returned as null, so both cases serialize the same way.
	 */
	public String[] getFontFamily() {
		String[] value = target.getFontFamily();
		if (null == value) {
			return null;
		}
		if (value.length == 0) {
			return null;
		}
		return value;
	}

	public void setAlign(String align) {
		// Alignment and weight strings are parsed by DocumentSupport before being written to the
		// target.
		Paint.Align value = DocumentSupport.parseTextAlign(align);
		target.setObjectProperty(23, value);
	}

	public void setFontWeight(String fontWeight) {
		int value = DocumentSupport.parseFontWeight(fontWeight);
		target.setIntegerProperty(22, value);
	}

	/**
	 * Property id 5 here matches the id reported for the content variable in
	 * acceptVariableVisitor; a null object leaves the existing text unchanged.
	 */
	public void setValue(ObjectVariable<String> object) {
		if (null != object) {
			target.setObjectProperty(5, object.getValue());
		}
		textContentVariable = Variable.getNamed(object);
	}

	public void setEditable(boolean editable) {
		target.setEditable(editable);
	}

	public void setFontFamily(String[] fontFamily) {
		target.setFontFamily(fontFamily);
	}

	public void setFontSize(float fontSize) {
		target.setFloatProperty(24, fontSize);
	}

	public TextElement() {
		this(new DefaultText2D());
	}

	public TextElement(DefaultText2D delegate) {
		super(delegate);
	}

	@Override
	public void acceptElementVisitor(ElementVisitor visitor) {
		visitor.visitTextElement(this);
	}

	public String getAlign() {
		// Reports the Paint.Align enum name in lower case; for example, CENTER becomes center.
		return target.getTextAlign().toString().toLowerCase(Locale.ROOT);
	}

	public float getFontSize() {
		return target.getFontSize();
	}

	public int getFontWeight() {
		return target.getFontWeight();
	}

	public String getValue() {
		return target.getTextContent();
	}
}

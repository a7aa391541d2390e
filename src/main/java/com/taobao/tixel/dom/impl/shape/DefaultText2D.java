/*
 * Text shape holding the content and the font settings used to lay it out. Values arrive either
 * through the numbered property setters or through the fastjson setters when a document is
 * decoded. The numbered setters handle their own ids and hand the rest to AbstractShape, and both
 * routes write the same fields. fontFamily starts as the shared empty array, and both routes
 * replace null with it, so readers can iterate it without a null check.
 */
package com.taobao.tixel.dom.impl.shape;

import android.graphics.Paint;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.shape.Text2D;
import com.taobao.tixel.dom.text.FontStyle;
import com.taobao.tixel.dom.text.FontWeight;
import com.taobao.tixel.dom.text.TextTransform;

@JSONType(typeName = "text", serialzeFeatures = {SerializerFeature.WriteClassName})
public class DefaultText2D extends AbstractShape implements Text2D {
    // Used by every instance in place of a null font family; a zero-length array has no elements
    // to change, so one copy can be shared.
    private static final String[] EMPTY_STRING_ARRAY = {};

    public DefaultText2D() {
        super(2);
    }

    @Override
    public boolean setFloatProperty(int propertyId, float value) {
        switch (propertyId) {
            case 24:
                fontSize = value;
                return true;
            default:
                return super.setFloatProperty(propertyId, value);
        }
    }

    @Override
    public boolean setIntegerProperty(int propertyId, int value) {
        switch (propertyId) {
            case 22:
                fontWeight = value;
                return true;
            default:
                return super.setIntegerProperty(propertyId, value);
        }
    }

    @Override
    public boolean setObjectProperty(int propertyId, Object value) {
        switch (propertyId) {
            case 26:
                // Null becomes the empty array, matching setFontFamily; any other value that is
                // not a String[] throws ClassCastException.
                fontFamily = value != null ? (String[]) value : EMPTY_STRING_ARRAY;
                return true;
            case 23:
                // Id 23 expects a Paint.Align and id 5 a String; a value of any other non-null
                // type fails the cast.
                textAlign = (Paint.Align) value;
                return true;
            case 5:
                textContent = (String) value;
                return true;
            default:
                return super.setObjectProperty(propertyId, value);
        }
    }

    public DefaultText2D(DefaultText2D other) {
        super(other);
        this.textContent = other.textContent;
        this.fontWeight = other.fontWeight;
        this.fontSize = other.fontSize;
        // Copies the array reference, not its contents, so the copy and the source share one
        // fontFamily array.
        this.fontFamily = other.fontFamily;
        this.fontStyle = other.fontStyle;
        this.editable = other.editable;
        this.textAlign = other.textAlign;
        this.textTransform = other.textTransform;
    }

    @Override
    public boolean editable() {
        return editable;
    }

    @Override
    public final String[] getFontFamily() {
        // Returns the stored array itself, so changes the caller makes to it show up in this
        // shape.
        return fontFamily;
    }

    @Override
    public float getFontSize() {
        return fontSize;
    }

    @Override
    public FontStyle getFontStyle() {
        return fontStyle;
    }

    @Override
    public final int getFontWeight() {
        return fontWeight;
    }

    @Override
    public final Paint.Align getTextAlign() {
        return textAlign;
    }

    @Override
    public final String getTextContent() {
        return textContent;
    }

    public TextTransform getTextTransform() {
        return textTransform;
    }

    @JSONField(name = "editable")
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @JSONField(name = "fontFamily")
    public void setFontFamily(String[] fontFamily) {
        // Null is mapped to the empty array here as well. Together with the initial value and the
        // copy constructor, this keeps getFontFamily from ever returning null.
        this.fontFamily = fontFamily != null ? fontFamily : EMPTY_STRING_ARRAY;
    }

    @JSONField(name = "fontSize")
    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    @JSONField(name = "fontStyle")
    public void setFontStyle(FontStyle fontStyle) {
        this.fontStyle = fontStyle;
    }

    @JSONField(name = "fontWeight")
    public final void setFontWeight(@FontWeight int fontWeight) {
        this.fontWeight = fontWeight;
    }

    @JSONField(name = "textAlign")
    public final void setTextAlign(Paint.Align textAlign) {
        this.textAlign = textAlign;
    }

    public final void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    @JSONField(name = "textTransform")
    public void setTextTransform(TextTransform textTransform) {
        this.textTransform = textTransform;
    }

    private String textContent;
    // Defaults are weight 400, centered alignment, normal style, no transform and not editable;
    // fontSize starts at 0 until set.
    private int fontWeight = 400;
    private float fontSize;
    private String[] fontFamily = EMPTY_STRING_ARRAY;
    private FontStyle fontStyle = FontStyle.normal;
    private boolean editable = false;
    private Paint.Align textAlign = Paint.Align.CENTER;
    private TextTransform textTransform = TextTransform.NONE;
}

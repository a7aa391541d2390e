package com.quanoto.modules.comment.imaging.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * One colour choice of the picture editor's colour row (IMGColorGroup, whose children are all of
 * this type): a radio button that carries its colour. White until a colour is given.
 */
public class IMGColorRadio extends RadioButton {
    private int mColor = Color.WHITE;

    public IMGColorRadio(Context context) {
        super(context);
    }

    public IMGColorRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }
}

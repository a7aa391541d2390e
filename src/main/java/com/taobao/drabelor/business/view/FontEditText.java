package com.taobao.drabelor.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The text field of the text input dialog; the dialog sets its typeface and colour. */
public class FontEditText extends EditText {

    public FontEditText(Context context) {
        super(context);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Static setters that apply hint, hint color, keyboard type, max length and text to an EditText.
 * The String overloads turn the string into a default or parsed value and delegate to the int
 * overloads. Every method returns without effect when the EditText is null.
 */
package com.alibaba.android.ultron.trade.dinamicx3.tools;

import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.quanoto.base.util.ColorUtils;

/**
 * Android EditText的统一命令类
 */
public class PelriTo3ETTools {

    public static void setHint(EditText editText, String valStr) {
        if (editText == null) return;
        // A null or empty hint is shown as an empty hint.
        if (TextUtils.isEmpty(valStr)) {
            valStr = "";
        }
        editText.setHint(valStr);
    }

    public static void setHintColor(EditText editText, String valStr) {
        if (editText == null) return;
        // Black is passed as the fallback color to the parser.
        setHintColor(editText, ColorUtils.parseColor(valStr, Color.BLACK));
    }

    public static void setKeyBoardType(EditText editText, String valStr) {
        if (editText == null) return;
        // An empty value defaults to 1, the number keyboard; a non-numeric string makes
        // Integer.valueOf throw NumberFormatException.
        int val = 1;
        if (!TextUtils.isEmpty(valStr)) {
            val = Integer.valueOf(valStr);
        }
        setKeyBoardType(editText, val);
    }

    public static void setMaxLength(EditText editText, String valStr) {
        if (editText == null) return;
        int val = Integer.MAX_VALUE;
        if (!TextUtils.isEmpty(valStr)) {
            val = Integer.valueOf(valStr);
        }
        setMaxLength(editText, val);
    }

    public static void setHintColor(EditText editText, int val) {
        if (editText == null) return;
        editText.setHintTextColor(val);
    }

    public static void setKeyBoardType(EditText editText, int val) {
        if (editText == null) return;
        switch (val) {
            // Unknown values fall through to case 0 and get a plain text keyboard; 3 gives a
            // masked password field.
            default:
            case 0:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 1:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 3:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
        }
    }

    public static void setMaxLength(EditText editText, int val) {
        if (editText == null) return;
        // Zero or negative means no practical limit; setFilters replaces any filters already set
        // on the view.
        if (val <= 0) {
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.MAX_VALUE)});
        } else {
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(val)});
        }

    }

    public static void setText(EditText editText, String valStr) {
        if (editText == null) return;
        editText.setText(valStr);
    }

}

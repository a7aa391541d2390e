package framework.common.modules.comment.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.EditText;

import base.app.modules.comment.font.FontSizeParser;

/**
 * Applies the comment form's text styles to an input box: a font written "family,size" and a
 * colour written "#RRGGBB".
 */
public class EditTextStyler {

    public static void setFont(EditText editText, String font) {
        if (editText == null || TextUtils.isEmpty(font)) {
            return;
        }
        // "system,26": the size follows the family name
        int size = FontSizeParser.parseSize(font.substring(font.lastIndexOf(',') + 1));
        if (size > 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public static void setColor(EditText editText, String color) {
        if (editText == null || TextUtils.isEmpty(color)) {
            return;
        }
        try {
            editText.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            // an unreadable colour leaves the box's own colour
        }
    }
}

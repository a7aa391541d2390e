/*
 * Maps the built-in ids -1 to the default typeface and -2 to monospace, both at normal style; any
 * other id returns null.
 */
package com.taobao.taopai.stage;

import android.graphics.Typeface;

public class Typefaces {
    public static Typeface getBuiltin(int id) {
        switch (id) {
        case -1:
            return Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

        case -2:
            return Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);

        default:
            return null;
        }
    }
}

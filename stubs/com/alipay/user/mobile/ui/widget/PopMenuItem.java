// Stand-in for a row of the Alipay UI kit's list dialogs (com.alipay.user.mobile.ui.widget; the kit is
// not served): its name, an icon (a resource or a drawable) and a type (1001 marks the selected row).
package com.alipay.user.mobile.ui.widget;

import android.graphics.drawable.Drawable;

public class PopMenuItem {

    private final CharSequence name;
    private int resId;
    private Drawable drawable;
    private int type;

    public PopMenuItem(CharSequence name) {
        this.name = name;
    }

    public CharSequence getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getType() {
        return type;
    }
}

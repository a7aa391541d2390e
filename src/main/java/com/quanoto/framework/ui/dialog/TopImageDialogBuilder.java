/*
 * Holds settings for a dialog in the top-image mode, always with DialogStyle.SELF_DEFINED. Since
 * no constructor is public, instances come from subclasses or from code in this package.
 */
package com.quanoto.framework.ui.dialog;

import android.content.Context;

import app.util.DensityUtils;

public class TopImageDialogBuilder extends CommonDialog {

    public enum Type {
        PAY_INTERCEPTOR,
        PAY_TRANS_FEE,
        GIVE_UP_PAYING,
        DEFAULT,
    }

    /**
     * 样式
     */
    Type type;

    /**
     * -1 means no image resource has been given.
     */
    public int imageResId = -1;

    public int imageScale = 1;

    /**
     * 边距，单位为像素
     */
    int[] paddingDp;


    protected TopImageDialogBuilder(Context context, final Type type) {
        this(context, DialogMode.MODE_TOP_IMAGE, type);
    }

    private TopImageDialogBuilder(Context context, int dialogMode, final Type type) {
        super(context, DialogStyle.SELF_DEFINED, dialogMode);
        this.type = type;
    }

    /**
     * 边距，参数单位为dp
     */
    public final TopImageDialogBuilder setPaddingDp(int leftPadding, int rightPadding) {
        // Four values are stored: left, zero, right and -5 dp, each converted to pixels; for
        // example, 16 dp at density 2 becomes 32 px.
        paddingDp = new int[] {DensityUtils.dpToPx(leftPadding), DensityUtils.dpToPx(0),
                DensityUtils.dpToPx(rightPadding), DensityUtils.dpToPx(-5)};
        return this;
    }
}

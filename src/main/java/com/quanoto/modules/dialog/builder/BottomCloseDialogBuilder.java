/*
 * Configures the bottom-close dialog family, whose variant is chosen by the nested Type enum:
 * COMMENT_GUIDE, UPLOAD_PORTRAIT, ADVERTISE or DEFAULT. Both constructors reach BaseDialogBuilder
 * with the SELF_DEFINED style, and the layout ints start at -1 to mean unset.
 */
package com.quanoto.modules.dialog.builder;

import android.content.Context;

import com.quanoto.modules.dialog.config.DialogStyle;

import dialog.callback.OnDialogItemClickListener;
import com.quanoto.modules.dialog.callback.OnDialogTitleListener;

public class BottomCloseDialogBuilder extends BaseDialogBuilder {

    public int topMargin = -1;
    public int bottomMargin = -1;
    public int cornerRadius = -1;
    public int bottomHeight = -1;
    public int itemIndex = -1;
    public int paddingTop = -1;
    public Type type;
    public String title;
    public OnDialogItemClickListener bottomItemListener;

    public BottomCloseDialogBuilder(Context context, Type type) {
        this(context, DialogStyle.SELF_DEFINED, DialogMode.MODE_BOTTOM_CLOSE, type);
    }

    public BottomCloseDialogBuilder(Context context, DialogStyle configStyle, DialogMode mode, Type type) {
        super(context, DialogStyle.SELF_DEFINED, mode);
        this.type = type;
    }

    /**
     * Delegates with a null listener, so it also clears any bottomItemListener set before.
     */
    public BottomCloseDialogBuilder setItem(int index) {
        return setItemWithListener(index, null);
    }

    public BottomCloseDialogBuilder setItemWithListener(int index, OnDialogItemClickListener listener) {
        // itemIndex stays -1 until set; no range check happens here.
        this.itemIndex = index;
        this.bottomItemListener = listener;
        return this;
    }

    public BottomCloseDialogBuilder setTitle(String title, OnDialogTitleListener listener) {
        this.title = title;
        return this;
    }

    public enum Type {
        COMMENT_GUIDE,
        UPLOAD_PORTRAIT,
        ADVERTISE,
        DEFAULT;
    }
}

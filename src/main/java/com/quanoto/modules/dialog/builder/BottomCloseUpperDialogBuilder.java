/*
 * Configures the upper self-defined bottom-close dialog, which can carry a ready View or a
 * ViewStub inflate listener. The constructors chain toward SELF_DEFINED style and
 * MODE_BOTTOM_CLOSE_UPPER_SELF_DEFINED mode unless the caller supplies others. It extends
 * BaseDialogBuilder directly, so it has no Type, and its setters store values unconverted, unlike
 * setTextSize.
 */
package com.quanoto.modules.dialog.builder;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.quanoto.modules.dialog.config.DialogStyle;

import dialog.callback.OnDialogItemClickListener;

public class BottomCloseUpperDialogBuilder extends BaseDialogBuilder {
    public int topMargin = -1;
    public int bottomHeight = -1;
    public int itemIndex = -1;
    public int paddingTop = -1;

    public OnDialogItemClickListener upperItemListener;
    /**
     * Has no setter; callers assign it directly.
     */
    public ViewStub.OnInflateListener inflateListener;

    public View customView;

    public BottomCloseUpperDialogBuilder(Context context) {
        this(context, DialogStyle.SELF_DEFINED);
    }

    public BottomCloseUpperDialogBuilder(Context context, DialogStyle style) {
        this(context, style, DialogMode.MODE_BOTTOM_CLOSE_UPPER_SELF_DEFINED);
    }

    public BottomCloseUpperDialogBuilder(Context context, DialogStyle style, DialogMode mode) {
        super(context, style, mode);
    }

    /**
     * A null listener is stored as-is, replacing any earlier one; index -1 stays the unset value.
     */
    public BottomCloseUpperDialogBuilder setItemWithListener(int index, OnDialogItemClickListener listener) {
        this.itemIndex = index;
        this.upperItemListener = listener;
        return this;
    }

    public BottomCloseUpperDialogBuilder setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public BottomCloseUpperDialogBuilder setBottomHeight(int bottomHeight) {
        this.bottomHeight = bottomHeight;
        return this;
    }

    public BottomCloseUpperDialogBuilder setCustomView(View customView) {
        this.customView = customView;
        return this;
    }
}

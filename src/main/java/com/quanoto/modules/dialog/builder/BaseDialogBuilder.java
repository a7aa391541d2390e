/*
 * Collects every setting a dialog needs in public mutable fields, which travel to the dialog when
 * create() attaches this builder; chainable setters each store one value and return the same
 * builder. Unset ints mostly hold -1, while backgroundColor uses Integer.MIN_VALUE, because -1 as
 * an ARGB int is opaque white. create() calls createDialog(this), which builds a CommonDialog and
 * attaches the builder; subclasses add fields for their own mode and style.
 */
package com.quanoto.modules.dialog.builder;

import android.content.Context;

import com.quanoto.modules.dialog.config.DialogStyle;

import dialog.callback.OnDialogButtonPositionListener;
import dialog.callback.OnDialogItemClickListener;
import dialog.callback.OnToggleChangedListener;

import app.util.DensityUtils;

public abstract class BaseDialogBuilder {
    public Context context;
    public DialogStyle style;
    public DialogMode mode;

    public String message;
    public String[] items;

    public OnToggleChangedListener toggleListener;

    /**
     * Stays -1 until setTextSize, which stores the size already scaled by DensityUtils rather than
     * the raw argument.
     */
    public int textSize = -1;
    public int width = -1;

    public int dividerRes = -1;
    public int buttonRes = -1;

    public boolean showDivider;
    public OnDialogItemClickListener itemListener;
    public int[] titleColors;
    public int[] itemColors;
    public int[] buttonColors;
    public OnDialogButtonPositionListener positionListener;
    public int titleRes = -1;
    public int messageRes = -1;

    /**
     * The builder's flags default to cancelable and not cancelled by an outside touch; they are
     * only stored here and are separate from the dialog's own setCancelable call in createDialog.
     */
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside;

    public int height = -1;
    public int maxHeight = -1;

    public int backgroundColor = Integer.MIN_VALUE;

    /**
     * Title text colour (ARGB); -1 keeps the layout's colour.
     */
    public int titleColor = -1;
    /**
     * Button size in px; values <= 0 leave the default height and weight.
     */
    public int buttonWidth = -1;
    public int buttonHeight = -1;
    /**
     * Button margins: left, top, right, bottom (applied only with four values).
     */
    public int[] buttonMargins;
    /**
     * Colour / background resource ids for the buttons; -1 or 0 entries fall back to the layout.
     */
    public int textColor = -1;
    public int[] itemBackgrounds;
    public int buttonBackground = -1;
    public boolean spacedButtons;
    public int windowAnimationRes = -1;
    /**
     * Window gravity; -1 centres the window.
     */
    public int gravity = -1;

    public BaseDialogBuilder(Context context, DialogStyle style, DialogMode mode){
        this.context = context;
        this.style = style;
        this.mode = mode;
    }

    /**
     * Both item setters overwrite items, so the last one called sets the list, but each fills its
     * own listener field and leaves the other listener as it was.
     */
    @Deprecated
    public BaseDialogBuilder setItemsWithListener(String[] items, OnDialogItemClickListener listener) {
        this.items = items;
        this.itemListener = listener;
        return this;
    }

    public BaseDialogBuilder setItemsWithSelector(String[] items, OnDialogButtonPositionListener listener) {
        this.items = items;
        this.positionListener = listener;
        return this;
    }

    public CommonDialog create() {
        return createDialog(this);
    }

    public BaseDialogBuilder setItemColors(int[] colors) {
        itemColors = colors;
        return this;
    }

    public BaseDialogBuilder setTitleColors(int[] colors) {
        titleColors = colors;
        return this;
    }

    /**
     * DensityUtils.scaleInt converts the argument before storing, so callers pass an unscaled
     * size; width and the other sizes are kept as given.
     */
    public BaseDialogBuilder setTextSize(int size) {
        textSize = DensityUtils.scaleInt(size);
        return this;
    }

    public BaseDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BaseDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public BaseDialogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BaseDialogBuilder setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        return this;
    }

    public BaseDialogBuilder setClickListener(OnToggleChangedListener listener) {
        this.toggleListener = listener;
        return this;
    }

    public BaseDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public BaseDialogBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * Makes the new CommonDialog non-cancelable at creation and then attaches the whole builder,
     * whose cancelable field is not applied in this method.
     */
    public CommonDialog createDialog(BaseDialogBuilder builder) {
        CommonDialog dialog = new CommonDialog();
        dialog.setCancelable(false);
        dialog.setBuilder(builder);
        return dialog;
    }
}

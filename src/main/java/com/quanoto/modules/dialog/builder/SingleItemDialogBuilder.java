/*
 * Configures a single-choice list dialog, using the SYSTEM style unless told otherwise; items come
 * from a String array or a text-array resource and land in items2, and selectedIndex stays -1
 * until set.
 */
package com.quanoto.modules.dialog.builder;

import android.content.Context;

import com.quanoto.modules.dialog.config.DialogStyle;

import dialog.callback.OnDialogButtonClickListener;

public class SingleItemDialogBuilder extends BaseDialogBuilder {
    public CharSequence[] items2;
    public int selectedIndex = -1;
    public OnDialogButtonClickListener itemClickListener;

    public SingleItemDialogBuilder(Context context) {
        this(context, DialogStyle.SYSTEM);
    }

    public SingleItemDialogBuilder(Context context, DialogStyle style) {
        super(context, style, DialogMode.MODE_SINGLE_ITEM);
    }

    public SingleItemDialogBuilder setItems(String[] strArray, OnDialogButtonClickListener listener) {
        // Copies into a fresh CharSequence array, so later edits to strArray do not reach the
        // builder; a null array throws here.
        items2 = new CharSequence[strArray.length];
        for (int i = 0; i < strArray.length; i++) {
            items2[i] = strArray[i];
        }
        this.itemClickListener = listener;
        return this;
    }

    public SingleItemDialogBuilder setItemsRes(int itemsRes, OnDialogButtonClickListener listener) {
        // Needs a non-null context; an unknown id makes getTextArray throw
        // Resources.NotFoundException.
        items2 = context.getResources().getTextArray(itemsRes);
        this.itemClickListener = listener;
        return this;
    }

    public SingleItemDialogBuilder setSelectedIndex(int index){
        this.selectedIndex = index;
        return this;
    }
}

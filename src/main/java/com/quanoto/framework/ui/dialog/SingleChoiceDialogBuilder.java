package com.quanoto.framework.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list of items of which one is chosen: a tap marks that item selected (and no other), then
 * tells the listener; the dialog closes unless the listener returns true.
 */
public class SingleChoiceDialogBuilder extends CommonDialog {

    public SingleChoiceDialogBuilder(Context context, DialogStyle style) {
        super(context, style);
    }

    /** The items, from a string-array resource. */
    public SingleChoiceDialogBuilder setItemArray(int arrayRes, DialogListeners.OnItemClickListener listener) {
        return setItems(context.getResources().getStringArray(arrayRes), listener);
    }

    public SingleChoiceDialogBuilder setItems(String[] items, final DialogListeners.OnItemClickListener listener) {
        setItems(items, new DialogListeners.OnDialogButtonClickListener() {
            @Override
            public boolean onClick(AdDialog dialog, View v, int which) {
                if (v.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) v.getParent();
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        parent.getChildAt(i).setSelected(parent.getChildAt(i) == v);
                    }
                }
                return listener != null && listener.onItemClick(v, which);
            }
        });
        return this;
    }
}

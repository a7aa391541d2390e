package com.quanoto.framework.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog made of a large image (a tap tells the image's listener), a row of buttons under it,
 * each with its own listener and background, and a close icon, set off {@link #marginTop} pixels
 * from the top of its window.
 */
public class ImageDialogBuilder extends BaseDialogBuilder {

    /** One button of the row; its background drawable when {@code backgroundRes} is set. */
    public static class Button {
        public final String text;
        public final DialogListeners.OnDialogButtonClickListener listener;
        public int backgroundRes = -1;

        Button(String text, DialogListeners.OnDialogButtonClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

    public int marginTop = -1;

    private final List<Button> buttonList = new ArrayList<>();

    public ImageDialogBuilder(Context context) {
        super(context, DialogStyle.SELF_DEFINED, DialogMode.MODE_TOP_IMAGE);
    }

    /** Adds a button under the image; a tap tells its listener (its index) and closes unless it returns true. */
    public Button addButton(String text, DialogListeners.OnDialogButtonClickListener listener) {
        Button button = new Button(text, listener);
        buttonList.add(button);
        return button;
    }

    @Override
    public AdDialog build() {
        if (!buttonList.isEmpty()) {
            buttons = new String[buttonList.size()];
            buttonBackgroundResIds = new int[buttonList.size()];
            for (int i = 0; i < buttons.length; i++) {
                buttons[i] = buttonList.get(i).text;
                buttonBackgroundResIds[i] = buttonList.get(i).backgroundRes;
            }
            buttonListener = new DialogListeners.OnDialogButtonClickListener() {
                @Override
                public boolean onClick(AdDialog dialog, View v, int which) {
                    DialogListeners.OnDialogButtonClickListener listener = buttonList.get(which).listener;
                    return listener != null && listener.onClick(dialog, v, which);
                }
            };
        }
        AdDialog dialog = super.build();
        if (marginTop > 0) {
            View root = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            ((ViewGroup.MarginLayoutParams) root.getLayoutParams()).topMargin = marginTop;
        }
        return dialog;
    }
}

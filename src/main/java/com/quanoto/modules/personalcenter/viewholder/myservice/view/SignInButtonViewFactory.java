/*
 * Supplies the sign-in TextSwitcher with a new TextView each time it asks for a child, built from
 * the context given at construction.
 */
package com.quanoto.modules.personalcenter.viewholder.myservice.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * Makes the button views of the sign-in TextSwitcher: a single-line text centred in the button.
 */
public final class SignInButtonViewFactory implements ViewSwitcher.ViewFactory {
    private final Context context;

    public SignInButtonViewFactory(Context context) {
        this.context = context;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        // TextSwitcher is a FrameLayout, so FrameLayout parameters fit; filling it on both sides
        // makes the outgoing and incoming text take the same place.
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return textView;
    }
}

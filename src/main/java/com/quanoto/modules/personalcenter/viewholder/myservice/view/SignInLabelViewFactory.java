package com.quanoto.modules.personalcenter.viewholder.myservice.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * Makes the label views of the sign-in TextSwitcher: a single-line text, vertically centred,
 * cut off at the end when too long.
 */
public final class SignInLabelViewFactory implements ViewSwitcher.ViewFactory {
    private final Context context;

    public SignInLabelViewFactory(Context context) {
        this.context = context;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
        return textView;
    }
}

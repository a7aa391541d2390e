package com.quanoto.framework.ui.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

/**
 * A dialog whose whole content is a page's own layout: it is inflated as the dialog is built, and
 * the page's listener then finds its views in it.
 */
public class PromotionDialogBuilder extends BaseDialogBuilder {

    /** Set by the pages that show the dialog (off where the page tracks it itself); nothing reads it yet. */
    public static boolean track = true;

    int layoutRes = -1;
    ViewStub.OnInflateListener inflateListener;

    public PromotionDialogBuilder(Context context) {
        super(context, DialogStyle.SELF_DEFINED, DialogMode.MODE_COMMON);
    }

    /** The layout of the dialog's content; the listener is told once it is inflated. */
    public PromotionDialogBuilder setLayout(int layoutRes, ViewStub.OnInflateListener listener) {
        this.layoutRes = layoutRes;
        this.inflateListener = listener;
        return this;
    }

    @Override
    public AdDialog build() {
        AdDialog dialog = super.build();
        if (layoutRes != -1) {
            ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            ViewStub stub = new ViewStub(context, layoutRes);
            stub.setOnInflateListener(inflateListener);
            content.addView(stub, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            stub.inflate();
        }
        return dialog;
    }
}

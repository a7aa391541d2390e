package com.quanoto.framework.ui.dialog;

import android.content.Context;

/**
 * The builder that the pages name for the dialogs of {@link DialogBuilder}: its setters hand back
 * this type so that their chains keep it.
 */
public class BaseDialogBuilder extends DialogBuilder {

    public BaseDialogBuilder(Context context, DialogStyle style, int dialogMode) {
        super(context, style, dialogMode);
    }

    @Override
    public BaseDialogBuilder setImage(String url, DialogListeners.OnTitleClickListener listener) {
        super.setImage(url, listener);
        return this;
    }

    @Override
    public BaseDialogBuilder setCloseButton(int iconRes, DialogListeners.OnDialogButtonClickListener listener) {
        super.setCloseButton(iconRes, listener);
        return this;
    }

    @Override
    public BaseDialogBuilder setSize(int width, int height) {
        super.setSize(width, height);
        return this;
    }

    @Override
    public BaseDialogBuilder setExitAnimation(int animRes) {
        super.setExitAnimation(animRes);
        return this;
    }
}

/*
 * Configures a self-defined dialog in SELF_DEFINED style and MODE_SELF_DEFINED mode whose content
 * comes from stub-inflation callbacks. setItemWithListener pairs an item index with an
 * OnViewStubInflateListener, while inflateListener, a platform ViewStub.OnInflateListener, has no
 * setter and is assigned directly.
 */
package com.quanoto.modules.dialog.builder;

import android.content.Context;
import android.view.ViewStub;

import com.quanoto.modules.dialog.config.DialogStyle;

import dialog.callback.OnViewStubInflateListener;

public class SelfDefinedDialogBuilder extends BaseDialogBuilder {
    public int itemIndex = -1;
    public OnViewStubInflateListener viewStubListener;
    public ViewStub.OnInflateListener inflateListener;

    public SelfDefinedDialogBuilder(Context context) {
        super(context, DialogStyle.SELF_DEFINED, DialogMode.MODE_SELF_DEFINED);
    }

    public SelfDefinedDialogBuilder setItemWithListener(int index, OnViewStubInflateListener listener) {
        this.itemIndex = index;
        this.viewStubListener = listener;
        return this;
    }
}

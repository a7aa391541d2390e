/*
 * Adds a second item listener, a subtitle and a count to the bottom-close settings; its protected
 * constructor passes a null context and type.
 */
package com.quanoto.modules.dialog.builder;

import dialog.callback.OnDialogItemClickListener;

public class BottomCloseExtraDialogBuilder extends BottomCloseDialogBuilder {

    protected BottomCloseExtraDialogBuilder() {
        super(null, null);
    }

    public OnDialogItemClickListener itemListener2;

    public String subtitle;

    public int count;
}

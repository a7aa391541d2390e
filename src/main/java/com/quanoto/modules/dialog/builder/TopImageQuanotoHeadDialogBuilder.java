package com.quanoto.modules.dialog.builder;

import android.view.ViewStub;

/**
 * Top image dialog of type QUANOTO_HEAD: a title, buttons and an optional content layout.
 * Int fields hold -1 until set.
 */
public class TopImageQuanotoHeadDialogBuilder extends TopImageDialogBuilder {
    public TopImageQuanotoHeadDialogBuilder() {
        super();
        this.type = Type.QUANOTO_HEAD;
    }

    public int titleGravity = -1;
    public int titleTextSize = -1;
    /**
     * Layout inflated into the content stub; -1 leaves the stub uninflated.
     */
    public int contentLayoutRes = -1;
    public ViewStub.OnInflateListener inflateListener;
}

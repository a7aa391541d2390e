/*
 * Adds image height, top and bottom margins and a ViewStub inflate listener to the top-image
 * settings, all zero or null until assigned.
 */
package com.quanoto.modules.dialog.builder;

import android.view.ViewStub;

public class TopImageViewStubDialogBuilder extends TopImageDialogBuilder {
    public TopImageViewStubDialogBuilder() {
        super();
    }

    public int imageHeight;
    public int topMargin;
    public int bottomMargin;
    public ViewStub.OnInflateListener inflateListener;
}

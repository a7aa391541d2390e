package com.quanoto.framework.ui.dialog;

/**
 * Layouts of the dialogs that the builders make: a plain one (title, message, items or
 * buttons), one under a large image with a close icon at the bottom, one with an image on top.
 */
public final class DialogMode {
    public static final int MODE_COMMON = 0;
    public static final int MODE_BOTTOM_CLOSE = 1;
    public static final int MODE_TOP_IMAGE = 2;

    private DialogMode() {
    }
}

package com.quanoto.framework.ui.dialog;

import android.content.Context;

/**
 * The guide to writing a comment: an image, a button under it and a close icon at the bottom.
 */
public class CommentDialogBuilder extends BottomCloseDialogBuilder {

    public CommentDialogBuilder(Context context) {
        super(context, Type.COMMENT_GUIDE);
    }
}

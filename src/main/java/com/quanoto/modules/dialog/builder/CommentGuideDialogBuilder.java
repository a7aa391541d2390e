/*
 * Configures the comment-guide bottom-close variant, adding a subtitle with its own click
 * listener. The one-argument constructor fixes Type.COMMENT_GUIDE; the two-argument one lets
 * subclasses such as PortraitUploadDialogBuilder pass another Type.
 */
package com.quanoto.modules.dialog.builder;

import android.content.Context;

import dialog.callback.OnDialogItemClickListener;

public class CommentGuideDialogBuilder extends BottomCloseDialogBuilder {

    public CommentGuideDialogBuilder(Context context, Type type) {
        super(context, type);
    }

    public String subtitle;
    public OnDialogItemClickListener listener;

    public CommentGuideDialogBuilder(Context context) {
        super(context, Type.COMMENT_GUIDE);
    }

    public CommentGuideDialogBuilder setSubtitleWithListener(String subTitle, OnDialogItemClickListener listener) {
        this.subtitle= subTitle;
        this.listener = listener;
        return this;
    }
}

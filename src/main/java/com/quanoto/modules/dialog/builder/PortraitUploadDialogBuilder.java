/*
 * Configures the upload-portrait variant: it keeps the comment-guide subtitle support, fixes
 * Type.UPLOAD_PORTRAIT, and adds a portrait URL and nickname, stored as given by chainable
 * setters.
 */
package com.quanoto.modules.dialog.builder;

import android.content.Context;

public class PortraitUploadDialogBuilder extends CommentGuideDialogBuilder {

    public String portraitUrl;
    public String nickname;

    public PortraitUploadDialogBuilder(Context context) {
        super(context, Type.UPLOAD_PORTRAIT);
    }

    public PortraitUploadDialogBuilder setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
        return this;
    }

    public PortraitUploadDialogBuilder setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }
}

/*
 * Intercepts a channel click in the default share panel and passes the channel number to the
 * stored observer's commentDetailShare as its request id, together with the saved context. It
 * returns true for every channel.
 */
package com.quanoto.modules.jsbridge.event;

import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.SharePlatformOptions;

public class ShareResultCallback implements SharePlatformOptions.ShareClickInterceptor {
    public final ShareDialogCallback dialogCallback;

    public ShareResultCallback(ShareDialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public boolean intercept(int channel, ShareMeta.BaseShareData shareData) {
        ShareDialogCallback dialogCallback = this.dialogCallback;
        dialogCallback.commission.commentDetailShare(channel, dialogCallback.context);
        return true;
    }
}

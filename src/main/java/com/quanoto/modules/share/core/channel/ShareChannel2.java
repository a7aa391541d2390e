/*
 * Declares a channel that reports whether it supports a ShareMeta and performs the share in a
 * Context, with an isShare flag that implementations interpret.
 */
package com.quanoto.modules.share.core.channel;

import android.content.Context;

import com.quanoto.modules.share.core.model.ShareMeta;

public interface ShareChannel2 {

    boolean isSupported(ShareMeta data);

    void share(Context context, ShareMeta shareMeta, boolean isShare);
}

// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule; not served by the registry).
package com.android.dingtalk.share.ddsharemodule.message;

import android.content.Context;
import android.net.Uri;

public class DDImageMessage implements IMediaObject {
    public Uri mImageUri;
    public String mImagePath;
    public String mImageUrl;
    public byte[] mImageData;

    /** The real SDK grants DingTalk read access to mImageUri through this context. */
    public void attachContext(Context context) {
    }
}

// Stand-in for the navigation hook of the Taobao Android SDKs (com.taobao.android.AliNavInterface):
// the SDK pages navigate through the app-supplied implementation (AliNavServiceFetcher installs it).
package com.taobao.android;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

/** A navigation chain: options first, then toUri navigates. */
public interface AliNavInterface {

    AliNavInterface withCategory(String category);

    AliNavInterface withFlags(int flags);

    AliNavInterface forResult(int requestCode);

    AliNavInterface withExtras(Bundle extras);

    /** Navigates to the url; false when it cannot. */
    boolean toUri(String url);

    /** Navigates to the uri; false when it cannot. */
    boolean toUri(Uri uri);

    /** The uri that posts the params to url. */
    Uri createPostUri(String url, JSONObject params);
}

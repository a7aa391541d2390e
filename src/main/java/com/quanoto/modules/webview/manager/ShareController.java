/*
 * Defines the share operations a web container delegates: sharing links, images, collected content
 * or a commission object, and hiding, dismissing or refreshing the share UI. Results return
 * through ShareCallback with the caller's int tag and a JSON payload.
 */
package com.quanoto.modules.webview.manager;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.share.base.ShareCommission;

public interface ShareController {

    public static interface ShareCallback {
        public void onCallback(Context context, int tag, JSONObject json);
    }

    /**
     * Receives a share outcome as a single string.
     */
    public static interface ShareResultListener {

        public void onResult(String shareResult);
    }

    public void invokeShare(String image, int tag, JSONObject json, final ShareCallback callback);

    public void shareLink(JSONObject json, int tag, ShareCallback callback);

    public void shareImage(JSONObject json, int tag, ShareCallback callback);

    public void collectShare(JSONObject json, int tag, final ShareCallback callback);

    public void hideShare();

    public void dismissShare();

    public void refreshShare();

    public void share(ShareCommission shareCommission, int source, final ShareCallback callback);

    public void setLoadingView(LoadingView loadingView);
}

// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk; its package is not served by the registry).
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}

/*
 * Base type for gallery-request handlers: init stores the context and web view in public fields
 * that a subclass's handle reads while answering through the callback.
 */
package com.quanoto.klweb.wv.ext;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

public abstract class CameraExtHandler {
    public IWVWebView webView;
    public Context context;

    public void init(Context context, IWVWebView webView){
        this.context = context;
        this.webView = webView;
    }

    public abstract void handle(WVCameraExt.GalleryWidget params, WVCallBackContext callbackContext);
}

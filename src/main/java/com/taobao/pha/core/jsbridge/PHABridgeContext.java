/*
 * Mutable holder for one bridge call: target web view, token, params, module and method names, and
 * its success and failure callbacks. All fields are public and unvalidated.
 */
package com.taobao.pha.core.jsbridge;

import com.taobao.pha.core.phacontainer.IWebView;

public class PHABridgeContext {

    public IWebView webView;

    public String token;

    public String params;

    public String moduleName;

    public String methodName;

    public IBridgeSucceedCallback succeedCallback;

    public IBridgeFailedCallback failedCallback;

}

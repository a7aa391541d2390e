package com.quanoto.modules.jsbridge.event;

/**
 * 关闭webview
 */
public class JsObserverCloseNativeWindow extends JsObserverCloseWebviewWindow {}

/*
 * Serializable BaseConfigModel subtype for webview proxy settings, adding nothing but its stream
 * version id.
 */
package com.quanoto.modules.appconfig.model;

import java.io.Serializable;

//webview 代理的配置
public class WebViewProxyConfigModle extends BaseConfigModel implements Serializable {

    private static final long serialVersionUID = 2159155321036958872L;
}

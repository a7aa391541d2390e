package com.taobao.pha.core.phacontainer;

/**
 * Builds an IWebView for a given page model.
 */
public interface IWebViewFactory {

    /**
     * 创建 WebView
     * @param pageModel 当前页面的WebPageModel
     * @return 新创建的WebView
     */
    IWebView newInstance(PHAContainerModel.Page pageModel);
}

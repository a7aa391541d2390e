package app.webcontainer;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

/**
 * WebContainer的业务抽象接口类，定义了一个WebContainer
 * 最基本应该提供的接口行为能力
 */
public interface WebContainer {

    /**
     * 直接通过传入的url打开新的页面
     */
    void openNewPageWithUrl(String url);

    /**
     * 获取当前加载的Url
     */
    String getCurrentLoadUrl();

    /**
     * 获取内部的Webview对象
     */
    IWVWebView getInnerWebView();

    /**
     * 获取当前的Context
     */
    Context getWebContainerContext();

    /**
     * 关闭当前的WebContainer
     */
    void closeWebContainer();

    /**
     * 获取容器标题
     */
    String getContainerTitle();

    /**
     * 获取webView加载生命周期的代理
     */
    WebViewClientCallback getWebViewLoadingLifeCycleDelegate();

    /**
     * 获取webBridge功能的代理
     */
    WebStateListener getWebBridgeFunctionDelegate();

    /**
     * 获取容器提供的webComponent服务
     */
    WebComponentProvider getWebComponentProvider();

    /**
     * 直接触发WebView后退一步的逻辑
     */
    void invokeGoBackStep();
}

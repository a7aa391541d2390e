/*
 * Defines one page in the container. It keeps the page model and its position index, exposes its
 * IWebView, and sends events either to the PHA worker or to a page view chosen by webview id. It
 * also toggles webview visibility and tells registered listeners the current index when the page
 * appears or disappears.
 */
package com.taobao.pha.core.phacontainer;

public interface IPageFragment {

    PHAContainerModel.Page getPageModel();

    void updatePageModel(PHAContainerModel.Page pageModel);

    int getPageIndex();

    void setPageIndex(int pageIndex);

    IWebView getWebView();

    void sendEventToPHAWorker(String eventName, Object eventData);

    void sendEventToPageView(String eventName, Object data, String webviewId);

    void setWebViewVisible();

    void setWebViewInVisible();

    void destroy();

    void registerPageAppearListener(OnPageAppearListener pageAppearListener);

    void registerPageDisappearListener(OnPageDisappearListener pageDisappearListener);

    interface OnPageAppearListener {
        void onAppear(int currentIndex);
    }

    interface OnPageDisappearListener {
        void onDisappear(int currentIndex);
    }
}

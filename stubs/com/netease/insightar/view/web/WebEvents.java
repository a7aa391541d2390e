// Stand-in for the NetEase Insight AR SDK's web page events (com.netease.insightar.view.web): what its
// WebViewController tells the page's host.
package com.netease.insightar.view.web;

public final class WebEvents {
    private WebEvents() {
    }

    public interface Listener {
        void onProgressChanged(int newProgress);

        void onReceivedError(int errorCode, String description, String url);

        void onTitleReceived(String title);

        void onPageStarted(String url);

        void onPageFinished(String url);
    }
}

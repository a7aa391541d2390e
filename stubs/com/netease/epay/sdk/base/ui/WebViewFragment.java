// Stand-in for part of the NetEase epay SDK's UI framework, which the tree lacks; written from its
// callers. There is no payment server: no business ends paid.
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/** Shows a web page of the wallet (balance, bills, help, agreements). */
public class WebViewFragment extends SdkFragment {

    private static final String KEY_URL = "url";

    /**
     * What a business hands the page to hear from it (the credit-pay pages' CreditPayConfig). This
     * page runs no bridge to the web content, so it has nothing to tell.
     */
    public interface WebFragmentListener {
    }

    public static WebViewFragment newInstance(boolean showTitle, boolean closeOnBack, String url,
                                              WebFragmentListener listener, Bundle extra) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = extra == null ? new Bundle() : new Bundle(extra);
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /** The page of the url, with or without its title (as the full form, not closing on back). */
    public static WebViewFragment newInstance(boolean showTitle, String url) {
        return newInstance(showTitle, false, url, null, null);
    }

    public String getUrl() {
        return getArguments() == null ? null : getArguments().getString(KEY_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        if (getUrl() != null) {
            webView.loadUrl(getUrl());
        }
        return webView;
    }
}

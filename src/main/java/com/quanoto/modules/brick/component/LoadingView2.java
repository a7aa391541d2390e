package com.quanoto.modules.brick.component;

/**
 * Declares the loading states a view can show, and ending loading.
 */
public interface LoadingView2 {
    void endLoading();

    void showLoadingNoNetwork();

    void showLoadingNoTranslate();

    void showLoadingTranslate();
}

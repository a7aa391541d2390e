/*
 * Abstracts the web view used by a page. It forwards lifecycle, back-press and activity-result
 * calls, creates the underlying View, and loads either a url or inline content against a base
 * path. It also evaluates scripts and reports scroll position, page key and a bitmap snapshot.
 * Page and input events flow back through the listener set with setWebViewListener, and the nested
 * abstract adapter lets a listener implement only the callbacks it needs.
 */
package com.taobao.pha.core.phacontainer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

public interface IWebView {

    public void setWebViewListener(IWebViewListener webViewListener);

    public void onResume();

    public void onPause();

    public void onDestroy();

    public String getPageKey();

    public boolean onBackPressed();

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public Bitmap getPageSnapshot();

    public View instanceWebView(Context context, String appManifestJson, String webviewID, String basePath, boolean isUseDataFile);
    /**
     * Each loading form has an OrPreRender twin taking the same arguments, so callers choose
     * between them per call site.
     */
    public void loadDataWithBaseURLOrPreRender(String bashPath, String fileContent);
    public void loadDataWithBaseURL(String bashPath, String fileContent);

    public void loadUrlOrPreRender(Context context, String url);
    public void loadUrl(Context context, String url);

    public int getScrollY();

    public View getWebView();

    public void evaluateJavascript(String jsStr);

    /**
     * Gives an empty body to every IWebViewListener callback, so a subclass overrides only what it
     * needs; the class is abstract, so it must be subclassed before use.
     */
    public abstract static class AbstractWebViewListener implements IWebViewListener {

        @Override
        public void onProgressChanged(View view, int progress) {
        }

        @Override
        public void onReceivedError(View view) {
        }

        /**
         * Returns false by default, as dispatchTouchEvent does; a subclass overrides this to
         * supply its own result.
         */
        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX
                , int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            return false;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            return false;
        }

        @Override
        public void onPageStarted(View view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(View view, String url) {

        }

        @Override
        public void onReceivedTitle(String title) {

        }

        @Override
        public void onScrollListener(int l, int t, int oldl, int oldt) {

        }

    }


    /**
     * Callback set that an owner registers on an IWebView through setWebViewListener.
     */
    public static interface IWebViewListener {
        public void onProgressChanged(View view, int progress);
        public void onReceivedError(View view);
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX
                , int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
        public boolean dispatchTouchEvent(MotionEvent event);

        public void onPageStarted(View view, String url, Bitmap favicon);

        public void onPageFinished(View view, String url);

        public void onReceivedTitle(String title);
        public void onScrollListener(int l, int t, int oldl, int oldt);

    }

}

/*
 * Hooks WebView browser events for ActivityWebActivity. JS prompts that the web helper recognises
 * are confirmed and consumed, the helper is told when loading reaches 100, and non-empty page
 * titles replace the title text.
 */
package com.quanoto.spring.ui.activity;

import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeHandler extends WebChromeClient {

    WebChromeHandler(ActivityWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning false leaves console messages to the default handling.
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // A prompt the helper claims is confirmed with no text and reported as handled, so the
        // WebView shows no prompt dialog. Other prompts get the default behaviour.
        if (activity.webHelper != null && activity.webHelper.hijackJsPrompt(message)) {
            result.confirm();
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(final WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // The helper is told only when progress reaches 100. A null helper is skipped.
        if (newProgress == 100 && activity.webHelper != null) {
            activity.webHelper.loadReady(activity.getBaseContext());
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!TextUtils.isEmpty(title)) {
            activity.titleView.setText(title);
        }
    }

    final ActivityWebActivity activity;
}

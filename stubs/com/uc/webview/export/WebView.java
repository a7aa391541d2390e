// Stand-in for the UC WebView SDK facade (com.uc.webview.export): the system WebView under the
// SDK's names (core type 1, "system").
package com.uc.webview.export;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WebView extends android.webkit.WebView {

    public static final int CORE_TYPE_SYSTEM = 1;
    public static final int CORE_TYPE_U3 = 2;
    public static final int CORE_TYPE_U4 = 3;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Which engine renders: always the system WebView here. */
    public static int getCoreType() {
        return CORE_TYPE_SYSTEM;
    }

    /** The view to add to a layout (the WebView itself). */
    public View getView() {
        return this;
    }
}

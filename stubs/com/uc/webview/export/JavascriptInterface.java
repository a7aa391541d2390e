// Stand-in for the UC WebView SDK facade (com.uc.webview.export): the system WebView under the
// SDK's names (core type 1, "system").
package com.uc.webview.export;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method that page script may call, as android.webkit.JavascriptInterface does. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface JavascriptInterface {
}

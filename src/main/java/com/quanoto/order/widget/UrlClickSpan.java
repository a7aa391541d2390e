/*
 * A clickable span that opens its URL through the app router when tapped; a null or empty URL, as
 * judged by StringHelper, does nothing.
 */
package com.quanoto.order.widget;

import android.text.style.ClickableSpan;
import android.view.View;

import router.RouterInitializer;

import app.util.StringHelper;

public class UrlClickSpan extends ClickableSpan {

    public String url;

    public UrlClickSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        if (StringHelper.isNotEmpty(url)) {
            RouterInitializer.createRouter(widget.getContext()).url(url).start();
        }
    }
}

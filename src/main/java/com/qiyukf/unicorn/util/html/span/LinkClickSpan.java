/*
 * Makes a run of text clickable and hands each tap, with the stored context, url and exchange
 * values, to a listener that is attached after construction.
 */
package com.qiyukf.unicorn.util.html.span;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.qiyukf.unicorn.util.html.OnTagClickListener;

public class LinkClickSpan extends ClickableSpan {
    private Context context;
    private String url;
    private String exchange;
    private OnTagClickListener listener;

    public LinkClickSpan(Context context, String url, String exchange) {
        super();
        this.context = context;
        this.url = url;
        this.exchange = exchange;
    }

    @Override
    public void onClick(View widget) {
        // The listener is optional, so a span that never received one ignores taps.
        if (listener != null) {
            listener.onLinkClick(context, url, exchange);
        }
    }

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }
}

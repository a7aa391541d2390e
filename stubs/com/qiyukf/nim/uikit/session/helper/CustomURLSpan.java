// Stand-in for the UI kit of the Qiyu/NIM IM SDK (com.qiyukf.nim.uikit): a link in a chat message,
// drawn in the given colour (0 keeps the theme's); a tap goes to the app's
// OnMessageItemClickListener.
package com.qiyukf.nim.uikit.session.helper;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.UnicornImpl;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;

public class CustomURLSpan extends URLSpan {
    private final Context context;
    private final int color;
    private final IMMessage message;
    private final String text;
    private String exchange = "";

    public CustomURLSpan(Context context, String url, int color) {
        this(context, url, color, null, null);
    }

    public CustomURLSpan(Context context, String url, int color, IMMessage message, String text) {
        super(url);
        this.context = context;
        this.color = color;
        this.message = message;
        this.text = text;
    }

    /** The session the link was sent in. */
    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    @Override
    public void onClick(View widget) {
        onURLClick(context, getURL(), exchange, message, text);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (color != 0) {
            ds.setColor(color);
        }
    }

    /** Hands the url of a tapped link (or message) to the app's click listener, if it set one. */
    public static void onURLClick(Context context, String url, String exchange, IMMessage message, String text) {
        OnMessageItemClickListener listener = UnicornImpl.getOptions().onMessageItemClickListener;
        if (listener != null && url != null) {
            listener.onURLClicked(context, url);
        }
    }
}

// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): shows the HTML of a message in a
// TextView through android.text.Html; a tapped link goes to the app's OnMessageItemClickListener.
package com.qiyukf.unicorn.util;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.qiyukf.unicorn.UnicornImpl;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;
import com.qiyukf.unicorn.util.html.OnTagClickListener;
import com.qiyukf.unicorn.util.html.span.LinkClickSpan;

public final class HtmlEx {

    /** Runs before a tapped link is handled. */
    public interface PreClickAction {
        void onPreClick();
    }

    private HtmlEx() {
    }

    /** The text of html without its markup. */
    public static String getHtmlText(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return fromHtml(html).toString().trim();
    }

    public static void displayHtmlText(TextView textView, String html, int size, String exchange) {
        displayHtmlText(textView, html, size, exchange, null);
    }

    /**
     * Shows html in textView; its links open through the app's message-item click listener. size is
     * the callers' bound for inline images, which this stand-in does not load.
     */
    public static void displayHtmlText(TextView textView, String html, int size, String exchange,
                                       final PreClickAction preClickAction) {
        if (textView == null) {
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(fromHtml(html == null ? "" : html));
        while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text.delete(text.length() - 1, text.length());
        }
        OnTagClickListener listener = new OnTagClickListener() {
            @Override
            public void onLinkClick(Context context, String url, String session) {
                if (preClickAction != null) {
                    preClickAction.onPreClick();
                }
                OnMessageItemClickListener itemClickListener = UnicornImpl.getOptions().onMessageItemClickListener;
                if (itemClickListener != null) {
                    itemClickListener.onURLClicked(context, url);
                }
            }
        };
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            LinkClickSpan link = new LinkClickSpan(textView.getContext(), span.getURL(), exchange);
            link.setListener(listener);
            text.setSpan(link, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.removeSpan(span);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static Spanned fromHtml(String html) {
        return Html.fromHtml(html.replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY);
    }
}

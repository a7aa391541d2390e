/*
 * Wraps each web URL found in a piece of text in a clickable CustomURLSpan of a chosen color. The
 * shorter overloads fill in a default color and an optional message, then pass everything to one
 * worker method. That method extracts URLs from a copy of the text and attaches the spans to it.
 */
package com.qiyukf.nim.uikit.session.helper;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.qiyukf.basesdk.utils.string.LinkifyUtil;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SpanUtil {
    static {
        ReportUtil.addClassCallTime(-2013622760);
    }

    /**
     * Link color used by the two overloads that take no color.
     */
    private static final int DEFAULT_COLOR = Color.parseColor("#729418");

    public static SpannableStringBuilder replaceWebLinks(Context context, CharSequence origin, IMMessage message) {
        return replaceWebLinks(context, origin, message, DEFAULT_COLOR);
    }

    /**
     * With no message, the span is given null for it.
     */
    public static SpannableStringBuilder replaceWebLinks(Context context, CharSequence origin) {
        return replaceWebLinks(context, origin, null, DEFAULT_COLOR);
    }

    public static SpannableStringBuilder replaceWebLinks(Context context, CharSequence origin, IMMessage message, int color) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(origin);
        // The span positions come from the builder's copy, but every span also receives the full
        // original text as its last argument.
        addWebLinks(context, spannable, color, message, origin.toString());
        return spannable;
    }

    private static void addWebLinks(Context context, SpannableStringBuilder spanp, int color, IMMessage message, String url) {
        List<LinkifyUtil.LinkSpec> urls = LinkifyUtil.extractWebUrls(spanp.toString(), true);
        // If no URLs are found, the builder is returned unchanged.
        if (urls == null || urls.size() == 0) {
            return;
        }
        for (LinkifyUtil.LinkSpec spec : urls) {
            CustomURLSpan myURLSpan = new CustomURLSpan(context, spec.url, color, message, url);
            // Exclusive-exclusive bounds keep text inserted at either edge of a link out of the
            // span.
            spanp.setSpan(myURLSpan, spec.start, spec.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}

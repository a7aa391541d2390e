/*
 * Turns ranges of a TextView's text into clickable spans. applyLinkSpans marks offset ranges as
 * phone links, and linkifyTelUrls rebuilds existing URLSpans as phone or URL click spans. Both set
 * LinkMovementMethod so the spans receive touches, then replace the view's text with a
 * SpannableStringBuilder copy.
 */
package app.order;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.quanoto.order.widget.PhoneClickSpan;
import com.quanoto.order.widget.UrlClickSpan;

import app.util.ObjectUtils;
import app.util.ParseUtils;

import java.util.Map;

public class LinkSpanHelper {

    // Each map entry holds the start and end offsets (as strings) of a clickable range in the text.
    public static void applyLinkSpans(Context context, TextView textView, Map<String, String> linksData, int spanColorRes) {
        if (ObjectUtils.isEmpty2(linksData)) {
            return;
        }

        CharSequence text = textView.getText();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        int length = text.length();

        // Example: the entry "3" -> "14" on a 20-character text spans characters 3 to 13 and
        // passes that substring to PhoneClickSpan; a reversed range or one past the text length is
        // skipped, while start == end still yields an empty span.
        for (Map.Entry<String, String> entry : linksData.entrySet()) {
            int start = ParseUtils.parseInt(entry.getKey());
            int end = ParseUtils.parseInt(entry.getValue());
            if (start >= 0 && end >= 0 && start <= end && start <= length && end <= length) {
                PhoneClickSpan phoneClickSpan = new PhoneClickSpan(context, text.subSequence(start, end).toString());
                // A zero colour resource leaves the span's own colour, which is how
                // applyDefaultLinkSpans opts out.
                if (spanColorRes != 0) {
                    phoneClickSpan.setColorRes(spanColorRes);
                }
                // Flag 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
                spannableStringBuilder.setSpan(phoneClickSpan, start, end, 34);
            }
        }

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableStringBuilder);
    }

    public static void linkifyTelUrls(Context context, TextView textView) {
        if (textView == null) {
            return;
        }

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();

        // Text that is not Spannable carries no URLSpans, so the view's text is left as set.
        if (text != null && text instanceof Spannable) {
            int length = text.length();
            Spannable spannable = (Spannable) textView.getText();
            URLSpan[] urlSpanArr = spannable.getSpans(0, length, URLSpan.class);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

            if (urlSpanArr != null && urlSpanArr.length > 0) {
                // Clearing drops every span on the copy, not only URLSpans, so other styling
                // survives only when no URLSpan was found; offsets are still read from the
                // original spannable, whose text is identical.
                spannableStringBuilder.clearSpans();

                for (URLSpan urlSpan : urlSpanArr) {
                    Uri uri = Uri.parse(urlSpan.getURL());

                    if (TextUtils.equals(uri.getScheme(), "tel")) {
                        PhoneClickSpan phoneClickSpan = new PhoneClickSpan(context, uri.isOpaque() ? uri.getSchemeSpecificPart() : uri.getHost());
                        phoneClickSpan.setUnderline(true);
                        spannableStringBuilder.setSpan(phoneClickSpan, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), 33);
                    } else {
                        spannableStringBuilder.setSpan(new UrlClickSpan(urlSpan.getURL()), spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), 33);
                    }
                }
            }

            textView.setText(spannableStringBuilder);
        }
    }

    public static void applyDefaultLinkSpans(Context context, TextView textView, Map<String, String> linksData) {
        applyLinkSpans(context, textView, linksData, 0);
    }

}

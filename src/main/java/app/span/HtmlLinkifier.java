/*
 * Renders an HTML string into a TextView and replaces each HTML link with a ClickableLinkSpan so
 * that taps are tracked and routed. Construction does all the work at once by calling linkifyText
 * with the given view.
 */
package app.span;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

public class HtmlLinkifier {
    public String html;
    public Context context;
    /**
     * The field initializer runs before the constructor body, so links created during construction
     * use this opaque dark grey. Changing it later only affects further linkifyText calls.
     */
    public int linkColor = 0xff333333;
    public int position;
    public String scm;

    public HtmlLinkifier(Context context, TextView textView, String html, int position, String scm) {
        this.context = context;
        this.html = html;
        this.position = position;
        this.scm = scm;
        linkifyText(textView);
    }

    public void linkifyText(TextView textView) {
        textView.setText(Html.fromHtml(html));
        // LinkMovementMethod is what lets the clickable spans respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        // If the rendered text is not Spannable, the plain HTML rendering stays and no links are
        // replaced.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            if (urlSpans != null && urlSpans.length > 0) {
                // When links exist, every span on the copy is removed, including non-link styling
                // such as bold, so only the new ClickableLinkSpans remain. Without links, the copy
                // keeps all the spans from the HTML.
                ssb.clearSpans();
                for (URLSpan urlSpan : urlSpans) {
                    ClickableLinkSpan clickableLinkSpan = new ClickableLinkSpan(context, urlSpan.getURL(), linkColor, position, scm);
                    // Offsets come from the original spannable, which holds identical text, so
                    // each new span covers exactly the old link's range.
                    ssb.setSpan(clickableLinkSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(ssb);
        }
    }
}

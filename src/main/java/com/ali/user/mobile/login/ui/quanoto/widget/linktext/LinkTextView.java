/*
 * Renders HTML strings as styled text and turns each link into a clickable span that passes its
 * URL to a registered listener. Text with no links gets an inline icon in front of it instead.
 * setText sends any non-empty text through the HTML conversion and shows the view; empty text
 * hides it. The listener is also handed the tag-free text at conversion time, so it must be set
 * before setText to receive that call.
 */
package com.ali.user.mobile.login.ui.quanoto.widget.linktext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.quanoto.R;

import res.ResourceUtils;

public class LinkTextView extends AppCompatTextView {

    private LinkClickListener mLinkClickListener;

    public LinkTextView(Context context) {
        super(context);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Bounds must be set because ImageSpan draws the drawable within its bounds; the span gets
     * zero offsets, so it is centered with no extra spacing.
     */
    private ImageSpan generateImageSpan() {
        Drawable drawable = ResourceUtils.getDrawable(getContext(), R.drawable.adh);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return new VerticalImageSpan(drawable, 0, 0);
    }

    private SpannableStringBuilder generatedClickableTextFromHtml(String sourceString) {
        // Set on every conversion because without a link movement method the ClickableSpans never
        // receive touch events.
        setMovementMethod(LinkMovementMethod.getInstance());
        if (!TextUtils.isEmpty(sourceString)) {
            Spanned spanned = Html.fromHtml(sourceString);
            // Only a SpannableStringBuilder result is edited in place; any other Spanned falls
            // through to the plain path below.
            if (spanned instanceof SpannableStringBuilder) {
                SpannableStringBuilder builder = (SpannableStringBuilder) spanned;
                // The listener receives the rendered text with markup removed, not the raw HTML.
                responseDot(builder.toString());
                URLSpan[] urlspanArr = builder.getSpans(0, builder.length(), URLSpan.class);
                if (urlspanArr != null && urlspanArr.length != 0) {
                    setTextColor(ResourceUtils.getColor(getContext(), R.color.aq));
                    for (final Object span : urlspanArr) {
                        // Positions are read before removeSpan because a detached span has no
                        // start or end left to query.
                        int start = builder.getSpanStart(span);
                        int end = builder.getSpanEnd(span);
                        if (span instanceof URLSpan) {
                            final String url = ((URLSpan) span).getURL();
                            builder.removeSpan(span);
                            builder.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View view) {
                                    // The field is read at click time, so a listener set after
                                    // setText still gets clicks.
                                    if (mLinkClickListener != null) {
                                        mLinkClickListener.onLinkClick(view, url);
                                    }
                                }
                            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                } else {
                    // No links: prefix the text with an image placeholder covering the first 8 characters
                    builder.insert(0, "[IMAGE]_ ");
                    setTextColor(ResourceUtils.getColor(getContext(), R.color.b7));
                    // Covers "[IMAGE]_" at indices 0 to 7, so the trailing space stays as a gap
                    // between the icon and the text.
                    builder.setSpan(generateImageSpan(), 0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                return builder;
            }
        }
        // Reached for empty input or a non-builder Spanned; here the original string is wrapped
        // as-is, with its markup left unconverted.
        responseDot(sourceString);
        return new SpannableStringBuilder(sourceString);
    }

    private void responseDot(String sourceString) {
        if (mLinkClickListener != null && !TextUtils.isEmpty(sourceString)) {
            mLinkClickListener.responseLinkTextDot(sourceString);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text skips conversion and collapses the view with GONE, so it takes no
        // layout space.
        if (!TextUtils.isEmpty(text)) {
            super.setText(generatedClickableTextFromHtml(text.toString()), type);
            setVisibility(View.VISIBLE);
        } else {
            super.setText(text, type);
            setVisibility(View.GONE);
        }
    }

    public interface LinkClickListener {
        void responseLinkTextDot(String html);

        void onLinkClick(View view, String url);
    }

    public void setOnLinkClickListener(LinkClickListener listener) {
        mLinkClickListener = listener;
    }
}

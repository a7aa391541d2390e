/*
 * TextView for account error messages that parses any non-empty text as HTML, hides itself when
 * the text is empty and reports each shown message as a response error for the hosting page.
 * Messages without links get a leading failure icon and red text. Messages with links stay black,
 * and each link becomes a clickable span that first offers the URL to an optional listener and
 * otherwise opens it as a protocol page.
 */
package com.quanoto.modules.account.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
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
import android.widget.TextView;

import com.quanoto.account.R;
import com.quanoto.base.ui.image.CenterImageSpan;
import com.quanoto.modules.account.common.helper.AccountProtocols;
import com.quanoto.modules.account.common.dot.AccountDotHelper;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 链接点击TextView
 */
public class LinkClickableTextView extends TextView {
    /**
     * Placeholder text inserted ahead of link-free messages; its first eight characters carry the
     * icon span, and the trailing space separates the icon from the message.
     */
    private static final String IMAGE_SPAN_REGEX = "[IMAGE]_ ";

    static {
        ReportUtil.addClassCallTime(-517398886);
    }

    public LinkClickableTextView(Context context) {
        super(context);
    }

    public LinkClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!TextUtils.isEmpty(text)) {
            // Any spans on the incoming text are dropped by toString and rebuilt from the HTML.
            super.setText(generatedClickableTextFromHtml(text.toString()), type);
            setVisibility(View.VISIBLE);
        } else {
            super.setText(text, type);
            setVisibility(View.GONE);
        }
    }

    private SpannableStringBuilder generatedClickableTextFromHtml(String htmlText) {
        // LinkMovementMethod is what routes taps to the clickable spans built below.
        setMovementMethod(LinkMovementMethod.getInstance());
        if (!TextUtils.isEmpty(htmlText)) {
            Spanned spanned = Html.fromHtml(htmlText);
            // Only a SpannableStringBuilder result is decorated; any other parse result falls
            // through to plain text built from the raw HTML, which is then reported unparsed.
            if (spanned instanceof SpannableStringBuilder) {
                SpannableStringBuilder spanBuilder = (SpannableStringBuilder) spanned;
                responseDot(spanBuilder.toString());
                Object[] urlSpans = spanBuilder.getSpans(0, spanBuilder.length(), URLSpan.class);
                if (urlSpans == null || urlSpans.length == 0) {
                    spanBuilder.insert(0, IMAGE_SPAN_REGEX);
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_account_login_fail);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    ImageSpan span = new CenterImageSpan(drawable);
                    setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                    // Span indices 0 to 8 cover '[IMAGE]_' exactly, replacing those characters
                    // with the drawable sized to its intrinsic bounds.
                    spanBuilder.setSpan(span, 0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    for (Object span : urlSpans) {
                        int start = spanBuilder.getSpanStart(span);
                        int end = spanBuilder.getSpanEnd(span);
                        if (span instanceof URLSpan) {
                            final String url = ((URLSpan) span).getURL();
                            // Each URLSpan is replaced over the same range, because a plain
                            // URLSpan would open the URL itself and bypass the listener and
                            // tracking.
                            spanBuilder.removeSpan(span);
                            spanBuilder.setSpan(new ClickableSpan() {
                                @Override
                                @AutoDataInstrumented
                                public final void onClick(View widget) {
                                    ClickTracker.trackClick(widget);
                                    // A listener returning true claims the click; with no
                                    // listener, or with false, the URL goes to
                                    // AccountProtocols.openProtocol.
                                    if (mLinkClickListener == null
                                            || !mLinkClickListener.onClick(widget, url)) {
                                        AccountProtocols.openProtocol(getContext(), url);
                                    }
                                }
                            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                return spanBuilder;
            }
        }
        responseDot(htmlText);
        return new SpannableStringBuilder(htmlText);
    }

    private void responseDot(String error) {
        String pageType = getPageType(getContext());
        new AccountDotHelper().responseError(pageType, error);
    }

    /**
     * The page type comes from a hosting BaseActivity; any other context, such as a wrapped one,
     * yields null.
     */
    public static String getPageType(Context context) {
        if (context instanceof BaseActivity) {
            return ((BaseActivity) context).getStatisticPageType();
        }
        return null;
    }

    private LinkClickListener mLinkClickListener;

    /**
     * Optional; while it is null, every link click opens the protocol page.
     */
    public void setOnLinkClickListener(LinkClickListener l) {
        mLinkClickListener = l;
    }
}

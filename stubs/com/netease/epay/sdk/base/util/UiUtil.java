// Stand-in for part of the NetEase epay SDK's helpers (com.netease.epay.sdk.base.util), which the tree
// lacks; written from their callers.
package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

/** View and size helpers of the SDK. */
public final class UiUtil {

    private UiUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /** Draws the links of the text view in the given colour, without underline. */
    public static void stripUnderLineFromTextViewLinks(TextView textView, final int color) {
        CharSequence text = textView.getText();
        if (!(text instanceof Spannable)) {
            text = new SpannableString(text);
        }
        Spannable spannable = (Spannable) text;
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, end, 0);
        }
        textView.setText(spannable);
    }

    /**
     * Shows in short which banks take new cards ("支持3家银行的储蓄卡、2家银行的信用卡") and, after it, a
     * link that opens the whole list; with no list both views are hidden.
     */
    public static void makeSupportBanksShortDisplay(java.util.List<com.netease.epay.sdk.base.model.SupportCardTypeObj> cardTypeList,
                                                    TextView warming, TextView tip, android.text.style.ClickableSpan link) {
        StringBuilder sb = new StringBuilder();
        if (cardTypeList != null) {
            for (com.netease.epay.sdk.base.model.SupportCardTypeObj obj : cardTypeList) {
                if (obj == null || obj.banks == null || obj.banks.isEmpty()) {
                    continue;
                }
                sb.append(sb.length() == 0 ? "支持" : "、").append(obj.banks.size()).append("家银行的")
                        .append(com.netease.epay.sdk.base.model.Card.getCardDesFromCardType(obj.cardType));
            }
        }
        if (sb.length() == 0) {
            warming.setVisibility(View.GONE);
            tip.setVisibility(View.GONE);
            return;
        }
        warming.setText(sb.toString());
        warming.setVisibility(View.VISIBLE);
        SpannableString linkText = new SpannableString("查看支持银行");
        linkText.setSpan(link, 0, linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip.setText(linkText);
        tip.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
        tip.setVisibility(View.VISIBLE);
    }
}

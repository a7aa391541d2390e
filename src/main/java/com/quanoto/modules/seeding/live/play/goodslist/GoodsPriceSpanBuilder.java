package com.quanoto.modules.seeding.live.play.goodslist;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Price and coupon texts of the live pages, each part in its own size (dp).
 */
public final class GoodsPriceSpanBuilder {

    private GoodsPriceSpanBuilder() {
    }

    /** The currency unit in unitSize, then the price in priceSize. */
    public static SpannableStringBuilder buildPriceSpan(int unitSize, int priceSize, String unit, String price) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, unit, unitSize);
        append(builder, price, priceSize);
        return builder;
    }

    /** first in firstSize, second in secondSize, then the suffix in the smaller of the two. */
    public static SpannableStringBuilder buildCouponSpan(int firstSize, int secondSize, String first, String second, String suffix) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, first, firstSize);
        append(builder, second, secondSize);
        append(builder, suffix, Math.min(firstSize, secondSize));
        return builder;
    }

    private static void append(SpannableStringBuilder builder, String text, int sizeDp) {
        if (text == null || text.isEmpty()) {
            return;
        }
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}

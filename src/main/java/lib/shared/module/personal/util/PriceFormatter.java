package lib.shared.module.personal.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import app.util.AppContextHolder;

/**
 * Builds a price text such as "¥59.9" where the currency symbol and the amount have their own
 * text sizes (in sp), as the personal-centre cards show prices.
 */
public final class PriceFormatter {

    private PriceFormatter() {
    }

    /**
     * @param symbolSizeSp size of the symbol, in sp
     * @param priceSizeSp  size of the amount, in sp
     * @param symbol       the currency symbol put in front
     * @param price        the amount text
     * @return the sized text, or null when the symbol or the price is empty
     */
    public static SpannableStringBuilder format(int symbolSizeSp, int priceSizeSp, String symbol, String price) {
        if (TextUtils.isEmpty(symbol) || TextUtils.isEmpty(price)) {
            return null;
        }
        DisplayMetrics dm = AppContextHolder.getAppContext().getResources().getDisplayMetrics();
        int symbolSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, symbolSizeSp, dm);
        int priceSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, priceSizeSp, dm);

        String text = symbol + price;
        int symbolLen = symbol.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new AbsoluteSizeSpan(symbolSize, false), 0, symbolLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(priceSize, false), symbolLen, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}

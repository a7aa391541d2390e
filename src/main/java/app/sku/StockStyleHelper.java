/*
 * Maps a stock count to a color and hint text, and applies fixed text and background colors to
 * stock and buy labels. A null TextView is ignored.
 */
package app.sku;

import android.content.Context;
import android.util.Pair;
import android.widget.TextView;

import com.quanoto.R;

import app.util.ColorDrawables;

public class StockStyleHelper {
    public StockStyleHelper() {
    }

    /**
     * More than 10 gives an empty hint. Counts from 1 to 10 give the remaining-count text, so a
     * stock of 3 gives "仅剩3件". Zero or a negative count gives the out-of-stock text.
     */
    public static Pair<Integer, String> getStockHint(Context context, long stock) {
        return stock > 10L ? new Pair(R.color.i6, "") : (stock > 0L ? new Pair(R.color.rw, String.format("仅剩%d件", stock)) : new Pair(R.color.i6, "库存不足"));
    }

    public static void applyInStockStyle(TextView tvStock) {
        if (tvStock != null) {
            tvStock.setTextColor(ColorDrawables.getColorRes(R.color.tv));
            tvStock.setBackgroundColor(ColorDrawables.getColorRes(R.color.o_));
        }

    }

    /**
     * The buy button of a goods in stock looks like the in-stock label.
     */
    public static void applyBuyStyle(TextView tvBuy) {
        applyInStockStyle(tvBuy);
    }

    public static void applyLowStockStyle(TextView tvStock) {
        if (tvStock != null) {
            tvStock.setTextColor(ColorDrawables.getColorRes(R.color.tv));
            tvStock.setBackgroundColor(ColorDrawables.getColorRes(R.color.nl));
        }

    }

    /**
     * Same text color as the other styles, with the background set from a raw ARGB int instead of
     * a color resource.
     */
    public static void applySoldOutStyle(TextView tvStock) {
        if (tvStock != null) {
            tvStock.setTextColor(ColorDrawables.getColorRes(R.color.tv));
            tvStock.setBackgroundColor(-15658735);
        }

    }
}

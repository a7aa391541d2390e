package com.quanoto.modules.seeding.live.play.goodslist;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Writes a price of the live goods rows into its view: the currency unit, then the price. The
 * price the goods sells at (current) answers whether the price shown beside it is to be struck
 * through; that other price is struck through when told so, and never otherwise (rows are reused).
 * The member price (type 3) goes to the member view, which the callers choose.
 */
public final class PriceViewHelper {

    static final String UNIT = "¥";

    private PriceViewHelper() {
    }

    /** Returns true when a current price was written, so that the price beside it is struck through. */
    public static boolean setPrice(Context context, TextView view, String price, int priceType,
                                   boolean current, boolean strike, boolean vip) {
        if (view == null) {
            return false;
        }
        boolean empty = TextUtils.isEmpty(price);
        view.setText(empty ? "" : UNIT + price);
        boolean struck = !current && strike && !empty;
        if (struck) {
            view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            view.setPaintFlags(view.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        return current && !empty;
    }
}

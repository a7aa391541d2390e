/*
 * Builds, in code, a horizontal row of three text views in one red color and fills them from a
 * SkuDataModel on each setData call. The middle price view is large and bold. The prefix and
 * suffix are small and are hidden whenever their text is empty, so the row can shrink to the price
 * alone.
 */
package com.quanoto.sku.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quanoto.sku.datamodel.SkuDataModel;

import app.util.StringHelper;

/**
 * The price row of the sku layer: prefix, the price of the current selection, suffix. The server's
 * price string wins; without it the float price is shown after the currency sign.
 */
public class SkuPriceInfoLayout extends LinearLayout {
    private static final int PRICE_COLOR = Color.parseColor("#FF1E32");

    private final TextView mPrefixView;
    private final TextView mPriceView;
    private final TextView mSuffixView;

    public SkuPriceInfoLayout(Context context) {
        this(context, null);
    }

    public SkuPriceInfoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuPriceInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // With font padding turned off in createText, bottom gravity lines the 12dp side texts up
        // with the foot of the 20dp price instead of centring them.
        setGravity(Gravity.BOTTOM);
        mPrefixView = createText(12, false);
        mPriceView = createText(20, true);
        mSuffixView = createText(12, false);
        addView(mPrefixView);
        addView(mPriceView);
        addView(mSuffixView);
    }

    /**
     * Sizes are in dip, not sp.
     */
    private TextView createText(int sizeDp, boolean bold) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(PRICE_COLOR);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        textView.setIncludeFontPadding(false);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return textView;
    }

    /** Shows the current selection's price; a null model hides the row. */
    public void setData(@Nullable SkuDataModel skuDataModel) {
        // GONE frees the row's space. The next non-null model makes the row visible again.
        if (skuDataModel == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // A non-empty currStringPrice is shown as it is. Otherwise, with currPrice 12.5 the text
        // is "¥" followed by whatever formatFloatTrimmed2 makes of 12.5.
        String price = StringHelper.isNotEmpty(skuDataModel.currStringPrice)
                ? skuDataModel.currStringPrice
                : "¥" + StringHelper.formatFloatTrimmed2(skuDataModel.currPrice);
        mPriceView.setText(price);
        // Both side texts are rebound on every call, so a prefix from an earlier selection is
        // hidden when the new one has none.
        bindOptional(mPrefixView, skuDataModel.currPricePrefix);
        bindOptional(mSuffixView, skuDataModel.currPriceSuffix);
    }

    /**
     * Hiding leaves the old text in place. It is replaced the next time the text is non-empty.
     */
    private static void bindOptional(TextView view, String text) {
        if (StringHelper.isNotEmpty(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}

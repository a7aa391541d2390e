/*
 * Renders a simpler price row with a current price and one secondary TextView that holds either a
 * struck-through original price or an average price label. setPrice picks the price text and
 * applies per-style sizes, then writes the average label. setOriginalPrice afterwards either
 * overwrites the secondary view with the original price or leaves the label in place. A null item
 * or an unknown style leaves part of the previous state untouched.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.ServiceRegistry;

import app.config.ConfigService;
import app.util.ColorDrawables;
import app.util.StringHelper;

import com.quanoto.R;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

public class GoodsPriceView extends LinearLayout {

    private ListSingleGoods mData;

    private TextView mCurrentPriceTv;// 现在商品价格
    private TextView mOriginalPriceTv;// 原价

    public GoodsPriceView(Context context) {
        this(context, null);
    }

    public GoodsPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public GoodsPriceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.brick_price_item, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mCurrentPriceTv = (TextView) findViewById(R.id.price);
        mOriginalPriceTv = (TextView) findViewById(R.id.original_price);
    }

    public void setPrice(ListSingleGoods data, int style) {
        this.mData = data;
        if (mData == null) {
            return;
        }
        // Fallback chain: the preformatted current price, then the preformatted price. price is
        // still empty at the last test, so that branch always acts as the final fallback to the
        // formatted float.
        String price = "";
        if(!TextUtils.isEmpty(mData.getStringCurrentPrice())){
            price = mData.getStringCurrentPrice();
        }else if(!TextUtils.isEmpty(mData.getStringPrice())){
            price = mData.getStringPrice();
        }else if(TextUtils.isEmpty(price)){
            price = StringHelper.formatFloatLocale(mData.getCurrentPrice());
        }
        price = getContext().getString(R.string.ntiprice,price);
        // Style 1 uses 11/18 bold with an 11 dip label, style 2 uses 11/14 bold, and style 3 uses
        // 11/14 without bold; styles 2 and 3 use a 10 dip label. Other styles skip both calls.
        switch (style) {
            case 1:
                mOriginalPriceTv.setGravity(Gravity.BOTTOM);
                setCurrentPrice(11, 18, price, true);
                setAveragePriceLabel(11);
                break;
            case 2:
                mOriginalPriceTv.setGravity(Gravity.BOTTOM);
                setCurrentPrice(11, 14, price, true);
                setAveragePriceLabel(10);
                break;
            case 3:
                mOriginalPriceTv.setGravity(Gravity.CENTER_VERTICAL);
                setCurrentPrice(11, 14, price, false);
                setAveragePriceLabel(10);
                break;
            default:
                break;
        }
        // Must follow setAveragePriceLabel, because it overwrites mOriginalPriceTv only when no
        // average label exists.
        setOriginalPrice();
    }

    // 设置现在商品价格
    private void setCurrentPrice(int firstPriceSize, int secondPriceSize, String priceTxt, boolean isBold) {
        // The base size is secondPriceSize sp, and differing sizes shrink only the first character
        // to firstPriceSize dip; 11 and 18 give a smaller leading character before an 18sp price.
        // No colour or visibility is set here.
        mCurrentPriceTv.setTextSize(secondPriceSize);
        if (firstPriceSize != secondPriceSize) {
            SpannableString sp = new SpannableString(priceTxt);
            sp.setSpan(new AbsoluteSizeSpan(firstPriceSize, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isBold) {
                sp.setSpan(new StyleSpan(Typeface.BOLD), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mCurrentPriceTv.setText(sp);
        } else {
            mCurrentPriceTv.setText(priceTxt);
        }
    }

    // 设置原价
    private void setOriginalPrice() {
        // Shown only when the market switch is on, the price is not hidden and
        // StringHelper.isEmptyChars finds no average label. The text falls back from the
        // preformatted original price to the formatted float and is drawn at 10 dip, struck
        // through.
        if (getMarketPriceSwitch() && mData.getPriceHidden() == 0 && StringHelper.isEmptyChars(mData.getAveragePriceLable())) {
            mOriginalPriceTv.setVisibility(VISIBLE);
            String originalPriceStr = "";
            if (!TextUtils.isEmpty(mData.getStringOriginalPrice())){
                originalPriceStr = mData.getStringOriginalPrice();
            }else{
                originalPriceStr = StringHelper.formatFloatLocale(mData.getOriginalPrice());
            }
            SpannableString sp = new SpannableString(getContext().getString(R.string.ntiprice,originalPriceStr));
            sp.setSpan(new AbsoluteSizeSpan(10, true), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(new StrikethroughSpan(), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mOriginalPriceTv.setText(sp);
        } else {
            // When an average label exists, setAveragePriceLabel already wrote it, so the view
            // stays visible with that label.
            if (TextUtils.isEmpty(mData.getAveragePriceLable())) {
                mOriginalPriceTv.setVisibility(GONE);
            }
        }
    }

    private void setAveragePriceLabel(int textSize) {
        String averagePriceLabel = mData.getAveragePriceLable();
        // A label L is shown as "| L" at textSize dip, coloured via
        // ColorDrawables.parseColorResOrDefault with R.color.i6 as its second argument. An empty
        // label leaves the view as it was.
        if (!TextUtils.isEmpty(averagePriceLabel)) {
            averagePriceLabel = "| " + averagePriceLabel;
            mOriginalPriceTv.setVisibility(VISIBLE);
            SpannableString sp = new SpannableString(averagePriceLabel);
            sp.setSpan(new AbsoluteSizeSpan(textSize, true), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(ColorDrawables.parseColorResOrDefault(mData.getAveragePriceColor(), R.color.i6)), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mOriginalPriceTv.setText(sp);
        }
    }

    public static boolean getMarketPriceSwitch() {
        // Same lookup as in GoodsPriceNewView: a null config value counts as true.
        Boolean valueInGroup = ServiceRegistry.getService(ConfigService.class).observeConfigGroup("marketPriceSwitch", "quanoto_android_goodsdetail_config", Boolean.class, null);
        return valueInGroup != null ? valueInGroup.booleanValue() : true;
    }

}

/*
 * Shows one goods item as a card: initView inflates the layout and binds its child views, most of
 * them into fields inherited from BaseGoodsView, and setData(ListSingleGoods) fills them. The
 * other setData overloads store width and height, or set the position and click listener, and then
 * all reach the single-argument setData, which reads the stored size. The price text and paddings
 * depend on the inherited mode field, with separate paths for modes 1, 2 and 3. onMeasure sizes
 * activityLabel as a square whose side depends on mode.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.framework.ui.BaseGoodsView;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Detail 单个商品视图
 */
public class SingleGoodsView extends BaseGoodsView {

    public FrameLayout imageLayout;
    public LinearLayout priceContainer;
    public View rootView;

    /**
     * Requested card size in pixels. It is kept between calls, so a later setData(ListSingleGoods)
     * reuses it, and when both values are 0 setData falls back to the screen width.
     */
    public int width;
    public int height;

    /**
     * Stores the size before delegating, because setData(ListSingleGoods) reads width and height
     * when it calls setSize.
     */
    public void setData(final ListSingleGoods singleGoods, final int width, final int height) {
        this.width = width;
        this.height = height;
        setData(singleGoods);
    }

    /**
     * Sets the position first, then binds the data and the listener through the two-argument
     * overload.
     */
    @Deprecated
    public final void setData(final ListSingleGoods singleGoods, final int position, final BaseGoodsView.OnGoodsClickListener listener) {
        setPosition(position);
        setData(singleGoods, listener);
    }

    @Deprecated
    public final void setData(final ListSingleGoods singleGoods, final BaseGoodsView.OnGoodsClickListener listener) {
        setData(singleGoods);
        setClickListener(listener);
    }

    /**
     * Works like the listener overload but records the size first, so setSize inside setData uses
     * it.
     */
    public final void setData(final ListSingleGoods singleGoods, final BaseGoodsView.OnGoodsClickListener listener, final int width, final int height) {
        this.height = height;
        this.width = width;
        setData(singleGoods, listener);
    }

    public SingleGoodsView(Context context) {
        this(context, null);
    }

    /**
     * rootView is assigned only in initView, so this line needs initView to have run inside
     * super(context). The root then takes the given width and wraps its content height.
     */
    public SingleGoodsView(Context context, int width) {
        super(context);
        if (!isInEditMode()) {
            rootView.setLayoutParams(new RelativeLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public SingleGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleGoodsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView(Context context) {
        // With a non-null root the inflater attaches the layout and returns that root, so rootView
        // is this view itself and the findViewById calls below search the inflated children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.single_goods_view_layout, this);
        imageLayout = (FrameLayout)findViewById(R.id.single_goods_image_layout);
        goodsImage = (QuanotoImageView) findViewById(R.id.horizontal_goods_image);
        soldOutImage = (ImageView) findViewById(R.id.horizontal_goods_sold_out_image);
        leftBottomLabel = (TextView) findViewById(R.id.horizontal_goods_left_bottom_label);
        activityLabel = (QuanotoImageView) findViewById(R.id.horizontal_goods_custom_activity_label);
        titleView = (TextView) findViewById(R.id.horizontal_goods_title);
        originalPriceView = (TextView) findViewById(R.id.horizontal_goods_original_price);
        currentPriceView = (TextView) findViewById(R.id.horizontal_goods_current_price);
        skuColorLeft = (ImageView) findViewById(R.id.sku_color_layout_left);
        introduceView = (TextView) findViewById(R.id.goods_introduce);
        priceContainer = (LinearLayout) findViewById(R.id.horizontal_goods_price_container);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // In mode 3 the width spec grows by the left and right padding and keeps its spec mode.
        // For example, a 300px spec with 10px padding on each side is measured as 320px.
        if(mode == 3){
            super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) + getPaddingRight() + getPaddingLeft(), MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        // This runs after super.onMeasure, so the exact square spec replaces the size the label
        // got in the normal pass. The side is a quarter of the measured width in mode 1 and a
        // third otherwise; a 320px width in mode 3 gives 106px by integer division.
        int coefficient = 3;
        if(mode == 1){
            coefficient = 4;
        }
        int itemSize = getMeasuredWidth() / coefficient;
        activityLabel.measure(MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY));
    }

    /**
     * 设置单个商品View的数据
     */
    public void setData(final ListSingleGoods mSingleGoods) {
        // Null input leaves the view unchanged.
        if (mSingleGoods == null) {
            return;
        }

        // For modes 2 and 3 the self value on the passed model object is set to 0 before
        // setBaseData reads it.
        if(mode == 3 || mode == 2) {
            mSingleGoods.setSelf(0);
        }
        setBaseData(mSingleGoods);

        goodsId = mSingleGoods.getGoodsId();

        // The image stays square. With no stored size, the card takes the full screen width and 0
        // is passed as the height to setSize.
        goodsImage.setAspectRatio(1.0f);
        if (height == 0 && width == 0) {
            setSize(DensityUtils.getScreenWidth(), 0);
        } else {
            setSize(width, height);
        }
        setOriginalPriceOne(10);

        if (mode == 1){
            // The emptiness test here reads the argument's label, while the price text below reads
            // goodsInfo. Without a label, the price is formatted through the money format resource
            // at a 15sp base size, with the first character at 11 dip and the whole string bold.
            if (StringUtils.isEmpty((CharSequence) mSingleGoods.getAveragePriceLable())) {
                if(currentPriceView != null && goodsInfo != null) {
                    currentPriceView.setTextSize(15);
                    String formatString = StringUtils.formatPrice(goodsInfo.getCurrentPrice());
                    formatString = getContext().getString(R.string.money_format_string, formatString);
                    SpannableString spannableString = new SpannableString(formatString);
                    spannableString.setSpan(new AbsoluteSizeSpan(11, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    currentPriceView.setText(spannableString);
                }
            } else {
                setAveragePriceSizes(15, 12);
            }
        }else{
            // Outside mode 1 the normal sizes are set first. When a label exists, the branch below
            // replaces the current price text and hides the original price.
            setNormalPriceSizes(11, 13);
            if(originalPriceView != null && currentPriceView != null && goodsInfo != null) {
                String averagePriceLable = goodsInfo.getAveragePriceLable();
                if(!TextUtils.isEmpty(averagePriceLable)) {
                    // Builds "￥price | label": the currency sign at index 0 is 11 dip, the text up
                    // to the first '|' is 13 dip, and everything from '|' onward is 12 dip. With a
                    // formatted price "99" the text is "￥99 | L" and '|' is at index 4, so "99 "
                    // is drawn at 13 dip.
                    String averagePrice = "￥" + StringUtils.formatPrice(goodsInfo.getCurrentPrice()) + " | " + averagePriceLable;
                    SpannableString spannableString = new SpannableString(averagePrice);
                    spannableString.setSpan(new AbsoluteSizeSpan(11, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(13, true), 1, averagePrice.indexOf('|'), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(12, true), averagePrice.indexOf('|'), averagePrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The price part, up to '|', is drawn in the text_color_red_3 resource color.
                    int priceColor = getContext().getResources().getColor(R.color.text_color_red_3);
                    spannableString.setSpan(new ForegroundColorSpan(priceColor), 0, averagePrice.indexOf('|'), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The label color comes from the model only outside mode 2. matches() requires
                    // the whole string to be '#' plus six hex digits, so "#ff0000" passes while
                    // "red" or "#80ff0000" uses the fixed fallback, and Color.parseColor never
                    // receives an unchecked value.
                    if (!StringUtils.isEmpty((CharSequence) goodsInfo.getAveragePriceColor()) && mode != 2) {
                        Pattern pattern = Pattern.compile("#[a-f0-9A-F]{6}", Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(goodsInfo.getAveragePriceColor());

                        String averagePriceColor;
                        if (matcher.matches()) {
                            averagePriceColor = goodsInfo.getAveragePriceColor();
                        } else {
                            averagePriceColor = "#ff8587";
                        }
                        int floorPriceColor = Color.parseColor(averagePriceColor);
                        spannableString.setSpan(new ForegroundColorSpan(floorPriceColor), averagePrice.indexOf('|'), averagePrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        int floorPriceColor = getResources().getColor(R.color.light_red_yellow);
                        spannableString.setSpan(new ForegroundColorSpan(floorPriceColor), averagePrice.indexOf('|'), averagePrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // The original price is hidden because the current price view now carries both
                    // the price and the label.
                    originalPriceView.setVisibility(GONE);
                    currentPriceView.setText(spannableString);
                }
            }
        }

        // The cast requires leftBottomLabel's parent to be a FrameLayout. The label gets 5dp
        // margins at the left and bottom.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) leftBottomLabel.getLayoutParams();
        lp.setMargins(DensityUtils.dpToPx(5), 0, 0, DensityUtils.dpToPx(5));
        leftBottomLabel.setLayoutParams(lp);

        activityLabel.setPadding(DensityUtils.dpToPx(5), DensityUtils.dpToPx(5), 0, 0);

        // The top padding is 10dp only in mode 1. Mode 3 later resets the whole root padding to
        // zero, so that call must stay after this one.
        rootView.setPadding(DensityUtils.dpToPx(5), mode == 1 ? DensityUtils.dpToPx(10) : 0, DensityUtils.dpToPx(5), 0);
        if(mode == 1) {
            int padding = DensityUtils.dpToPx(5);
            titleView.setPadding(padding, 0, padding, 0);
            currentPriceView.setPadding(padding, 0, 0, 0);
            priceContainer.setGravity(Gravity.START);
            priceContainer.setPadding(0, 0 ,0,padding);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
        }else if(mode == 2){
            leftBottomLabel.setVisibility(GONE);
            activityLabel.setVisibility(GONE);
            titleView.setGravity(Gravity.CENTER);
        }else if(mode == 3){
            rootView.setPadding(0,0,0,0);
            titleView.setGravity(Gravity.CENTER);
        }
    }

}

/*
 * Goods tile for a brand feed. setData binds one goods entry and shows a square image, an optional
 * benefit tag styled by its type, a title, and a price whose digits are bold. A click opens the
 * product page with extras taken from the bound entry, then tells an optional listener. The size
 * given to setData is kept so the click can pass the same width and height on.
 */
package com.quanoto.modules.brands.feeds.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brands.feeds.model.BrandFeedsModel;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;

import app.util.DensityUtils;
import app.util.StringHelper;

import router.RouterInitializer;

import app.image2.ImageLoaderManager;

import res.ResourceUtils;

public class BrandFeedsGoodsView extends LinearLayout implements View.OnClickListener {

    /**
     * Image side in pixels from the last setData. It is forwarded as both goods_width and
     * goods_height when the product page opens.
     */
    private int mWidthAndHeight;
    private QuanotoImageView mSkuIv;
    private TextView mBenefitTv;
    private TextView mTitleTv;
    private TextView mPriceTv;

    /**
     * Last bound entry. It stays null until setData receives a non-null value; while it is null,
     * clicks skip routing.
     */
    private BrandFeedsModel.BrandNewsViewListBean.GoodsViewListBean mData;
    private OnGoodsClickListener mListener;

    public BrandFeedsGoodsView(Context context) {
        this(context, null);
    }

    public BrandFeedsGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandFeedsGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public BrandFeedsGoodsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.brand_feeds_goods_layout, this);
        setOrientation(VERTICAL);
        mSkuIv = findViewById(R.id.goods_iv);
        mBenefitTv = findViewById(R.id.benefit_tv);
        mTitleTv = findViewById(R.id.title_tv_3);
        mPriceTv = findViewById(R.id.price_tv);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routing needs a bound entry, but the listener below is notified on every click, bound or
        // not.
        if (mData != null) {
            // Besides the id, the extras carry the picture URL, the title, the price, a preload
            // flag and the tile size; id, price and flag go as strings.
            RouterInitializer.createRouter(getContext()).toPage("productPage")
                    .putExtra("goods_id", String.valueOf(mData.goodsId))
                    .putExtra("goods_detail_preload_pic_url", mData.goodsPicUrl)
                    .putExtra("goods_detail_preload_title", mData.goodsTitle)
                    .putExtra("goods_price", String.valueOf(mData.price))
                    .putExtra("goods_detail_preload", String.valueOf(true))
                    .putExtra("goods_width", mWidthAndHeight)
                    .putExtra("goods_height", mWidthAndHeight)
                    .start();
        }
        if (mListener != null) {
            mListener.onClick();
        }
    }

    /**
     * A null entry returns at once and leaves the previous content and click target in place.
     */
    public void setData(BrandFeedsModel.BrandNewsViewListBean.GoodsViewListBean data, final int widthAndHeight) {
        if (data == null) {
            return;
        }
        mData = data;
        mWidthAndHeight = widthAndHeight;
        mSkuIv.getLayoutParams().width = widthAndHeight;
        mSkuIv.getLayoutParams().height = widthAndHeight;
        // An aspect ratio of 1 keeps the image square, matching the equal width and height set
        // just above.
        mSkuIv.setAspectRatio(1.0f);

        ImageOptions2 imageOptions2 = new ImageOptions2(mSkuIv, data.goodsPicUrl);
        ImageLoaderManager.displayImage(imageOptions2.setFixedSize(widthAndHeight, widthAndHeight));

        if (data.extendTagVo != null && !TextUtils.isEmpty(data.extendTagVo.tagName)) {
            mBenefitTv.setVisibility(VISIBLE);
            mBenefitTv.setText(data.extendTagVo.tagName);
            // Each listed type sets height, text size, color and background together. Any other
            // type shows the tag text but keeps whatever styling the view had before.
            switch (data.extendTagVo.tagType) {
                case 4:
                    mBenefitTv.getLayoutParams().height = DensityUtils.dpToPx(13);
                    mBenefitTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                    mBenefitTv.setTextColor(ResourceUtils.getColor(getContext(), R.color.tv));
                    mBenefitTv.setBackgroundResource(R.drawable.kaolabuy_goods_six_tag_bg);
                    break;
                case 5:
                    mBenefitTv.getLayoutParams().height = DensityUtils.dpToPx(15);
                    mBenefitTv.setTextColor(ResourceUtils.getColor(getContext(), R.color.nl));
                    mBenefitTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    mBenefitTv.setBackgroundResource(R.drawable.goods_recommend_sku_leibie_blue);
                    break;
                case 6:
                    mBenefitTv.getLayoutParams().height = DensityUtils.dpToPx(15);
                    mBenefitTv.setTextColor(ResourceUtils.getColor(getContext(), R.color.r_));
                    mBenefitTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    mBenefitTv.setBackgroundResource(R.drawable.goods_new_yesterday_sku_data_leibie);
                    break;
            }
        } else {
            mBenefitTv.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(data.goodsTitle)) {
            mTitleTv.setVisibility(VISIBLE);
            mTitleTv.setText(data.goodsTitle);
        } else {
            mTitleTv.setVisibility(GONE);
        }

        // A non-empty string price is shown as given. Otherwise a positive numeric price is
        // formatted through the yuan placeholder. With neither, the view is hidden and price stays
        // null, so the text is left untouched.
        String price = null;
        if (!TextUtils.isEmpty(data.stringCurrentPrice)) {
            mPriceTv.setVisibility(VISIBLE);
            price = data.stringCurrentPrice;
        } else if (data.price > 0) {
            mPriceTv.setVisibility(VISIBLE);
            price = getContext().getString(R.string.price_yuan_place_holder, StringHelper.formatFloatLocale(data.price));
        } else {
            mPriceTv.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(price)) {
            SpannableString spannableString = new SpannableString(price);
            // Length of the currency-sign prefix, used as the end of the small-size span.
            final int size = 1;
            // -1 marks no prefix, so the bold span below starts at max(0, 0) = 0 and covers the
            // whole string.
            int style = -1;
            // a leading currency sign is drawn smaller and left out of the bold span
            if (price.startsWith("¥")) {
                style = 0;
                AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(textSizeSpan, 0, size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // Example: for "¥12.50" style is 0, so the sign at [0,1) gets 12dp text and bold runs
            // from 1 to 6. For "12.50", bold covers all 5 characters.
            spannableString.setSpan(styleSpan, Math.max(style + 1, 0), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPriceTv.setText(spannableString);
        }
    }

    /**
     * The listener is called after any routing on each tile click; passing null removes it.
     */
    public void setListener(OnGoodsClickListener listener) {
        mListener = listener;
    }

    public interface OnGoodsClickListener {
        void onClick();
    }
}

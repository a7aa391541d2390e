/*
 * Goods tile for a brand flash sale. setData stores the goods and the target image size, then
 * redraws the tile. A click first notifies an optional item listener with the index kept in the
 * view tag, then opens the product page with preload extras. The image size from the latest
 * setData feeds the layout params, the image request and the route extras alike.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.image2.ImageLoaderManager;
import app.ui.touch.ItemClickListener;
import app.util.DensityUtils;
import app.util.StringHelper;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;

import router.RouterInitializer;

public class BrandFlashSaleGoodsWidget extends LinearLayout {
    private ListSingleGoods mGoodsModel;
    private QuanotoImageView mImageView;
    private TextView mInterest;
    private TextView mPrice;
    /**
     * Pixel sizes supplied by setData, used for the image layout params, the image request size
     * and the product page extras.
     */
    private int mGoodsImageWidth;
    private int mGoodsImageHeight;
    private TextView mTitle;
    private ItemClickListener mClickListener;

    public BrandFlashSaleGoodsWidget(Context context) {
        super(context);
        initView(context);
    }

    public BrandFlashSaleGoodsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BrandFlashSaleGoodsWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.scaleInt(5);
        setPadding(padding, padding, padding, padding);
        View.inflate(context, R.layout.brand_flash_sale_goods_widget, this);
        mImageView = (QuanotoImageView) findViewById(R.id.image_view_3);
        mInterest = (TextView) findViewById(R.id.interest);
        mTitle = (TextView) findViewById(R.id.title_3);
        mPrice = (TextView) findViewById(R.id.price_3);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // The owner stores the index as a tag under index_obj; a missing or
                    // non-Integer tag falls back to 0.
                    Object indexObj = getTag(R.id.index_obj);
                    int index = 0;
                    if (indexObj instanceof Integer) {
                        index = (Integer) indexObj;
                    }
                    mClickListener.onItemClick(BrandFlashSaleGoodsWidget.this, index);
                }

                // The listener fires even when there is no model, but navigation needs one.
                if (mGoodsModel == null) {
                    return;
                }
                // Preload extras carry the image URL, title, price and this tile's image size to
                // the product page, along with a preload flag set to true.
                RouterInitializer.createRouter(getContext())
                        .withPage("productPage")
                        .putExtra("goods_id", String.valueOf(mGoodsModel.getGoodsId()))
                        .putExtra("goods_detail_preload_pic_url", mGoodsModel.getImgUrl())
                        .putExtra("goods_detail_preload_title", mGoodsModel.getTitle())
                        .putExtra("goods_price", mGoodsModel.getCurrentPrice())
                        .putExtra("goods_detail_preload", Boolean.TRUE)
                        .putExtra("goods_width", mGoodsImageWidth)
                        .putExtra("goods_height", mGoodsImageHeight)
                        .start();
            }
        });
    }

    private void updateView() {
        if (mGoodsModel == null) {
            return;
        }
        // The image's params are cast to FrameLayout.LayoutParams, so its parent in the layout is
        // expected to be a FrameLayout. New params are created only when none exist yet.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(mGoodsImageWidth, mGoodsImageHeight);
        } else {
            lp.width = mGoodsImageWidth;
            lp.height = mGoodsImageHeight;
        }
        mImageView.setLayoutParams(lp);
        // The title falls back from the brand short title to the full title, and then to an empty
        // string.
        String title = mGoodsModel.getShortTitleForBrand();
        if (TextUtils.isEmpty(title)) {
            title = mGoodsModel.getTitle();
        }
        if (title == null) {
            title = "";
        }

        mTitle.setText(title);
        // The base text size is a scaled 14 in pixels; below, the first character is shrunk to 12
        // dp.
        mPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.scaleInt(14));
        String price;
        // Price source order: the string current price, then the string price, then the float
        // current price formatted by locale. For example, with both strings empty and a current
        // price of 9.9, the locale-formatted 9.9 is inserted into price_text.
        if (!TextUtils.isEmpty(mGoodsModel.getStringCurrentPrice())) {
            price = mGoodsModel.getStringCurrentPrice();
        } else if (!TextUtils.isEmpty(mGoodsModel.getStringPrice())) {
            price = mGoodsModel.getStringPrice();
        } else {
            price = StringHelper.formatFloatLocale(mGoodsModel.getCurrentPrice());
        }

        price = getContext().getString(R.string.price_text, price);
        SpannableString priceStr = new SpannableString(price);
        // The smaller span covers only index 0 to 1, so price_text is expected to start with a
        // one-character currency symbol.
        priceStr.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPrice.setText(priceStr);
        mInterest.setText(mGoodsModel.getSingleBenefitPoint());
        // The benefit line is hidden when its text is empty.
        mInterest.setVisibility(TextUtils.isEmpty(mGoodsModel.getSingleBenefitPoint()) ? View.GONE : View.VISIBLE);
        ImageOptions2 imageOptions = new ImageOptions2(mImageView, mGoodsModel.getImgUrl());
        ImageLoaderManager.displayImageSized(imageOptions, mGoodsImageWidth, mGoodsImageHeight);
    }

    /**
     * Null data is still stored; updateView then returns early, leaving the previous content on
     * screen while clicks skip navigation.
     */
    public void setData(ListSingleGoods data, int goodsImageWidth, int goodsImageHeight) {
        mGoodsModel = data;
        mGoodsImageWidth = goodsImageWidth;
        mGoodsImageHeight = goodsImageHeight;
        updateView();
    }

    public void setGoodsClickListener(ItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Only toggles visibility; updateView still sets the title text either way.
     */
    public void showTitle(boolean show) {
        mTitle.setVisibility(show ? VISIBLE : GONE);
    }
}

package com.quanoto.goodsdetail.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;

import java.util.List;

import app.image2.ImageLoaderManager;
import app.util.StringHelper;

/**
 * The price line of the older detail price rows: a prefix icon and text, the price with its
 * suffix, the reference (struck) price and the quanoto price line below, and the price tags. The
 * texts are chosen as the 424 price row chooses them (GoodsDetailPriceViews.bindPriceViews: member
 * and new-user prices first, then the sale price).
 */
public final class PriceTextUtils {

    private PriceTextUtils() {
    }

    /**
     * Binds the price of goodsDetail. prefixIcon (may be null) shows goodsDetail.pricePrefixIcon
     * and is hidden when there is none; every text view is hidden unless it gets a text.
     */
    public static void bindPrice(GoodsDetail goodsDetail, QuanotoImageView prefixIcon, TextView prefixText,
                                 TextView priceText, TextView suffixText, TextView referencePriceText,
                                 TextView originPriceText) {
        if (goodsDetail == null) {
            return;
        }
        // The price text is its own sale block, so it is shown whenever it gets a price.
        GoodsDetailPriceViews.bindPriceViews(goodsDetail, null, null, null,
                priceText, prefixText, null, priceText, suffixText,
                referencePriceText, originPriceText, true, "",
                null, null, null, null, null, 0);
        if (prefixIcon != null) {
            if (StringHelper.isNotEmpty(goodsDetail.pricePrefixIcon)) {
                prefixIcon.setVisibility(View.VISIBLE);
                ImageLoaderManager.displayImage(new ImageOptions2(prefixIcon, goodsDetail.pricePrefixIcon));
            } else {
                prefixIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds one tag view per price tag to container; isFirst clears the container first. Factory
     * goods get the same tags as the 424 row gives every goods.
     */
    public static void addPriceTags(Context context, boolean isFactoryGoods, List<String> tags, ViewGroup container,
                                    boolean isFirst, int margin, int marginBottom, int height) {
        GoodsDetailPriceViews.addTagViews(context, tags, container, isFirst, margin, marginBottom, height);
    }
}

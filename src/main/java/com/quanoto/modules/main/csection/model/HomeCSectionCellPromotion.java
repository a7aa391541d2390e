/*
 * Builds a single-goods promotion cell with shared text fields, a price description and a bottom
 * base image, plus a ListSingleGoods and a configured image-label builder for the square goods
 * image. getLabelBackground combines the two configurable color strings with two constant colors
 * and the shared label radius.
 */
package com.quanoto.modules.main.csection.model;

import android.graphics.drawable.GradientDrawable;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.goodsview.GoodsImageLabelViewBuilder;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.main.csection.holder.CSectionDimens;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HomeCSectionCellPromotion extends HomeCSectionCellBase {

    public long goodsId;
    public String goodsImage;
    public String promotionLabel;
    public String link;
    public String goodsTitle;
    public float currentPrice;
    public String basePic;
    public String buttonColorStart;
    public String buttonColorEnd;
    public String labelColor;

    static {
        ReportUtil.addClassCallTime(1022585004);
    }

    @Override
    protected boolean initAfterCreated() {
        super.initAfterCreated();
        mBaseID = String.valueOf(goodsId);
        mBaseTitle = goodsTitle;
        mBaseLabel = promotionLabel;
        mBaseUrl = link;
        // The price text runs currentPrice through formatFloat and then through the price_format
        // string resource.
        mBaseDesc = StringUtils.getString(R.string.price_format, StringUtils.formatFloat(currentPrice));
        mBaseBottomIconUrl = basePic;
        mBaseBottomIconFlag = CSectionDimens.roundedIconFlag(CSectionDimens.cellWidth, CSectionDimens.bottomIconHeight, 4, 0);
        singleGoods = new ListSingleGoods();
        singleGoods.setGoodsId(goodsId);
        singleGoods.setImgUrl(goodsImage);
        singleGoods.setCurrentPrice(currentPrice);
        int imgRadius = DensityUtils.dpToPx(4);
        // The builder gets goodsImageSize for both sides in its constructor and again through
        // imageWidth and imageHeight. It shows an image label, the sold-out state, the mask and
        // the tag, rounds only the two top corners to 4dp, and clears the label text.
        GoodsImageLabelViewBuilder goodsImageLabelViewBuilder = new GoodsImageLabelViewBuilder(singleGoods, CSectionDimens.goodsImageSize, CSectionDimens.goodsImageSize)
                .setLabelType(GoodsImageLabelView.LabelType.IMAGE)
                .setShowLabel(true);
        goodsImageLabelViewBuilder.imageWidth = CSectionDimens.goodsImageSize;
        goodsImageLabelViewBuilder.imageHeight = CSectionDimens.goodsImageSize;
        this.goodsImageLabelViewBuilder = goodsImageLabelViewBuilder
                .setShowSoldOut(true)
                .setShowMask(true)
                .setShowTag(true)
                .setTopLeftRadius(imgRadius)
                .setTopRightRadius(imgRadius)
                .setLabelText(null);
        return true;
    }

    /**
     * Not an override: this class does not implement LabelStyleProvider, unlike the makeup cell,
     * so only callers that know this type can reach it.
     */
    public GradientDrawable getLabelBackground() {
        return CSectionDimens.createLabelBackground(
                buttonColorStart, buttonColorEnd,
                0xCCF96428, 0xCCF58D37,
                CSectionDimens.labelRadius
        );
    }
}

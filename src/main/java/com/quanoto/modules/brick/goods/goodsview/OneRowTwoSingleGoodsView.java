/*
 * Shows one goods item in a row of two. It reuses the SingleGoodsViewReplace binding, then
 * restyles the price in bold. The labelled image is a square half of the screen width minus 10dp
 * unless a size was given. It adds padding to the view, title and price, and aligns the price row
 * to the start.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

public class OneRowTwoSingleGoodsView extends SingleGoodsViewReplace {
    public OneRowTwoSingleGoodsView(Context context) {
        super(context);
    }

    public OneRowTwoSingleGoodsView(Context context, int widthPx) {
        super(context, widthPx);
    }

    public OneRowTwoSingleGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OneRowTwoSingleGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(ListSingleGoods goods) {
        super.setData(goods);
        // Runs after super.setData, which already set the current price and average label in the
        // plain style. Doing this afterwards lets the bold styling win. Keep the order.
        if (StringUtils.isEmpty(goods.getAveragePriceLable())) {
            setCurrentPriceBold(11, 15);
        } else {
            setAveragePriceLabelBold(11, 15, 12);
        }
        // Only used when both are zero. For example, (1080 - 30) / 2 = 525 on a 1080px screen with
        // 10dp = 30px.
        if (mHeight == 0 && mWidth == 0) {
            //没有设置宽高，则使用默认宽高
            mHeight = mWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10)) / 2;
        }
        GoodsLabelParams param = new GoodsLabelParams(goods, mWidth, mHeight);
        param.labelType = GoodsImageLabelView.LabelType.IMAGE_ALL;
        param.upLeftType = GoodsImageLabelView.UpLeftType.ONE_DIVIDE_FOUR;
        param.foreshowType = GoodsImageLabelView.ForeshowType.FIFTY_FIVE_PX;
        mGoodsImageLabelView.setData(param);
        // Pads this view itself, since mInnerView is the view returned by the inflate with this as
        // root: 5dp on the sides and 10dp on top.
        mInnerView.setPadding(DensityUtils.dpToPx(5), DensityUtils.dpToPx(10), DensityUtils.dpToPx(5), 0);

        int padding = DensityUtils.dpToPx(5);
        mTitleTv.setPadding(padding, 0, padding, 0);
        mCurrentPriceTv.setPadding(padding, 0, 0, 0);
        // The start gravity and 5dp bottom padding of the price row override whatever the inflated
        // layout sets.
        mHorizontalGoodsPriceContainer.setGravity(Gravity.START);
        mHorizontalGoodsPriceContainer.setPadding(0, 0, 0, padding);
        mTitleTv.setGravity(Gravity.CENTER_VERTICAL);
    }
}

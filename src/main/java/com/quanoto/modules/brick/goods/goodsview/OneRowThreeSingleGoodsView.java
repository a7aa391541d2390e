/*
 * Shows one goods item in a row of three on top of the SingleGoodsViewReplace binding. The
 * labelled image is a square third of the screen width minus 10dp when no size was given. The view
 * gets 5dp side padding, the benefit point label and top-left image are hidden, and the title is
 * centered.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import app.util.DensityUtils;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

public class OneRowThreeSingleGoodsView extends SingleGoodsViewReplace {

    public OneRowThreeSingleGoodsView(Context context) {
        super(context);
    }

    public OneRowThreeSingleGoodsView(Context context, int widthPx) {
        super(context, widthPx);
    }

    public OneRowThreeSingleGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OneRowThreeSingleGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(ListSingleGoods goods) {
        super.setData(goods);
        // Writes into the caller's model after the base binding. The model must not be null here.
        goods.setSelf(0);
        // For example, with a 1080px screen and 10dp = 30px, (1080 - 30) / 3 gives a 350px square
        // image.
        if (mHeight == 0 && mWidth == 0) {
            //没有设置宽高，则使用默认宽高
            mHeight = mWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10)) / 3;
        }
        GoodsLabelParams param = new GoodsLabelParams(goods, mWidth, mHeight);
        param.labelType = GoodsImageLabelView.LabelType.IMAGE_ALL;
        param.upLeftType = GoodsImageLabelView.UpLeftType.ONE_DIVIDE_THREE;
        param.foreshowType = GoodsImageLabelView.ForeshowType.FORTY_FIVE_PX;
        mGoodsImageLabelView.setData(param);
        mInnerView.setPadding(DensityUtils.dpToPx(5), 0, DensityUtils.dpToPx(5), 0);
        // Hidden after the image view has been given its data. Running setData on the image again
        // could change these views.
        mGoodsImageLabelView.getBenefitPointLabel().setVisibility(GONE);
        mGoodsImageLabelView.getUpLeftImage().setVisibility(GONE);
        mTitleTv.setGravity(Gravity.CENTER);
    }
}

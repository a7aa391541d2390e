/*
 * Shows one goods item in a row of eight. It first lets SingleGoodsViewReplace bind the model.
 * Then it sizes the labelled image square to an eighth of the screen width minus 10dp, unless a
 * size was already given. Finally it drops the inner padding and centers the title.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import app.util.DensityUtils;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

public class OneRowEightSingleGoodsView extends SingleGoodsViewReplace {
    public OneRowEightSingleGoodsView(Context context) {
        super(context);
    }

    public OneRowEightSingleGoodsView(Context context, int widthPx) {
        super(context, widthPx);
    }

    public OneRowEightSingleGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OneRowEightSingleGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(ListSingleGoods goods) {
        super.setData(goods);
        // Runs after the base binding and writes into the caller's model. Unlike the base method,
        // this line needs a non-null model.
        goods.setSelf(0);
        // Integer division truncates here. On a 1080px screen with 10dp = 30px, (1080 - 30) / 8 =
        // 131.25 becomes a 131px square.
        if (mHeight == 0 && mWidth == 0) {
            //没有设置宽高，则使用默认宽高
            mHeight = mWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10)) / 8;
        }
        GoodsLabelParams param = new GoodsLabelParams(goods, mWidth, mHeight);
        param.labelType = GoodsImageLabelView.LabelType.IMAGE_ALL;
        param.upLeftType = GoodsImageLabelView.UpLeftType.ONE_DIVIDE_THREE;
        param.foreshowType = GoodsImageLabelView.ForeshowType.FORTY_FIVE_PX;
        mGoodsImageLabelView.setData(param);
        // mInnerView is this view itself, so this removes the view's own padding.
        mInnerView.setPadding(0, 0, 0, 0);
        mTitleTv.setGravity(Gravity.CENTER);
    }
}

/*
 * Binds one goods model into a card inflated from goods_view_two, which holds an image with
 * labels, a title, an attribute flow and current and original prices. setData(goods) does all the
 * binding. Every other overload first stores a width and height or a position and click listener,
 * then routes back to it through the deprecated chain. The image size is kept in mWidth and
 * mHeight and persists across calls. When neither has been set, it defaults to a square half of
 * the screen width minus 10dp.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

public class GoodsViewTwo extends BaseSingleGoodsView {
    /**
     * Image height and width in pixels. Zero in both means no size was given.
     */
    protected int mHeight;
    protected int mWidth;

    public GoodsViewTwo(Context context) {
        super(context);
    }

    public GoodsViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onInitView(Context context) {
        inflate(context, R.layout.goods_view_two, this);
        setPadding(DensityUtils.dpToPx(5), DensityUtils.dpToPx(10), DensityUtils.dpToPx(5), 0);
        mGoodsImageLabelView = (GoodsImageLabelView) findViewById(R.id.goods_view_two_img_label);
        mTitleTv = (TextView) findViewById(R.id.goods_view_two_title);
        mAttrFlowLayout = (FlowLayout) findViewById(R.id.goods_view_two_attrs);
        mCurrentPriceTv = (TextView) findViewById(R.id.goods_view_two_price);
        mOriginalPriceTv = (TextView) findViewById(R.id.goods_view_two_ori_price);
    }

    /**
     * 点击事件由外部设置
     */
    public void setData(ListSingleGoods mSingleGoods) {
        // A null model leaves the view as it is, but any width and height stored by an overload
        // stay set.
        if (mSingleGoods != null) {
            mType = 1;
            // Clears the benefit point on the caller's own model object before the base data is
            // bound from it.
            mSingleGoods.setBenefitPoint(null);
            setBaseData(mSingleGoods);
            this.mSingleGoods = mSingleGoods;
            mGoodsId = mSingleGoods.getGoodsId();
            // A default is used only when both are zero. For example, a 1080px screen where 10dp
            // is 30px gives (1080 - 30) / 2 = 525, so the image is 525 by 525.
            if (mHeight == 0 && mWidth == 0) {
                //没有设置宽高，则使用默认宽高
                mHeight = mWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10)) / 2;
            }
            GoodsLabelParams param = new GoodsLabelParams(mSingleGoods, mWidth, mHeight);
            param.labelType = GoodsImageLabelView.LabelType.IMAGE_ALL;
            param.upLeftType = GoodsImageLabelView.UpLeftType.ONE_DIVIDE_FOUR;
            param.foreshowType = GoodsImageLabelView.ForeshowType.FIFTY_FIVE_PX;
            mGoodsImageLabelView.setData(param);
            setOriginalPriceOne(10);
            // With no average price label the bold current price is shown. Otherwise the
            // average-price variant takes the extra argument.
            if (StringUtils.isEmpty(mSingleGoods.getAveragePriceLable())) {
                setCurrentPriceBold(11, 15);
            } else {
                setAveragePriceLabelBold(11, 15, 12);
            }
            setAttrs();
        }
    }

    /**
     * The size is stored before binding and kept for later plain setData(goods) calls. It is never
     * reset to zero here.
     */
    public void setData(ListSingleGoods goods, int width, int height) {
        mWidth = width;
        mHeight = height;
        setData(goods);
    }

    @Deprecated
    public void setData(ListSingleGoods goods, int position, SingleGoodsClickListener clickListener) {
        setPosition(position);
        setData(goods, clickListener);
    }

    /**
     * Stores the size, then goes through the deprecated position overload, which ends in
     * setData(goods).
     */
    public void setData(ListSingleGoods goods, int position, SingleGoodsClickListener clickListener, int width, int height) {
        mWidth = width;
        mHeight = height;
        setData(goods, position, clickListener);
    }

    @Deprecated
    public void setData(ListSingleGoods goods, SingleGoodsClickListener clickListener) {
        setData(goods);
        setClickListener(clickListener);
    }

    /**
     * Height and width are stored before delegating, so setData(goods) sees them when it builds
     * the image parameters.
     */
    public void setData(ListSingleGoods goods, SingleGoodsClickListener clickListener, int width, int height) {
        mHeight = height;
        mWidth = width;
        setData(goods, clickListener);
    }
}

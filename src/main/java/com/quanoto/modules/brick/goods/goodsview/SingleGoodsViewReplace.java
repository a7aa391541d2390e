/*
 * The shared base for the one-row goods cards. It inflates single_goods_view_layout into itself
 * and looks up the image, label, title, price and introduction views that BaseSingleGoodsView
 * binds. setData(goods) fills the base data and the plain price styles. Subclasses call it first
 * and then apply their own sizing and styling. The other overloads store a size, position or click
 * listener and then funnel into setData(goods), so a subclass override of it also runs for those
 * calls.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.QuanotoImageView;

public class SingleGoodsViewReplace extends BaseSingleGoodsView {
    /**
     * Pixel size used by subclasses for the image. Zero in both means they fall back to a
     * screen-based default.
     */
    protected int mWidth;
    protected int mHeight;

    protected LinearLayout mHorizontalGoodsPriceContainer;

    /**
     * The root returned by inflate with this as parent, which is this view itself, not the
     * layout's child.
     */
    protected View mInnerView;

    protected FrameLayout mSingleGoodsImageLayout;

    public SingleGoodsViewReplace(Context context) {
        this(context, null);
    }

    public SingleGoodsViewReplace(Context context, int widthPx) {
        super(context);
        // Skipped in the layout editor preview, where the view is drawn without real data.
        if (!isInEditMode()) {
            mWidth = mHeight = widthPx;
            // Fixes this view to the given pixel width with a wrap-content height. The same value
            // also sets the square image size.
            mInnerView.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public SingleGoodsViewReplace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleGoodsViewReplace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onInitView(Context context) {
        // LayoutInflater.inflate with a non-null root attaches the layout and returns the root. So
        // mInnerView and this are the same object.
        mInnerView = LayoutInflater.from(getContext()).inflate(R.layout.single_goods_view_layout, this);
        mSingleGoodsImageLayout = (FrameLayout) findViewById(R.id.single_goods_image_layout);
        mGoodsImageLabelView = (GoodsImageLabelView) findViewById(R.id.goods_image_label_view);
        mGoodsImage = (QuanotoImageView) findViewById(R.id.horizontal_goods_image);
        mSoldOutImage = (ImageView) findViewById(R.id.horizontal_goods_sold_out_image);
        mBenefitPointLabel = (TextView) findViewById(R.id.horizontal_goods_left_bottom_label);
        mTitleTv = (TextView) findViewById(R.id.horizontal_goods_title);
        mOriginalPriceTv = (TextView) findViewById(R.id.horizontal_goods_original_price);
        mCurrentPriceTv = (TextView) findViewById(R.id.horizontal_goods_current_price);
        mIntroduceTv = (TextView) findViewById(R.id.goods_introduce);
        mHorizontalGoodsPriceContainer = (LinearLayout) findViewById(R.id.horizontal_goods_price_container);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only when mType is 3 the offered width grows by the horizontal padding, keeping the
        // spec's mode. For example, a size of 300 with 10px padding on each side becomes 320.
        if (mType == 3) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width + getPaddingRight() + getPaddingLeft(), MeasureSpec.getMode(widthMeasureSpec));
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 点击事件由外部设置
     */
    @Deprecated
    public void setData(ListSingleGoods goods) {
        // A null model is skipped here. Subclass overrides still use the model after calling this.
        if (goods != null) {
            setBaseData(goods);
            mGoodsId = goods.getGoodsId();
            setOriginalPriceOne(10);
            setCurrentPriceOne(11, 13);
            setAveragePriceLabel(13, 12);
        }
    }

    /**
     * The stored size persists for later calls and is read by subclass overrides of
     * setData(goods).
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

    public void setData(ListSingleGoods goods, SingleGoodsClickListener clickListener, int width, int height) {
        mHeight = height;
        mWidth = width;
        setData(goods, clickListener);
    }
}

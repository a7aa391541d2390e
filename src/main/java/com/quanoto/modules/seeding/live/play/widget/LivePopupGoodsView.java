/*
 * Compound Android view that shows one popup product: a rounded thumbnail, its title, a price row
 * and a live tag icon. Each constructor calls super and then init, which inflates the layout and
 * caches the child views. setData then pushes a PopupGoodsModel into those children and hands the
 * price row to bindPrice. Every non-null call sets the image, title, price row and tag again,
 * which matters when the same view is reused for another product.
 */
package com.quanoto.modules.seeding.live.play.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.seeding.live.play.goodslist.GoodsPriceSpanBuilder;
import com.quanoto.modules.seeding.live.play.productlist.model.PopupGoodsModel;
import com.quanoto.seeding.R;

public class LivePopupGoodsView extends FrameLayout {

    private QuanotoImageView mLivePopupGoodsImg;
    private TextView mLivePopupGoodsTitle;
    private LinearLayout mLivePopupGoodsPriceWrap;
    private TextView mLivePopupGoodsPrice;
    private TextView mLivePopupGoodsOriprice;
    private ImageView mLivePopupGoodsTag;

    public LivePopupGoodsView(Context context) {
        super(context);
        init();
    }

    public LivePopupGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LivePopupGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Must run before setData, which dereferences every cached child; each of the three
     * constructors calls it right after super.
     */
    private void init() {
        // Inflating with this as the root attaches the layout's views as children of this
        // FrameLayout, so the findViewById calls below search them.
        inflate(getContext(), R.layout.live_popup_goods_view, this);
        mLivePopupGoodsImg = (QuanotoImageView) findViewById(R.id.live_popup_goods_img);
        mLivePopupGoodsTitle = (TextView) findViewById(R.id.live_popup_goods_title);
        mLivePopupGoodsPriceWrap = (LinearLayout) findViewById(R.id.live_popup_goods_price_wrap);
        mLivePopupGoodsPrice = (TextView) findViewById(R.id.live_popup_goods_price);
        mLivePopupGoodsOriprice = (TextView) findViewById(R.id.live_popup_goods_oriprice);
        mLivePopupGoodsTag = (ImageView) findViewById(R.id.live_popup_goods_tag);
    }


    public void setData(PopupGoodsModel livePopupGoodsModel) {
        // A null model returns at once and leaves whatever an earlier call showed untouched.
        if(livePopupGoodsModel == null) {
            return;
        }
        ImageRequest requestParams = new ImageRequest(mLivePopupGoodsImg, livePopupGoodsModel.getImgUrl());
        // The 4 dp corner radius is converted to pixels for the current screen density.
        requestParams.setRoundingParams(RoundingParams.fromCornersRadius(DensityUtils.dpToPx(4.0F)));
        requestParams.setPlaceholder(R.drawable.shape_corner_4dp_occupy_bg);
        requestParams.setFailureImageId(R.drawable.shape_corner_4dp_occupy_bg);
        // The thumbnail is requested at 60 by 60 dp, converted to pixels the same way.
        ImageLoader.loadImage(requestParams, DensityUtils.dpToPx(60f), DensityUtils.dpToPx(60f));
        mLivePopupGoodsTitle.setText(livePopupGoodsModel.getTitle());

        bindPrice(livePopupGoodsModel.getGoodsPriceInfo());

        // 直播只能抢/实物拍/直播可买
        mLivePopupGoodsTag.setVisibility(livePopupGoodsModel.isHasLiveTag() ? VISIBLE : GONE);
    }

    /**
     * 绑定价格 若价格为空，则隐藏价格布局
     */
    private void bindPrice(PopupGoodsModel.PopupGoodsPriceInfo priceInfo) {
        // A null price object hides the whole row; a non-null one shows the row even when both
        // strings are blank, leaving two empty texts.
        if (priceInfo == null) {
            mLivePopupGoodsPriceWrap.setVisibility(GONE);
        } else {
            mLivePopupGoodsPriceWrap.setVisibility(VISIBLE);
            if (StringUtils.isNotBlank(priceInfo.stringPrice)) {
                SpannableStringBuilder titleStyle = GoodsPriceSpanBuilder.buildPriceSpan(9, 14, getContext().getString(R.string.unit_of_monkey),
                        priceInfo.stringPrice);
                mLivePopupGoodsPrice.setText(titleStyle);
            } else {
                // Clearing the text stops the previous product's price from staying visible when
                // this one has none.
                mLivePopupGoodsPrice.setText("");
            }
            if (StringUtils.isNotBlank(priceInfo.stringOriginalPrice)) {
                SpannableStringBuilder titleStyle = GoodsPriceSpanBuilder.buildPriceSpan(9, 10, getContext().getString(R.string.unit_of_monkey),
                        priceInfo.stringOriginalPrice);
                mLivePopupGoodsOriprice.setText(titleStyle);
                // setFlags replaces the paint's whole flag set, so anti-alias is passed again
                // alongside strike-through to keep the text smooth.
                mLivePopupGoodsOriprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                // A blank original price empties only this text; the price row itself stays
                // visible.
                mLivePopupGoodsOriprice.setText("");
            }
        }
    }
}

/*
 * Renders a goods item's price row: a current price plus optional labels for down payment, deposit
 * full price, newcomer offer, member price, group buy, VIP saving, and a struck-through original
 * price or average price label. setPrice stores the item and a width budget, then runs setter
 * methods in a fixed order, and most of them set text and visibility for their own TextViews from
 * ListSingleGoods fields. Several setters hide their view when a competing field is set. onMeasure
 * then measures the shown labels in priority order against that width and sets each one that no
 * longer fits to GONE, before the normal LinearLayout measure runs. Only a later setPrice call can
 * make such views visible again.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.ServiceRegistry;

import app.config.ConfigService;
import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.StringHelper;

import com.quanoto.R;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

public class GoodsPriceNewView extends LinearLayout {
    /**
     * Item last passed to setPrice; onMeasure skips its whole fitting pass while this is null.
     */
    private ListSingleGoods mData;
    private TextView mCurrentPriceTv;// 现在商品价格
    private TextView mOriginalPriceTv;// 原价
    private TextView mDownPaymentTv;//定金价格
    private TextView mQuanotoPriceTv;//定金后全款价格
    private TextView mBlackCardPriceTv;// 搭配黑卡价格
    private TextView mQuanotoPriceNewbieTv;    //新人购优惠文案
    private TextView mNewbieTv;        //新人
    //拼团价格
    private TextView mGroupPriceTv;
    private TextView mGroupPriceLabelTv;
    private TextView mVipTv;
    /**
     * Width budget in pixels from setPrice. onMeasure subtracts each kept label's measured width
     * plus a gap from it, so a value of 0 hides every label checked after the current price.
     */
    private int mWidth;

    public GoodsPriceNewView(Context context) {
        this(context, null);
    }

    public GoodsPriceNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsPriceNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors chain here, so the children are inflated and looked up once
        // per instance.
        initViews();
    }

    private void initViews() {
        // Attaches the layout's children to this LinearLayout, so the findViewById calls below
        // search that inflated layout.
        inflate(getContext(), R.layout.brick_price_new_item, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mCurrentPriceTv = (TextView) findViewById(R.id.price);
        mOriginalPriceTv = (TextView) findViewById(R.id.original_price);
        mDownPaymentTv = (TextView) findViewById(R.id.current_price_description);
        mQuanotoPriceTv = (TextView) findViewById(R.id.deposit_goods_full_price_label);
        mBlackCardPriceTv = (TextView) findViewById(R.id.member_price);
        mQuanotoPriceNewbieTv = (TextView) findViewById(R.id.newbie_style);
        mNewbieTv = (TextView) findViewById(R.id.newbie_description);
        mGroupPriceTv = (TextView) findViewById(R.id.groupBuyPriceLabel);
        mGroupPriceLabelTv = (TextView) findViewById(R.id.groupBuyPriceDescription);
        mVipTv = (TextView) findViewById(R.id.discount_label);
    }

    public void setPrice(ListSingleGoods data, int style, int width) {
        mData = data;
        mWidth = width;
        // A null item leaves every child view as the previous call set it.
        if (mData == null) {
            return;
        }
        // Runs before setQuanotoPrice, which may override the visibility, text and colour set here
        // on mDownPaymentTv for newcomer price types 1 and 2.
        setDownPaymentLabel();
        // Fallback chain for the current price text: the preformatted current price, then
        // currentPriceHide, then the preformatted price, and finally the float current price
        // through StringHelper.formatFloatLocale. The chosen text is then wrapped by the ntiprice
        // string resource.
        String priceTxt = "";
        if(!TextUtils.isEmpty(mData.getStringCurrentPrice())){
            priceTxt = mData.getStringCurrentPrice();
        } else if (!TextUtils.isEmpty(mData.currentPriceHide)) {
            priceTxt = mData.currentPriceHide;
        } else if(!TextUtils.isEmpty(mData.getStringPrice())){
            priceTxt = mData.getStringPrice();
        } else {
            priceTxt = StringHelper.formatFloatLocale(mData.getCurrentPrice());
        }
        String price = getContext().getString(R.string.ntiprice,priceTxt);
        // Styles 1 and 2 behave the same. Equal sizes make setCurrentPrice set plain text, so
        // 15/15 and 13/13 drop the bold span, while 11/15 shrinks the first character and bolds
        // everything. Any other style skips setCurrentPrice and leaves the current price view's
        // text, size and colour unchanged.
        switch (style) {
            case 1:
                mOriginalPriceTv.setGravity(Gravity.BOTTOM);
                if (data.app4130ListStyleSwitch) {
                    setCurrentPrice(11, 15, price, true);
                } else {
                    setCurrentPrice(15, 15, price, true);
                }
                break;
            case 2:
                mOriginalPriceTv.setGravity(Gravity.BOTTOM);
                if (data.app4130ListStyleSwitch) {
                    setCurrentPrice(11, 15, price, true);
                } else {
                    setCurrentPrice(15, 15, price, true);
                }
                break;
            case 3:
                mOriginalPriceTv.setGravity(Gravity.CENTER_VERTICAL);
                setCurrentPrice(13, 13, price, true);
                break;
            default:
                break;
        }
        // setAveragePriceLabel must run before setOriginalPrice because both write
        // mOriginalPriceTv. setOriginalPrice returns early in exactly the cases where the average
        // label was shown, so the label is neither replaced nor hidden.
        setBlackCardPrice();
        setGroupPrice();
        setQuanotoPrice();
        setAveragePriceLabel(10);
        setOriginalPrice();
        setDiscountLabel();
        setVip();
    }

    /**
     * Greedy fit in fixed priority: the down payment description and current price are always
     * charged, then the deposit label, newcomer pair, member price, group pair, VIP text and
     * original price each stay only if the remaining width minus their width, the gap and 1 is not
     * negative. Example: mWidth 200 with a gap of 6; a 50-wide down payment leaves 144, an 80-wide
     * price leaves 58, and a 60-wide deposit label gives 58-60-6-1 = -9, so it goes GONE.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.mData != null) {
            //处理长度过长影响 商品其他属性显示的问题
            int padding = DensityUtils.scaleInt(3);
            int maxWidth = mWidth;
            // isShown() is false for views already GONE, so labels hidden by the setters or on an
            // earlier pass are neither measured nor charged.
            if (mDownPaymentTv.isShown()) {
                //检测第一个TextView显示情况
                measureChild(mDownPaymentTv, widthMeasureSpec, heightMeasureSpec);
                maxWidth = maxWidth - mDownPaymentTv.getMeasuredWidth() - padding;
            }
            // If the current price alone exceeds the budget, maxWidth turns negative and every
            // later check hides its view.
            measureChild(mCurrentPriceTv, widthMeasureSpec, heightMeasureSpec);
            maxWidth = maxWidth - (mCurrentPriceTv.getMeasuredWidth() + padding);
            if (mQuanotoPriceTv.isShown()) {
                measureChild(mQuanotoPriceTv, widthMeasureSpec, heightMeasureSpec);
                if (maxWidth - mQuanotoPriceTv.getMeasuredWidth() - padding - 1 < 0) {
                    mQuanotoPriceTv.setVisibility(GONE);
                } else {
                    maxWidth = maxWidth - (mQuanotoPriceTv.getMeasuredWidth() + padding);
                }
            }
            // The newcomer offer text is only tried after its tag fits; dropping the tag drops
            // both.
            if (mNewbieTv.isShown()) {
                measureChild(mNewbieTv, widthMeasureSpec, heightMeasureSpec);
                if (maxWidth - mNewbieTv.getMeasuredWidth() - padding - 1 < 0) {
                    mNewbieTv.setVisibility(GONE);
                    mQuanotoPriceNewbieTv.setVisibility(GONE);
                } else {
                    maxWidth = maxWidth - (mNewbieTv.getMeasuredWidth() + padding);
                    measureChild(mQuanotoPriceNewbieTv, widthMeasureSpec, heightMeasureSpec);
                    if (maxWidth - mQuanotoPriceNewbieTv.getMeasuredWidth() - padding - 1 < 0) {
                        mQuanotoPriceNewbieTv.setVisibility(GONE);
                    } else {
                        maxWidth = maxWidth - (mQuanotoPriceNewbieTv.getMeasuredWidth() + padding);
                    }
                }
            }
            if (mBlackCardPriceTv.isShown()) {
                measureChild(mBlackCardPriceTv, widthMeasureSpec, heightMeasureSpec);
                if (maxWidth - (mBlackCardPriceTv.getMeasuredWidth()) - padding - 1 < 0) {
                    mBlackCardPriceTv.setVisibility(GONE);
                } else {
                    maxWidth = maxWidth - (mBlackCardPriceTv.getMeasuredWidth() + padding);
                }
            }
            // 拼团价格
            if (mGroupPriceTv.isShown()) {
                measureChild(mGroupPriceTv, widthMeasureSpec, heightMeasureSpec);
                // The group price is charged a wider gap, DensityUtils.scaleInt(5), instead of
                // padding.
                if (maxWidth - (mGroupPriceTv.getMeasuredWidth()) - DensityUtils.scaleInt(5) - 1 < 0) {
                    mGroupPriceTv.setVisibility(GONE);
                    mGroupPriceLabelTv.setVisibility(GONE);
                } else {
                    maxWidth = maxWidth - (mGroupPriceTv.getMeasuredWidth() + DensityUtils.scaleInt(5));
                }
                // The description is measured even when its price was just hidden; the visibility
                // test below then keeps it GONE instead of charging it.
                measureChild(mGroupPriceLabelTv, widthMeasureSpec, heightMeasureSpec);
                if (mGroupPriceLabelTv.getVisibility() == GONE || maxWidth - (mGroupPriceLabelTv.getMeasuredWidth()) - padding - 1 < 0) {
                    mGroupPriceLabelTv.setVisibility(GONE);
                } else {
                    maxWidth = maxWidth - (mGroupPriceLabelTv.getMeasuredWidth() + padding);
                }
            }
            // vip
            if (mVipTv.isShown()) {
                measureChild(mVipTv, widthMeasureSpec, heightMeasureSpec);
                if (maxWidth - (mVipTv.getMeasuredWidth()) - padding - 1 < 0) {
                    mVipTv.setVisibility(GONE);
                } else {
                    maxWidth = maxWidth - (mVipTv.getMeasuredWidth() + padding);
                }
            }
            // The original price is the last candidate, so nothing further is subtracted when it
            // fits.
            if (mOriginalPriceTv.isShown()) {
                measureChild(mOriginalPriceTv, widthMeasureSpec, heightMeasureSpec);
                if (maxWidth - (mOriginalPriceTv.getMeasuredWidth()) - padding - 1 < 0) {
                    mOriginalPriceTv.setVisibility(GONE);
                } else {
                    mOriginalPriceTv.getMeasuredWidth();
                }
            }
        }
        // Runs after the visibility changes, so the LinearLayout lays out only the views that
        // survived.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 设置现在商品价格
    private void setCurrentPrice(int firstPriceSize, int secondPriceSize, String priceTxt, boolean isBold) {
        mCurrentPriceTv.setVisibility(VISIBLE);
        mCurrentPriceTv.setTextSize(secondPriceSize);
        if (firstPriceSize != secondPriceSize) {
            SpannableString sp = new SpannableString(priceTxt);
            sp.setSpan(new AbsoluteSizeSpan(firstPriceSize, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isBold) {
                sp.setSpan(new StyleSpan(Typeface.BOLD), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mCurrentPriceTv.setText(sp);
        } else {
            mCurrentPriceTv.setText(priceTxt);
        }
        // A null or negative newcomer type means red, type 1 is red, and type 2 is 0xFF333333. Any
        // other non-negative type keeps the colour the view already had.
        if (this.mData.newUserPriceType != null && this.mData.newUserPriceType >= 0) {
            if (this.mData.newUserPriceType == 1) {
                mCurrentPriceTv.setTextColor(Color.RED);
            } else if (this.mData.newUserPriceType == 2) {
                mCurrentPriceTv.setTextColor(0xFF333333);
            }
        } else {
            mCurrentPriceTv.setTextColor(Color.RED);
        }
    }

    // 设置原价
    private void setOriginalPrice() {
        // Hides the original price when the market switch is off, a member exclusive price is
        // positive, or any of the quanoto, deposit or group labels is set. It also hides it when
        // the price is hidden, the VIP info disallows the line price, or an average label exists;
        // otherwise it shows the struck-through original price.
        if (!getMarketPriceSwitch() || !(mData.getMemberExclusivePrice() <= 0) || !TextUtils.isEmpty(mData.quanotoPriceLabel) || !TextUtils.isEmpty(mData.depositGoodsFullPriceLabel) || !TextUtils.isEmpty(mData.groupBuyPriceStr) || mData.getPriceHidden() != 0 || (mData.vipPriceShowInfo != null && !mData.vipPriceShowInfo.showLinePrice) || !StringHelper.isEmptyChars(mData.getAveragePriceLable())) {
            // Same test as setAveragePriceLabel: when that method put the average label into
            // mOriginalPriceTv, return so the label stays visible instead of going GONE.
            if (!TextUtils.isEmpty(mData.getAveragePriceLable()) && !(mData.getMemberExclusivePrice() > 0) && TextUtils.isEmpty(mData.quanotoPriceLabel) && TextUtils.isEmpty(mData.depositGoodsFullPriceLabel) && TextUtils.isEmpty(mData.groupBuyPriceStr)) {
                if (mData.vipPriceShowInfo == null || mData.vipPriceShowInfo.showLinePrice) {
                    return;
                }
            }
            mOriginalPriceTv.setVisibility(GONE);
        } else {
            showOriginalPrice();
        }
    }

    /**
     * The original price falls back from the preformatted original price, to originalPriceHide, to
     * the formatted float. The ntiprice-wrapped text is drawn at 10 dip with a strikethrough over
     * its full length.
     */
    private void showOriginalPrice() {
        String originalPriceStr = "";
        mOriginalPriceTv.setVisibility(VISIBLE);
        if(!TextUtils.isEmpty(mData.getStringOriginalPrice())){
            originalPriceStr = mData.getStringOriginalPrice();
        } else if (!TextUtils.isEmpty(mData.originalPriceHide)){
            originalPriceStr = mData.originalPriceHide;
        } else {
            originalPriceStr = StringHelper.formatFloatLocale(mData.getOriginalPrice());
        }
        SpannableString sp = new SpannableString(getContext().getString(R.string.ntiprice,originalPriceStr));
        sp.setSpan(new AbsoluteSizeSpan(10, true), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StrikethroughSpan(), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mOriginalPriceTv.setText(sp);
    }

    private void setAveragePriceLabel(int textSize) {
        String averagePriceLabel = mData.getAveragePriceLable();
        // The average label needs no positive member exclusive price, no quanoto, deposit or group
        // label, and VIP info that is absent or allows the line price. Otherwise mOriginalPriceTv
        // is left for setOriginalPrice.
        if (!TextUtils.isEmpty(averagePriceLabel) && mData.getMemberExclusivePrice() <= 0 && TextUtils.isEmpty(mData.quanotoPriceLabel) && TextUtils.isEmpty(mData.depositGoodsFullPriceLabel) && TextUtils.isEmpty(mData.groupBuyPriceStr)) {
            if (mData.vipPriceShowInfo == null || mData.vipPriceShowInfo.showLinePrice) {
                showAveragePrice(textSize, averagePriceLabel);
            }
        }
    }

    /**
     * 均价说明
     */
    private void showAveragePrice(int textSize, String averagePriceLabel) {
        // A label L becomes "| L", sized at textSize dip and coloured through
        // ColorDrawables.parseColorResOrDefault with R.color.i6 as its second argument.
        String averagePriceLabelNew = "| ".concat(averagePriceLabel);
        mOriginalPriceTv.setVisibility(VISIBLE);
        SpannableString sp = new SpannableString(averagePriceLabelNew);
        sp.setSpan(new AbsoluteSizeSpan(textSize, true), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(ColorDrawables.parseColorResOrDefault(mData.getAveragePriceColor(), R.color.i6)), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mOriginalPriceTv.setText(sp);
    }

    private void setDiscountLabel() {
    }

    private void setQuanotoPrice() {
        // With no newcomer price type, the newcomer pair shows quanotoPriceLabel only when there is
        // no down payment description and no deposit full price label.
        if (mData.newUserPriceType == null || mData.newUserPriceType < 0) {
            if (!TextUtils.isEmpty(mData.quanotoPriceLabel) && TextUtils.isEmpty(mData.currentPriceDescription) && TextUtils.isEmpty(mData.depositGoodsFullPriceLabel)) {
                mNewbieTv.setVisibility(VISIBLE);
                mQuanotoPriceNewbieTv.setVisibility(VISIBLE);
                mQuanotoPriceNewbieTv.setText(mData.quanotoPriceLabel);
            } else {
                mNewbieTv.setVisibility(GONE);
                mQuanotoPriceNewbieTv.setVisibility(GONE);
            }
        } else if (mData.newUserPriceType == 1 || mData.newUserPriceType == 2) {
            //新人购
            if (!TextUtils.isEmpty(mData.currentPriceDescription)) {
                mDownPaymentTv.setVisibility(VISIBLE);
                mDownPaymentTv.setTextColor(Color.parseColor("#FF0000"));
                mDownPaymentTv.setText(mData.currentPriceDescription);
                if (!TextUtils.isEmpty(mData.quanotoPriceLabel)) {
                    mNewbieTv.setVisibility(VISIBLE);
                    mQuanotoPriceNewbieTv.setVisibility(VISIBLE);
                    mQuanotoPriceNewbieTv.setText(mData.quanotoPriceLabel);
                } else {
                    mNewbieTv.setVisibility(GONE);
                    mQuanotoPriceNewbieTv.setVisibility(GONE);
                }
                if (mData.newUserPriceType == 1) {
                    mDownPaymentTv.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    mDownPaymentTv.setTextColor(Color.parseColor("#FF333333"));
                }
            } else {
                //没有预付价格
                mDownPaymentTv.setVisibility(GONE);
                mNewbieTv.setVisibility(GONE);
                mQuanotoPriceNewbieTv.setVisibility(GONE);
            }
        } else {
            // Other non-negative types hide only the newcomer pair; mDownPaymentTv keeps what
            // setDownPaymentLabel gave it.
            mNewbieTv.setVisibility(GONE);
            mQuanotoPriceNewbieTv.setVisibility(GONE);
        }
    }

    private void setBlackCardPrice() {
        // The member price needs a member price string and none of quanotoPriceLabel,
        // currentPriceDescription, depositGoodsFullPriceLabel or VIP expectSaveText, so it never
        // shares the row with setVip's text. The preformatted member price wrapped by brick_member
        // wins over the raw memberPriceStr.
        if ((TextUtils.isEmpty(mData.getStringMemberCurrentPrice()) && TextUtils.isEmpty(mData.memberPriceStr)) || !TextUtils.isEmpty(mData.quanotoPriceLabel) || !TextUtils.isEmpty(mData.currentPriceDescription) || !TextUtils.isEmpty(mData.depositGoodsFullPriceLabel) || (mData.vipPriceShowInfo != null && !TextUtils.isEmpty(mData.vipPriceShowInfo.expectSaveText))) {
            mBlackCardPriceTv.setVisibility(GONE);
            return;
        }
        mBlackCardPriceTv.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(mData.getStringMemberCurrentPrice())) {
            mBlackCardPriceTv.setText(getContext().getString(R.string.brick_member, mData.getStringMemberCurrentPrice()));
        } else {
            mBlackCardPriceTv.setText(mData.memberPriceStr);
        }
    }

    private void setGroupPrice() {
        // The group price and its description are shown or hidden together, and quanotoPriceLabel
        // or memberPriceStr suppresses both. The description uses the notice2 resource with the
        // VIP freeGroupText when that text exists, and the plain notice otherwise.
        if (TextUtils.isEmpty(mData.groupBuyPriceStr) || !TextUtils.isEmpty(mData.quanotoPriceLabel) || !TextUtils.isEmpty(mData.memberPriceStr)) {
            mGroupPriceTv.setVisibility(View.GONE);
            mGroupPriceLabelTv.setVisibility(View.GONE);
        } else {
            mGroupPriceTv.setVisibility(View.VISIBLE);
            mGroupPriceLabelTv.setVisibility(View.VISIBLE);
            mGroupPriceTv.setText(mData.groupBuyPriceStr);
            if (mData.vipPriceShowInfo != null && !TextUtils.isEmpty(mData.vipPriceShowInfo.freeGroupText)) {
                mGroupPriceLabelTv.setText(getContext().getString(R.string.brick_group_and_buy_notice2, mData.vipPriceShowInfo.freeGroupText));
            } else {
                mGroupPriceLabelTv.setText(getContext().getString(R.string.brick_group_and_buy_notice));
            }
        }
    }

    private void setVip() {
        // Shown exactly when the VIP info carries expectSaveText, the same condition that hides
        // the member price.
        if (mData.vipPriceShowInfo != null && !TextUtils.isEmpty(mData.vipPriceShowInfo.expectSaveText)) {
            mVipTv.setVisibility(View.VISIBLE);
            mVipTv.setText(mData.vipPriceShowInfo.expectSaveText);
        } else {
            mVipTv.setVisibility(View.GONE);
        }
    }

    /**
     * The down payment view and the deposit full price view are each driven only by their own
     * field.
     */
    private void setDownPaymentLabel() {
        if (!TextUtils.isEmpty(this.mData.currentPriceDescription)) {
            this.mDownPaymentTv.setVisibility(View.VISIBLE);
            this.mDownPaymentTv.setText(this.mData.currentPriceDescription);
        } else {
            this.mDownPaymentTv.setVisibility(View.GONE);
        }

        String text = "";
        if (!TextUtils.isEmpty(this.mData.depositGoodsFullPriceLabel)) {
            this.mQuanotoPriceTv.setVisibility(View.VISIBLE);
            text = this.mData.depositGoodsFullPriceLabel;
            this.mQuanotoPriceTv.setText(text);
        } else {
            this.mQuanotoPriceTv.setVisibility(View.GONE);
        }
    }

    public static boolean getMarketPriceSwitch() {
        // Looks up the Boolean marketPriceSwitch in the quanoto_android_goodsdetail_config group
        // through ConfigService on every call. A null result counts as true, so the original price
        // is allowed by default.
        Boolean valueInGroup = ServiceRegistry.getService(ConfigService.class).observeConfigGroup("marketPriceSwitch", "quanoto_android_goodsdetail_config",  Boolean.class, null);
        return valueInGroup != null ? valueInGroup.booleanValue() : true;
    }

}

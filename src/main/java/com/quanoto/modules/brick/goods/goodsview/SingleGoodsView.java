/*
 * Renders one goods item as a card whose layout varies by mType: 1, 2, 3 or any other value. The
 * setData overloads store width, height, position and click listener, then call
 * setData(ListSingleGoods). That method edits the goods model for the type, passes it to
 * setBaseData and to the image label view, then sets price text and padding. onMeasure later hides
 * benefit labels and the primary purchase icon that don't fit in mWidth. The flags isUpLeftHasTag,
 * mIsShowTimingSale and mIsShowVideoIcon are read only during setData, so their setters must run
 * before it.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.base.ui.layout.FlowLayout;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.resources.AppResources;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;
import android.view.Gravity;

public class SingleGoodsView extends BaseSingleGoodsView {
    /**
     * Only setUpLeftHasTag sets this. While false, setData passes a null up-left tag to the label
     * builder.
     */
    private boolean isUpLeftHasTag;
    protected LinearLayout mHorizontalGoodsPriceContainer;
    protected View mInnerView;
    protected FrameLayout mSingleGoodsImageLayout;
    public boolean mIsShowTimingSale = false;
    public boolean mIsShowVideoIcon = false;

    static {
        ReportUtil.addClassCallTime(-925152287);
    }

    /**
     * Makes a square card, since height is set to width. mInnerView is used right after
     * super(context), so it must already be assigned by onInitView by then.
     */
    public SingleGoodsView(Context context, int width) {
        super(context);
        this.mHeight = width;
        this.mWidth = width;
        this.mInnerView.setLayoutParams(new RelativeLayout.LayoutParams(width, -2));
    }

    public SingleGoodsView(Context context) {
        this(context, null);
    }

    public SingleGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For type 3 the measured width grows by the left and right padding, keeping the original
        // measure mode. The label and icon checks below are skipped.
        if (this.mType == 3) {
            super.onMeasure(View.MeasureSpec.makeMeasureSpec((View.MeasureSpec.getSize(widthMeasureSpec) + getPaddingRight()) + getPaddingLeft(), View.MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
            return;
        }
        // Hide benefit labels that do not fit beside the evaluate text
        if (this.mType == 1 && this.mBenefitFlowLayout != null && this.mGoodsEvaluateTv != null && this.mSingleGoods != null) {
            // The evaluate text sits at the right of the benefit row. Its measured width becomes
            // the row's right padding and the starting amount to subtract from the free width.
            measureChild(this.mGoodsEvaluateTv, widthMeasureSpec, heightMeasureSpec);
            int benefitPaddingRight = this.mGoodsEvaluateTv.getMeasuredWidth();
            this.mBenefitFlowLayout.setPadding(0, 0, benefitPaddingRight, 0);
            // The free width is mWidth less 5dp, the evaluate width and, when getSelf() is 1, the
            // self-support text plus 5dp. Each label is added in order and hidden if the running
            // sum plus 1 goes past that. Example: mWidth 300, 5dp = 15, evaluate 60, so the free
            // width is 225. Labels of 100, 100 and 50 give sums 100 and 200, and the third (251 >
            // 225) is hidden.
            if (!CollectionUtils.isEmpty(this.mSingleGoods.getBenefitPointList())) {
                int totalWidth = this.mWidth - DensityUtils.dpToPx(5);
                if (this.mSingleGoods.getSelf() == 1 && this.mSelfTv != null) {
                    measureChild(this.mSelfTv, widthMeasureSpec, heightMeasureSpec);
                    benefitPaddingRight += this.mSelfTv.getMeasuredWidth() + DensityUtils.dpToPx(5);
                }
                int benefitWidth = totalWidth - benefitPaddingRight;
                int temp = 0;
                for (int i = 0; i < this.mBenefitFlowLayout.getChildCount(); i++) {
                    View benefit = this.mBenefitFlowLayout.getChildAt(i);
                    measureChild(benefit, widthMeasureSpec, heightMeasureSpec);
                    // A hidden label adds nothing to temp, so a later, narrower label can still
                    // fit in the space. This method never makes a label visible again.
                    if ((benefit.getMeasuredWidth() + temp) + 1 > benefitWidth + 0) {
                        benefit.setVisibility(View.GONE);
                    } else {
                        temp += benefit.getMeasuredWidth();
                    }
                }
            }
        }
        // Hide the primary purchase icon when the price row leaves no room for it
        if (this.mType == 1 && this.mSingleGoods != null && this.mPrimaryPurchaseIv != null && this.mPrimaryPurchaseIv.isShown()) {
            int defaultSpaceWidth = DensityUtils.dpToPx(5);
            int totalWidth2 = 0;
            if (!(this.mCurrentPriceTv == null || !this.mCurrentPriceTv.isShown() || this.mCurrentPriceTv == null)) {
                measureChild(this.mCurrentPriceTv, widthMeasureSpec, heightMeasureSpec);
                totalWidth2 = 0 + this.mCurrentPriceTv.getMeasuredWidth();
            }
            if (!(this.mOriginalPriceTv == null || !this.mOriginalPriceTv.isShown() || this.mOriginalPriceTv == null || this.mOriginalPriceTv == null)) {
                measureChild(this.mOriginalPriceTv, widthMeasureSpec, heightMeasureSpec);
                totalWidth2 += this.mOriginalPriceTv.getMeasuredWidth() + defaultSpaceWidth;
            }
            if (!(this.mCollectedTv == null || !this.mCollectedTv.isShown() || this.mCollectedTv == null || this.mCollectedTv == null)) {
                measureChild(this.mCollectedTv, widthMeasureSpec, heightMeasureSpec);
                totalWidth2 += this.mCollectedTv.getMeasuredWidth() + defaultSpaceWidth;
            }
            if (!(this.mBlackCardPriceLayout == null || !this.mBlackCardPriceLayout.isShown() || this.mBlackCardPriceLayout == null || this.mBlackCardPriceLayout == null)) {
                measureChild(this.mBlackCardPriceLayout, widthMeasureSpec, heightMeasureSpec);
                totalWidth2 += this.mBlackCardPriceLayout.getMeasuredWidth() + defaultSpaceWidth;
            }
            measureChild(this.mPrimaryPurchaseIv, widthMeasureSpec, heightMeasureSpec);
            // The icon needs mWidth minus the row sum minus 5dp. Example: mWidth 300, current 120,
            // original 80 + 15, so the sum is 215 and 300 - 215 - 15 = 70. A 90px icon is hidden,
            // the purchase flag is cleared and like status becomes displayable.
            if ((this.mWidth - totalWidth2) - defaultSpaceWidth < this.mPrimaryPurchaseIv.getMeasuredWidth()) {
                this.mPrimaryPurchaseIv.setVisibility(View.GONE);
                this.mIsShowPrimaryPurchase = false;
                setLikeStatusDisplayable(true);
            }
        }
        // Runs in every case except type 3, after any labels or icon have been hidden, so the
        // parent measures with them gone.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the similar/collect overlay 10dp shorter than the card's new height.
        if (this.mSimilarLayout != null) {
            this.mSimilarLayout.getLayoutParams().height = h - DensityUtils.dpToPx(10);
        }
    }

    @Override
    protected void onInitView(Context context) {
        // With this view as root, inflate attaches the layout and returns the root, so mInnerView
        // is this card. Later setPadding calls on it pad the whole card.
        this.mInnerView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.single_goods_view_layout, this);
        this.mSingleGoodsImageLayout = (FrameLayout) findViewById(AppResources.IdRes.single_goods_image_layout);
        // The label view lookup is wrapped so a failed cast is logged rather than thrown. setData
        // still dereferences mGoodsImageLabelView afterwards.
        try {
            this.mGoodsImageLabelView = (GoodsImageLabelView) findViewById(AppResources.IdRes.goods_image_label_view);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        this.mTitleTv = (TextView) findViewById(AppResources.IdRes.horizontal_goods_title);
        this.mOriginalPriceTv = (TextView) findViewById(AppResources.IdRes.horizontal_goods_original_price);
        this.mCurrentPriceTv = (TextView) findViewById(AppResources.IdRes.horizontal_goods_current_price);
        this.mIntroduceTv = (TextView) findViewById(AppResources.IdRes.goods_introduce);
        this.mHorizontalGoodsPriceContainer = (LinearLayout) findViewById(AppResources.IdRes.horizontal_goods_price_container);
        this.mAttrFlowLayout = (FlowLayout) findViewById(AppResources.IdRes.horizontal_goods_attrs);
        this.mSelfTv = (TextView) findViewById(AppResources.IdRes.horizontal_goods_self_support);
        this.mGoodsEvaluateTv = (TextView) findViewById(AppResources.IdRes.horizontal_goods_evaluate_rate);
        this.mBenefitFlowLayout = (LinearLayout) findViewById(AppResources.IdRes.horizontal_goods_benefit_layout);
        this.mBottomLayout = (RelativeLayout) findViewById(AppResources.IdRes.horizontal_goods_info_layout);
        this.mSimilarLayout = findViewById(AppResources.IdRes.similar_collect_layout);
        this.mSimilarLayerTv = (TextView) findViewById(AppResources.IdRes.similar_tv);
        this.mCollectLayerTv = (TextView) findViewById(AppResources.IdRes.collect_tv);
        this.mCollectedTv = (TextView) findViewById(AppResources.IdRes.single_goods_collected);
        this.mBlackCardPriceLayout = (LinearLayout) findViewById(AppResources.IdRes.single_goods_black_card_layout);
        this.mBlackCardPriceTv = (TextView) findViewById(AppResources.IdRes.single_goods_black_card_price);
        this.mBlackCardIcon = (ImageView) findViewById(AppResources.IdRes.single_goods_black_card_icon);
        this.mPrimaryPurchaseIv = (QuanotoImageView) findViewById(AppResources.IdRes.single_goods_primary_purchase_iv);
    }

    @Deprecated
    public void setData(ListSingleGoods data) {
        boolean buildTopRightTag = true;
        if (data != null) {
            if (this.mType == 1) {
                data.setBenefitPoint(null);
                if (data.getPriceHidden() == 1) {
                    data.setAveragePriceLable(null);
                }
            } else {
                // Type 3 takes its benefit point and up-left image from the single-goods fields.
                // Setting mOriginalPriceTv to null here skips that view in later onMeasure passes
                // and in the type 3 branch below.
                if (this.mType == 3) {
                    data.setBenefitPoint(data.getSingleBenefitPoint());
                    data.setUpleftImgUrl(data.getSingleUpleftImgUrl());
                    this.mOriginalPriceTv = null;
                    this.mIsShowVideoIcon = true;
                } else {
                    data.setBenefitPoint(null);
                    data.setUpleftImgUrl(null);
                }
                // Outside type 1, a store status of 2 becomes 0. The color cards, fore-notice
                // price and up-left type are cleared.
                if (data.getStoreStatus() == 2) {
                    data.setStoreStatus(0);
                }
                data.setColorCardList(null);
                data.setForeNoticePriceInfo(null);
                data.setUpLeftType(0);
            }
            setBaseData(data);
            this.mGoodsId = data.getGoodsId();
            // Applies only when no overload or constructor set a size. The card is then half of
            // the screen width less 10dp, and square. Example: screen 1080, 10dp = 30, giving
            // (1080 - 30) / 2 = 525 for both sides.
            if (this.mHeight == 0 && this.mWidth == 0) {
                this.mWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10);
                this.mWidth /= 2;
                this.mHeight = this.mWidth;
            }
            // Type 1 gets its own style, labels, the 1/4 up-left size and the directly-below tag.
            // Timing sale shows only when type is 1 and the flag is set, while the video icon
            // follows mIsShowVideoIcon for every type.
            GoodsImageLabelBuilder buildTags = new GoodsImageLabelBuilder(data, this.mWidth, this.mHeight).setLabelType(GoodsImageLabelView.LabelType.IMAGE_ALL).setTypeOneStyle(this.mType == 1).setUpLeftType(this.mType == 1 ? GoodsImageLabelView.UpLeftType.ONE_DIVIDE_FOUR : GoodsImageLabelView.UpLeftType.ONE_DIVIDE_THREE).setShowTimingSale(this.mType == 1 && this.mIsShowTimingSale).setTypeOneLabels(this.mType == 1).setDirectlyBelowTag(this.mType == 1 ? data.getDirectlyBelowTag() : null).setShowVideoIcon(this.mIsShowVideoIcon);
            if (!this.isUpLeftHasTag) {
                buildTopRightTag = false;
            }
            this.mGoodsImageLabelView.setData(buildTags.setUpLeftTag(buildTopRightTag ? data.getSingleUpLeftTag() : null));
            if (this.mType == 1) {
                // The current price is drawn bold when there is no average price label or the
                // black card price is shown; otherwise the average label is drawn bold. The
                // price-hidden flag is also passed to the original price setter.
                if (StringUtils.isEmpty(data.getAveragePriceLable()) || this.mIsShowBlackCard) {
                    setCurrentPriceBold(11, 15, data.getStringPrice());
                } else {
                    setAveragePriceLabelBold(11, 15, 11);
                }
                setOriginalPriceOne(10, data.getPriceHidden());
                setAttrs();
                setBlackCardPrice();
                setPrimaryPurchase(data.getAdvanceBuyImg());
                setBottomLayout();
            } else {
                setOriginalPriceOne(10);
                setCurrentPriceOne(11, 14);
                // Type 2 uses one pair of average label sizes, and types 3 and others use another.
                if (this.mType == 2) {
                    setAveragePriceLabel(12, 10);
                } else {
                    setAveragePriceLabel(13, 12);
                }
            }
            // Per-type spacing and alignment run last, after all text has been set. Each branch
            // returns, and any other type leaves the views unchanged.
            switch (this.mType) {
                case 1:
                    this.mInnerView.setPadding(DensityUtils.dpToPx(5), DensityUtils.dpToPx(10), DensityUtils.dpToPx(5), 0);
                    int paddingSize = DensityUtils.dpToPx(5);
                    this.mTitleTv.setPadding(paddingSize, 0, paddingSize, 0);
                    this.mCurrentPriceTv.setPadding(paddingSize, 0, 0, 0);
                    this.mTitleTv.setGravity(Gravity.CENTER_VERTICAL);
                    this.mHorizontalGoodsPriceContainer.setGravity(8388627);
                    this.mTitleTv.setEllipsize(TextUtils.TruncateAt.END);
                    return;
                case 2:
                    // Type 2 shifts both price views right by 10dp and hides the benefit point and
                    // up-left image on the label view, even if the builder set them.
                    this.mCurrentPriceTv.setTranslationX(DensityUtils.dpToPx(10));
                    this.mOriginalPriceTv.setTranslationX(DensityUtils.dpToPx(10));
                    this.mGoodsImageLabelView.getBenefitPointLabel().setVisibility(View.GONE);
                    this.mGoodsImageLabelView.getUpLeftImage().setVisibility(View.GONE);
                    this.mTitleTv.setGravity(Gravity.CENTER);
                    this.mTitleTv.setEllipsize(TextUtils.TruncateAt.END);
                    return;
                case 3:
                    this.mCurrentPriceTv.setTranslationX(DensityUtils.dpToPx(10));
                    this.mInnerView.setPadding(0, 0, 0, 0);
                    this.mTitleTv.setGravity(Gravity.CENTER);
                    // In the usual type 3 path mOriginalPriceTv was nulled earlier, so this hide
                    // runs only if the field is not null at this point.
                    if (this.mOriginalPriceTv != null) {
                        this.mOriginalPriceTv.setVisibility(View.GONE);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Width and height are stored before delegating so the zero-size default in
     * setData(ListSingleGoods) does not replace them.
     */
    public void setData(ListSingleGoods goodsList, BaseSingleGoodsView.SingleGoodsClickListener listener, int width, int height) {
        this.mHeight = height;
        this.mWidth = width;
        setData(goodsList, listener);
    }

    @Deprecated
    public void setData(ListSingleGoods data, BaseSingleGoodsView.SingleGoodsClickListener listener) {
        // The click listener is attached after the data is bound.
        setData(data);
        setClickListener(listener);
    }

    @Deprecated
    public void setData(ListSingleGoods data, int pos, BaseSingleGoodsView.SingleGoodsClickListener listener) {
        // The position is set before binding, so it is already in place while setData runs.
        setPosition(pos);
        setData(data, listener);
    }

    /**
     * Stores the size first, then binds through the position-and-listener overload.
     */
    public void setData(ListSingleGoods data, int pos, BaseSingleGoodsView.SingleGoodsClickListener listener, int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        setData(data, pos, listener);
    }

    /**
     * Stores the size first, then binds without touching position or listener.
     */
    public void setData(ListSingleGoods data, int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        setData(data);
    }

    public void setUpLeftHasTag(boolean upLeftHasTag) {
        this.isUpLeftHasTag = upLeftHasTag;
    }

    /**
     * Read only when mType is 1, and only at the next setData call.
     */
    public void setShowTimingSale(boolean isShowTimingSale) {
        this.mIsShowTimingSale = isShowTimingSale;
    }

    /**
     * setData for type 3 forces this flag to true, so this setter affects other types only.
     */
    public void setIsShowVideoIcon(boolean isShowVideoIcon) {
        this.mIsShowVideoIcon = isShowVideoIcon;
    }
}

/*
 * Renders one recommended-goods card: an image with labels, an optional benefit line, either a
 * property row or a title, a price, a bought-quantity line and a top-right badge image.
 * setGoodsType chooses a ViewConfig that fixes the card size, the title lines and which parts
 * show. Every later step reads that config, so setGoodsType must be called before setData. setData
 * first hides the optional parts through reset, then turns them back on one by one, writing some
 * derived values into the goods object along the way. onMeasure hides property chips that would
 * not fit in the configured width.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.RecommendSingleGoods;
import com.quanoto.goodsdetail.utils.AutofitSmallerTextView;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.goodsview.GoodsImageLabelNewView;
import com.quanoto.modules.brick.goods.goodsview.GoodsLabelParams;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;

import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.StringHelper;

import app.util2.ListUtils;

import app.image2.ImageLoaderManager;

import app.text.SpannedTextUtils;

import app.log2.ErrorReporter;

import span.BadgeSpan;

import java.util.List;

/**
 * 详情底部推荐单个商品item View
 */
public class RecommendSingleGoodsView extends LinearLayout {
    /**
     * Default square image side: 30% of the screen width less scaleInt(40). If the screen is
     * 1080px and scaleInt(40) gives 120, that is 960 * 3 / 10 = 288px.
     */
    public static final int DEFAULT_IMAGE_LEN = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(40)) * 3 / 10;
    protected View mInnerView;
    protected GoodsImageLabelNewView mEightGoodsImageLabel;
    private LinearLayout mEightGoodsPropertyLayout;
    private TextView mEightBenefitTv;
    private TextView mEightGoodsTitle;
    private TextView mEightGoodsTenDesc;
    protected TextView mEightGoodsPrice;
    private View mMemberPriceContainer;
    private TextView mMemberPrice;
    private TextView mBoughtQuantityDesc;
    private QuanotoImageView mUpRightIv;

    /**
     * Current size and display flags. setGoodsType replaces the whole object; setData, onMeasure
     * and the title and price helpers read it.
     */
    protected ViewConfig mConfig;
    /**
     * True only while setAttrs has added at least one attribute chip since the last reset; it
     * gates the chip trimming in onMeasure.
     */
    private boolean mIsShowAttrs;

    protected AutofitSmallerTextView mEightGoodsPriceRich;

    public RecommendSingleGoodsView(Context context) {
        this(context, null);
    }

    public RecommendSingleGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendSingleGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public int getLayoutId() {
        return R.layout.recommend_single_goods_view;
    }

    public void init() {
        mInnerView = View.inflate(getContext(), getLayoutId(), this);
        mEightGoodsImageLabel = (GoodsImageLabelNewView) findViewById(R.id.hp);
        mEightGoodsPropertyLayout = (LinearLayout) findViewById(R.id.hs);
        mEightGoodsTenDesc = (TextView) findViewById(R.id.ht);
        mEightGoodsTitle = (TextView) findViewById(R.id.hu);

        mEightBenefitTv = (TextView) findViewById(R.id.ho);

        mEightGoodsPrice = (TextView) findViewById(R.id.hq);
        mEightGoodsPriceRich = (AutofitSmallerTextView) findViewById(R.id.hr);

        mMemberPriceContainer = findViewById(R.id.s4);
        mMemberPrice = (TextView) findViewById(R.id.s3);
        mBoughtQuantityDesc = findViewById(R.id.e5);
        mUpRightIv = findViewById(R.id.a88);
        // The no-argument config is type 0, a DEFAULT_IMAGE_LEN square, every flag off, one title
        // line and text size 14.
        mConfig = new ViewConfig();
        mInnerView.setLayoutParams(new LayoutParams(mConfig.width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Before the normal measure pass, walks the attribute chips from the left and hides any that
     * would push the row past the config width. A hidden chip does not stop the loop, so a later,
     * narrower chip can still fit. With width 300 and chips of 120, 150 and 40: 120 fits (total
     * 120), 150 fits since 271 <= 300 (total 270), and 40 is hidden since 311 > 300. The +1 also
     * hides a chip that would fill the width exactly.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mIsShowAttrs) {
            int childCount = mEightGoodsPropertyLayout.getChildCount();
            int totalWidth = 0;
            for (int i = 0; i < childCount; ++i) {
                final View childAt = mEightGoodsPropertyLayout.getChildAt(i);
                measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
                if ((totalWidth + childAt.getMeasuredWidth() + 1) > ViewConfig.getWidth(mConfig)) {
                    // Hidden chips stay GONE until setAttrs removes and rebuilds them.
                    childAt.setVisibility(GONE);
                } else {
                    totalWidth = totalWidth + childAt.getMeasuredWidth();
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Hides the optional text parts again so that an earlier bind does not leak into this one. The
     * price, image label and badge views are set on every bind, so they are not touched here.
     */
    private void reset() {
        mIsShowAttrs = false;
        mEightGoodsPropertyLayout.setVisibility(GONE);
        mEightGoodsTenDesc.setVisibility(GONE);
        mEightBenefitTv.setVisibility(GONE);
        mEightGoodsTitle.setVisibility(GONE);
    }

    /**
     * Rebuilds the property row with one text view per attribute, each trimmed, and ' | ' in front
     * of all but the first: ["A ", " B"] shows "A" then " | B". An empty list leaves the row
     * visible but empty and mIsShowAttrs false.
     */
    private void setAttrs(RecommendSingleGoods goods) {
        mEightGoodsPropertyLayout.removeAllViews();
        mEightGoodsPropertyLayout.setVisibility(VISIBLE);
        List<String> attributeList = goods.getAttributeList();
        if (!ListUtils.isEmptyCollection(attributeList)) {
            mIsShowAttrs = true;
            for (int i = 0, size = attributeList.size(); i < size; i++) {
                TextView attributeText = (TextView) View.inflate(getContext(), R.layout.single_goods_property_item, null);
                String attributeValue = attributeList.get(i).trim();
                if (i != 0) {
                    attributeValue = " | " + attributeValue;
                }
                attributeText.setText(attributeValue);
                mEightGoodsPropertyLayout.addView(attributeText);
            }
        }
    }

    /**
     * Removing all children in setAttrs can take the description view out of the property row.
     * When the view is no longer found there, the row is cleared and the view is put back before
     * its text is set.
     */
    private void setIntroduce(RecommendSingleGoods goods) {
        if (mEightGoodsPropertyLayout.findViewById(R.id.ht) == null) {
            mEightGoodsPropertyLayout.removeAllViews();
            mEightGoodsPropertyLayout.addView(mEightGoodsTenDesc);
        }
        mEightGoodsTenDesc.setVisibility(VISIBLE);
        mEightGoodsTenDesc.setText(goods.getIntroduce());
    }

    /**
     * Builds an HTML title. With a number label it is a space, the label in a #333333 font tag, a
     * space and the title; without one it is a space and the title. An icon may later be placed on
     * that leading space.
     */
    private void setTitle(RecommendSingleGoods goods) {
        String numTag = goods.getGoodsNumLabel();
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(numTag)) {
            stringBuilder.append(" <font color=\"#333333\">")
                    .append(numTag).append("</font> ")
                    .append(goods.getTitle());
        } else {
            stringBuilder.append(" ").append(goods.getTitle());
        }
        mEightGoodsTitle.setLines(ViewConfig.getMaxLines(mConfig));
        showGoodsTitleWithIcon(getContext(), mEightGoodsTitle, Html.fromHtml(stringBuilder.toString()), getTitlePromotionIconUrl(goods));
    }

    /**
     * Chooses one price display. Rich price text wins and hides the others. Next, a member price
     * shows in its own container. Otherwise the plain price view shows the preformatted price or,
     * if that is empty, the string current price, the string price or the float current price, in
     * that order, formatted through price_unit_str.
     */
    public void setCurrentPrice(RecommendSingleGoods goods) {
        if (goods.priceRichText != null) {
            mEightGoodsPriceRich.setVisibility(VISIBLE);
            mEightGoodsPrice.setVisibility(GONE);
            mMemberPriceContainer.setVisibility(GONE);
            mEightGoodsPriceRich.setText(SpannedTextUtils.toSpanned(goods.priceRichText));
            mEightGoodsPriceRich.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mEightGoodsPriceRich.setSizeToFit(true);
            return;
        }
        mEightGoodsPriceRich.setVisibility(GONE);
        if (goods.memberPriceVO != null) {
            mEightGoodsPrice.setVisibility(GONE);
            mMemberPriceContainer.setVisibility(VISIBLE);
            mMemberPrice.setText(goods.memberPriceVO.price);
            return;
        } else {
            mMemberPriceContainer.setVisibility(GONE);
            mEightGoodsPrice.setVisibility(VISIBLE);
        }
        CharSequence price = goods.getCurrentPriceFormat();
        if (TextUtils.isEmpty(price)) {
            String currentPriceStr;
            if (StringHelper.isNotEmpty(goods.getStringCurrentPrice())) {
                currentPriceStr = goods.getStringCurrentPrice();
            } else if (StringHelper.isNotEmpty(goods.getStringPrice())) {
                currentPriceStr = goods.getStringPrice();
            } else {
                currentPriceStr = StringHelper.formatFloatLocale(goods.getCurrentPrice());
            }
            SpannableString spannableString = new SpannableString(getContext().getString(R.string.price_unit_str, currentPriceStr));
            // The first character of the formatted string is drawn at the config text size in dip,
            // 14 by default.
            spannableString.setSpan(new AbsoluteSizeSpan(ViewConfig.getTextSize(mConfig), true),
                    0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            price = spannableString;
        }
        // Configs with highlightPrice (only type 6) use one color resource; all others use
        // another.
        mEightGoodsPrice.setTextColor(getResources().getColor(ViewConfig.isHighlightPrice(mConfig)
                ? R.color.dt : R.color.nf));
        mEightGoodsPrice.setText(price);
    }

    private void setBoughtQuantityDesc(RecommendSingleGoods goods) {
        if (StringHelper.isNotEmpty(goods.boughtQuantityDesc)) {
            mBoughtQuantityDesc.setText(goods.boughtQuantityDesc);
            mBoughtQuantityDesc.setVisibility(VISIBLE);
        } else {
            mBoughtQuantityDesc.setVisibility(GONE);
        }
    }

    /**
     * A null goods leaves the card as it was. Otherwise the goods object itself is modified: its
     * benefit point, up-left image and type, color cards, fore-notice price, directly-below tag
     * and, if enabled, store status are overwritten before the label view reads it.
     */
    public void setData(RecommendSingleGoods goods) {
        if (goods == null) {
            return;
        }
        reset();

        final String singleBenefitPoint = goods.getSingleBenefitPoint();
        goods.setBenefitPoint(singleBenefitPoint);
        // The benefit line stays hidden from reset when the config does not ask for it or the
        // goods asks to hide it. Its style depends on the config type: 5 and 7 share one style, 6
        // has its own, and any other type gets the default.
        if (ViewConfig.isShowBenefit(mConfig)) {
            if (goods.getHideBenefitPoint()) {
                mEightBenefitTv.setVisibility(GONE);
            } else {
                switch (ViewConfig.getType(mConfig)) {
                    case 6:
                        mEightBenefitTv.setBackgroundResource(R.drawable.ta);
                        mEightBenefitTv.setTextColor(getResources().getColor(R.color.dt));
                        break;
                    case 7:
                        mEightBenefitTv.setBackgroundResource(R.drawable.t9);
                        mEightBenefitTv.setTextColor(getResources().getColor(R.color.nf));
                        break;
                    case 5:
                        mEightBenefitTv.setBackgroundResource(R.drawable.t9);
                        mEightBenefitTv.setTextColor(getResources().getColor(R.color.nf));
                        break;
                    default:
                        mEightBenefitTv.setBackgroundResource(R.drawable.bam);
                        mEightBenefitTv.setTextColor(getResources().getColor(R.color.nf));
                        break;
                }
                // An empty benefit turns the line INVISIBLE rather than GONE, so its space stays
                // reserved.
                mEightBenefitTv.setVisibility(TextUtils.isEmpty(goods.getBenefitPoint()) ? INVISIBLE : VISIBLE);
                mEightBenefitTv.setText(goods.getBenefitPoint());
            }
        }

        goods.setUpleftImgUrl(goods.getSingleUpleftImgUrl());
        goods.setUpLeftType(0);
        goods.setColorCardList(null);
        goods.setForeNoticePriceInfo(null);
        goods.setDirectlyBelowTag(null);

        // Property mode replaces the title. A show type whose data is missing falls back to the
        // other type: 1 with an empty introduction becomes 2, and 2 with no attributes becomes 1.
        // The fallback is written back to the goods.
        if (ViewConfig.isShowProperty(mConfig)) {
            mEightGoodsPropertyLayout.setVisibility(VISIBLE);
            switch (goods.getPropertyShowType()) {
                case 1:
                    if (StringHelper.isEmptyChars(goods.getIntroduce())) {
                        goods.setPropertyShowType(2);
                    }
                    break;
                case 2:
                    if (ListUtils.isEmptyCollection(goods.getAttributeList())) {
                        goods.setPropertyShowType(1);
                    }
                    break;
            }
            switch (goods.getPropertyShowType()) {
                case 1:
                    setIntroduce(goods);
                    break;
                case 2:
                    setAttrs(goods);
                    break;
            }
        } else if (!ViewConfig.isTitleHidden(mConfig)) {
            mEightGoodsTitle.setVisibility(VISIBLE);
            setTitle(goods);
        }

        if (ViewConfig.isStoreStatusEnabled(mConfig)) {
            goods.setStoreStatus(1);
        }

        // The image label is sized from the config. A price tag is requested only when no benefit
        // line is, the up-left tag text only when the config allows it, and a positive radius adds
        // the divider spacing drawable.
        final GoodsLabelParams labelParams = new GoodsLabelParams(goods,
                ViewConfig.getWidth(mConfig), ViewConfig.getHeight(mConfig));
        labelParams.setLabelType(GoodsImageLabelView.LabelType.IMAGE_ALL)
                .setUpLeftType(GoodsImageLabelView.UpLeftType.ONE_DIVIDE_THREE)
                .setShowPrice(ViewConfig.isLabelVisible(mConfig))
                .setShowPriceTag(!ViewConfig.isShowBenefit(mConfig))
                .setLabelText(ViewConfig.isShowUpLeftTag(mConfig) ? goods.getSingleUpLeftTag() : null)
                .setSpacing(ViewConfig.getRadius(mConfig) > 0 ? R.drawable.shape_divider_spacing_2 : 0)
                .setMaxLabelCount(ViewConfig.getRadius(mConfig));
        mEightGoodsImageLabel.setData(labelParams);

        setCurrentPrice(goods);
        setBoughtQuantityDesc(goods);
        setUpRightImage(goods.upRightImgUrl);
    }

    /**
     * Hidden for an empty URL; otherwise the image is loaded at a scaled size of 37 by 37.
     */
    private void setUpRightImage(String upRightImg) {
        if (TextUtils.isEmpty(upRightImg)) {
            mUpRightIv.setVisibility(GONE);
            return;
        }
        mUpRightIv.setVisibility(VISIBLE);
        ImageLoaderManager.displayImageSized(new ImageOptions2(mUpRightIv, upRightImg),
                DensityUtils.scaleInt(37),
                DensityUtils.scaleInt(37));
    }

    /**
     * Returns null for a null goods or an empty titlePrefixIcon, in which case the title shows
     * without an icon.
     */
    private String getTitlePromotionIconUrl(RecommendSingleGoods goods) {
        if (goods == null) {
            return null;
        } else if (StringHelper.isNotEmpty(goods.titlePrefixIcon)) {
            return goods.titlePrefixIcon;
        } else {
            return null;
        }
    }

    public GoodsImageLabelNewView getEightGoodsImageLabel() {
        return mEightGoodsImageLabel;
    }

    /**
     * Shows the text at once. When an icon URL is given, it loads the icon. If the bitmap arrives
     * while the activity is still alive, the text is replaced with a version whose leading space
     * carries the icon as a BadgeSpan. A failed load leaves the plain text, and any error while
     * building the span is reported.
     */
    private void showGoodsTitleWithIcon(Context context, final TextView textView
            , CharSequence msg, String iconUrl) {
        if (textView == null || context == null || msg == null) {
            return;
        }
        textView.setText(msg);
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        ImageLoaderManager.loadBitmap(iconUrl, new ImageLoaderManager.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(String s, Bitmap bitmap) {
                if (null != bitmap && ActivityStack.isActivityAlive(context)) {
                    try {
                        bitmap = Bitmap.createBitmap(bitmap);
                        SpannableString spannableString = new SpannableString(" " + msg);
                        BadgeSpan span = new BadgeSpan(context, bitmap, true);
                        span.setAlign(0);
                        span.setSpacing(6);
                        spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(spannableString);
                    } catch (Throwable e) {
                        ErrorReporter.upload(e);
                    }
                }
            }

            @Override
            public void onFail(String s) {
            }
        });
    }

    /**
     * Replaces the config for types 5, 6 and 7 and keeps the current one for any other value, then
     * resizes the inner view to the config width. Type 7 is a square a third of the screen width
     * less 54dp: on a 1080px screen at density 3, (1080 - 162) / 3 = 306px. Types 5 and 6 are
     * 100dp squares, and only 6 highlights the price.
     */
    public void setGoodsType(int goodsType) {
        switch (goodsType) {
            case 7:
                int individualImageWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(54)) / 3;
                mConfig = new ViewConfig(goodsType).setWidth(individualImageWidth).setHeight(individualImageWidth)
                        .setTitleHidden(false)
                        .setMaxLines(2)
                        .setShowBenefit(true)
                        .setLabelVisible(true)
                        .setShowUpLeftTag(true)
                        .setRadius(DensityUtils.dpToPx(4));
                break;
            case 5:
                mConfig = new ViewConfig(goodsType).setWidth(DensityUtils.dpToPx(100)).setHeight(DensityUtils.dpToPx(100))
                        .setTitleHidden(false)
                        .setMaxLines(2)
                        .setShowBenefit(true)
                        .setLabelVisible(true)
                        .setShowUpLeftTag(true)
                        .setRadius(DensityUtils.dpToPx(4));
                break;
            case 6:
                mConfig = new ViewConfig(goodsType).setWidth(DensityUtils.dpToPx(100)).setHeight(DensityUtils.dpToPx(100))
                        .setTitleHidden(false)
                        .setMaxLines(2)
                        .setShowBenefit(true)
                        .setHighlightPrice(true)
                        .setLabelVisible(true)
                        .setShowUpLeftTag(true)
                        .setRadius(DensityUtils.dpToPx(4));
        }
        if (mInnerView != null) {
            mInnerView.setLayoutParams(new LayoutParams(mConfig.width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

    }

    /**
     * The rank row reads the width and height from here as preload size hints for the product
     * page.
     */
    public ViewConfig getConfig() {
        return mConfig;
    }

    /**
     * Card settings kept in public fields. They are read through static getters that take the
     * config and set through chained setters; a field with no setter keeps its default unless it
     * is written directly.
     */
    public static class ViewConfig {
        public boolean showBenefit;
        public boolean showUpLeftTag;
        public boolean labelVisible;
        public boolean highlightPrice;
        public boolean storeStatusEnabled;
        public boolean titleHidden;
        public boolean showProperty;

        public int type = 0;
        public int width = DEFAULT_IMAGE_LEN;
        public int height = DEFAULT_IMAGE_LEN;
        public int radius;
        public int textSize = 14;
        /**
         * Title line count used by setTitle; every config made by setGoodsType raises it to 2.
         */
        public int maxLines = 1;

        public ViewConfig(int goodsType) {
            type = goodsType;
        }

        public static int getHeight(ViewConfig config) {
            return config.height;
        }

        public static int getRadius(ViewConfig config) {
            return config.radius;
        }

        public static int getWidth(ViewConfig config) {
            return config.width;
        }

        public static int getTextSize(ViewConfig config) {
            return config.textSize;
        }

        public static int getType(ViewConfig config) {
            return config.type;
        }

        public static int getMaxLines(ViewConfig config) {
            return config.maxLines;
        }

        public static boolean isHighlightPrice(ViewConfig config) {
            return config.highlightPrice;
        }

        public static boolean isLabelVisible(ViewConfig config) {
            return config.labelVisible;
        }

        public static boolean isStoreStatusEnabled(ViewConfig config) {
            return config.storeStatusEnabled;
        }

        public static boolean isTitleHidden(ViewConfig config) {
            return config.titleHidden;
        }

        public static boolean isShowProperty(ViewConfig config) {
            return config.showProperty;
        }

        public static boolean isShowBenefit(ViewConfig config) {
            return config.showBenefit;
        }


        public static boolean isShowUpLeftTag(ViewConfig config) {
            return config.showUpLeftTag;
        }

        public ViewConfig() {
        }

        public ViewConfig setShowBenefit(boolean showBenefit) {
            this.showBenefit = showBenefit;
            return this;
        }

        public ViewConfig setHighlightPrice(boolean highlightPrice) {
            this.highlightPrice = highlightPrice;
            return this;
        }

        public ViewConfig setTitleHidden(boolean titleHidden) {
            this.titleHidden = titleHidden;
            return this;
        }

        public ViewConfig setHeight(int height) {
            this.height = height;
            return this;
        }

        public ViewConfig setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public ViewConfig setWidth(int width) {
            this.width = width;
            return this;
        }

        public ViewConfig setLabelVisible(boolean labelVisible) {
            this.labelVisible = labelVisible;
            return this;
        }

        public ViewConfig setMaxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        public ViewConfig setShowUpLeftTag(boolean showUpLeftTag) {
            this.showUpLeftTag = showUpLeftTag;
            return this;
        }
    }
}

/*
 * Renders one goods card (an image with overlay labels, an optional badge, a property row or a
 * title, and a price) from a ListSingleGoods, with its look set by a NewConfig. The constructors
 * inflate the layout in init. setGoodsType swaps in one of ten preset configs and resizes the
 * card. setData then hides the optional rows, rewrites some fields on the goods object, fills the
 * rows the config allows and finishes with setCurrentPrice. onMeasure later hides attribute tags
 * that do not fit in the image width.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import app.util.DensityUtils;
import app.util.StringHelper;
import app.util2.ListUtils;

import java.util.List;

public class EightGoodsNewView extends LinearLayout {

    /**
     * Card width shared by the default config and preset 8. The multiplication runs before the
     * integer division, so with a 1080 px screen and scaleInt(40) returning 120 the result is
     * (1080 - 120) * 3 / 10 = 288.
     */
    public final static int DEFAULT_IMAGE_LEN = (DensityUtils.getScreenWidth()
            - DensityUtils.scaleInt(20 * 2)) * 3 / 10;

    /**
     * Because init inflates with this view as root and attaches to it, View.inflate returns the
     * root, so this field holds the card view itself rather than a child.
     */
    protected View mInnerView;
    protected GoodsImageLabelNewView mEightGoodsImageLabel;
    private LinearLayout mEightGoodsPropertyLayout;
    private TextView mEightGoodsTenDesc;
    protected TextView mEightGoodsPrice;
    private TextView mEightGoodsTitle;
    private TextView mEightBenefitTv;
    /**
     * Set only by setAttrs when at least one attribute tag was added, and cleared by reset, so
     * onMeasure trims tags only for cards currently showing attributes.
     */
    private boolean mIsShowAttrs;

    public EightGoodsNewView(Context context) {
        this(context, null);
    }

    public EightGoodsNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EightGoodsNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Per-card display options. The setters return the same instance so setGoodsType can build
     * each preset in one chain, and the static getters read a field from the config passed to
     * them.
     */
    public static class NewConfig {
        public int goodsType;
        public int imageWidth = DEFAULT_IMAGE_LEN;
        public int imageHeight = DEFAULT_IMAGE_LEN;
        public boolean showProperty;
        public boolean showTitle;
        public boolean showExtraInfo;
        public boolean benefitEnabled;
        public boolean centerPrice;
        public boolean redPrice;
        public int imageLabelStyle;
        public int titleLines;
        public boolean showUpLeftTag;
        public boolean showStoreStatus;
        public boolean showPriceLabel;
        public int priceTextSize;
        /** Whether the card marks goods that have a video (read by the tiles' goods-page launch). */
        public boolean showVideoIcon;

        public NewConfig() {
            this(0);
        }

        /**
         * priceTextSize is in dip, because setCurrentPrice builds its AbsoluteSizeSpan with the
         * dip flag set to true.
         */
        public NewConfig(int _goodsType) {
            goodsType = 0;
            priceTextSize = 14;
            titleLines = 1;
            goodsType = _goodsType;
        }

        public static int getImageWidth(NewConfig config) {
            return config.imageWidth;
        }

        public static boolean isShowPriceLabel(NewConfig config) {
            return config.showPriceLabel;
        }

        public static int getPriceTextSize(NewConfig config) {
            return config.priceTextSize;
        }

        public static boolean isCenterPrice(NewConfig config) {
            return config.centerPrice;
        }

        public static boolean isRedPrice(NewConfig config) {
            return config.redPrice;
        }

        public static int getTitleLines(NewConfig config) {
            return config.titleLines;
        }

        public static boolean isBenefitEnabled(NewConfig config) {
            return config.benefitEnabled;
        }

        public static int getGoodsType(NewConfig config) {
            return config.goodsType;
        }

        public static boolean isShowProperty(NewConfig config) {
            return config.showProperty;
        }

        public static boolean isShowTitle(NewConfig config) {
            return config.showTitle;
        }

        public static boolean isShowStoreStatus(NewConfig config) {
            return config.showStoreStatus;
        }

        public static int getImageHeight(NewConfig config) {
            return config.imageHeight;
        }

        public static int getImageLabelStyle(NewConfig config) {
            return config.imageLabelStyle;
        }

        public static boolean isShowUpLeftTag(NewConfig config) {
            return config.showUpLeftTag;
        }

        /**
         * The setters only store a value. Changes made through them or through getConfig take
         * effect on the next setData, except imageWidth, which changes the card's layout width
         * only when setGoodsType or init applies it.
         */
        public NewConfig setTitleLines(int maxTitleLines) {
            titleLines = maxTitleLines;
            return this;
        }

        public NewConfig setShowUpLeftTag(boolean showUpLeftTag) {
            this.showUpLeftTag = showUpLeftTag;
            return this;
        }

        public NewConfig setBenefitEnabled(boolean enabled) {
            benefitEnabled = enabled;
            return this;
        }

        public NewConfig setCenterPrice(boolean centerPrice) {
            this.centerPrice = centerPrice;
            return this;
        }

        public NewConfig setRedPrice(boolean redPrice) {
            this.redPrice = redPrice;
            return this;
        }

        public NewConfig setShowStoreStatus(boolean showStoreStatus) {
            this.showStoreStatus = showStoreStatus;
            return this;
        }

        public NewConfig setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public NewConfig setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
            return this;
        }

        public NewConfig setImageLabelStyle(int imageLabelStyle) {
            this.imageLabelStyle = imageLabelStyle;
            return this;
        }

        public NewConfig setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
            return this;
        }

        public NewConfig setShowProperty(boolean showProperty) {
            this.showProperty = showProperty;
            return this;
        }

        public NewConfig setPriceTextSize(int priceTextSize) {
            this.priceTextSize = priceTextSize;
            return this;
        }

        public NewConfig setShowExtraInfo(boolean showExtraInfo) {
            this.showExtraInfo = showExtraInfo;
            return this;
        }

        public NewConfig setShowPriceLabel(boolean showPriceLabel) {
            this.showPriceLabel = showPriceLabel;
            return this;
        }
    }

    /**
     * Replaced wholesale by setGoodsType and reset to a default NewConfig by init; getConfig hands
     * out this live instance rather than a copy.
     */
    protected NewConfig mConfig;

    /**
     * Runs from the constructor, so getLayoutId is called before any subclass field initializers
     * run, and an override must return a constant. The layout must contain the ids looked up here
     * with the cast types shown, or the casts and later calls fail.
     */
    public void init() {
        mInnerView = View.inflate(getContext(), getLayoutId(), this);
        mEightGoodsImageLabel = (GoodsImageLabelNewView) findViewById(R.id.b03);
        mEightGoodsPropertyLayout = (LinearLayout) findViewById(R.id.b04);
        mEightGoodsTenDesc = (TextView) findViewById(R.id.b05);
        mEightGoodsTitle = (TextView) findViewById(R.id.b06);
        mEightBenefitTv = (TextView) findViewById(R.id.b02);
        mEightGoodsPrice = (TextView) findViewById(R.id.b07);
        mConfig = new NewConfig();
        // The card starts out as wide as the default image length; setGoodsType repeats this with
        // the preset width so the card and its image stay the same width.
        mInnerView.setLayoutParams(new LayoutParams(mConfig.imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Overridable layout resource; whatever it names must provide the same view ids that init
     * looks up.
     */
    public int getLayoutId() {
        return R.layout.xt;
    }

    public GoodsImageLabelNewView getEightGoodsImageLabel() {
        return mEightGoodsImageLabel;
    }

    /**
     * Returns every optional row to GONE before setData, so a recycled card keeps nothing from the
     * previous goods unless the new config shows it again.
     */
    private void reset() {
        mIsShowAttrs = false;
        mEightGoodsPropertyLayout.setVisibility(GONE);
        mEightGoodsTenDesc.setVisibility(GONE);
        mEightBenefitTv.setVisibility(GONE);
        mEightGoodsTitle.setVisibility(GONE);
    }

    /**
     * Returns the live config, so changing its fields alters how later setData calls render this
     * card.
     */
    public NewConfig getConfig() {
        return mConfig;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tags are laid out left to right, and each one is kept only if it fits, with one pixel of
        // slack, in the width still left within the image width. For example, with an image width
        // of 300 and tag widths 120, 150 and 60, the first two are kept (121 and 271 are at most
        // 300) and the third is hidden (331 exceeds 300). A hidden tag adds nothing, so a later,
        // shorter tag can still fit.
        if (mIsShowAttrs) {
            int attrsWidth = 0;
            int childCount = mEightGoodsPropertyLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = mEightGoodsPropertyLayout.getChildAt(i);
                measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
                // Hiding is not undone here; a tag stays GONE until setAttrs rebuilds the row on
                // the next setData.
                if (childAt.getMeasuredWidth() + attrsWidth + 1 > NewConfig.getImageWidth(mConfig)) {
                    childAt.setVisibility(View.GONE);
                } else {
                    attrsWidth += childAt.getMeasuredWidth();
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setAttrs(ListSingleGoods singleGoods) {
        // Clears earlier tags or the moved description view before adding one inflated TextView
        // per attribute.
        mEightGoodsPropertyLayout.removeAllViews();
        mEightGoodsPropertyLayout.setVisibility(VISIBLE);
        List<String> attributeList = singleGoods.getAttributeList();
        if (!ListUtils.isEmptyCollection(attributeList)) {
            // An empty or null list leaves the row visible but empty and skips width trimming in
            // onMeasure.
            mIsShowAttrs = true;
            int size = attributeList.size();
            for (int i = 0; i < size; i++) {
                TextView tv = (TextView) View.inflate(getContext(), R.layout.qp, null);
                String s = attributeList.get(i).trim();
                // Each element is trimmed, and every tag after the first is prefixed with a
                // separator, so ["A ", "B"] becomes "A" and " | B".
                if (i != 0) {
                    s = " | " + s;
                }
                tv.setText(s);
                mEightGoodsPropertyLayout.addView(tv);
            }
        }
    }

    private void setIntroduce(ListSingleGoods singleGoods) {
        // If the description view is not already in the property row (for example, attribute tags
        // were shown last time), the row is emptied and the description view is added as its only
        // child.
        View view = mEightGoodsPropertyLayout.findViewById(R.id.b05);
        if (view == null) {
            mEightGoodsPropertyLayout.removeAllViews();
            mEightGoodsPropertyLayout.addView(mEightGoodsTenDesc);
        }
        mEightGoodsTenDesc.setVisibility(VISIBLE);
        mEightGoodsTenDesc.setText(singleGoods.getIntroduce());
    }

    private void setTitle(ListSingleGoods singleGoods) {
        String goodsNumlabel = singleGoods.getGoodsNumLabel();
        StringBuilder sb = new StringBuilder();
        // The optional number label is wrapped in a font tag and joined to the title with a space.
        // Without it, the title still gets a leading space, so both forms start with a blank
        // before Html.fromHtml parses them.
        if (!TextUtils.isEmpty(goodsNumlabel)) {
            sb.append(" <font color=\"#333333\">");
            sb.append(goodsNumlabel);
            sb.append("</font> ");
            sb.append(singleGoods.getTitle());
        } else {
            sb.append(" ");
            sb.append(singleGoods.getTitle());
        }
        // The line count comes from the config; the presets use 1 or 2, and the NewConfig
        // constructor defaults it to 1.
        mEightGoodsTitle.setLines(NewConfig.getTitleLines(mConfig));
        GoodsTitlePromotionUtils.setTextWithIcon(getContext(), mEightGoodsTitle, Html.fromHtml(sb.toString()), GoodsTitlePromotionUtils.getBlackFridayIconUrl(singleGoods));
    }

    /**
     * Null goods leave the card showing whatever it showed before. The goods object is changed in
     * place here, including its benefit point, top-left image, top-left type, cleared lists and
     * possibly its property show type and store status, so the caller sees these changes.
     */
    public void setData(ListSingleGoods singleGoods) {
        if (singleGoods == null) {
            return;
        }
        reset();
        // The benefit text comes from the goods' single-card value and is then stored back into
        // the goods object.
        singleGoods.setBenefitPoint(singleGoods.getSingleBenefitPoint());
        if (NewConfig.isBenefitEnabled(mConfig)) {
            if (singleGoods.getHideBenefitPoint()) {
                mEightBenefitTv.setVisibility(GONE);
            } else {
                // The badge style depends on the preset: type 6 uses its own background and the
                // color also used for red prices, types 5, 7 and 10 share a second background, and
                // every other type uses a third.
                switch (NewConfig.getGoodsType(mConfig)) {
                    case 6:
                        mEightBenefitTv.setBackgroundResource(R.drawable.ja);
                        mEightBenefitTv.setTextColor(getResources().getColor(R.color.dt));
                        break;
                    case 5:
                    case 7:
                    case 10:
                        mEightBenefitTv.setBackgroundResource(R.drawable.j_);
                        mEightBenefitTv.setTextColor(getResources().getColor(R.color.nf));
                        break;
                    default:
                        mEightBenefitTv.setBackgroundResource(R.drawable.wq);
                        mEightBenefitTv.setTextColor(getResources().getColor(R.color.nf));
                        break;
                }
                // INVISIBLE rather than GONE keeps the badge's space when the text is empty, so
                // cards with and without a badge stay the same height.
                mEightBenefitTv.setVisibility(TextUtils.isEmpty(singleGoods.getBenefitPoint()) ? View.INVISIBLE : View.VISIBLE);
                mEightBenefitTv.setText(singleGoods.getBenefitPoint());
            }
        }
        // These fields are rewritten before GoodsLabelParams reads the goods object, which
        // suggests the label view draws from them.
        singleGoods.setUpleftImgUrl(singleGoods.getSingleUpleftImgUrl());
        singleGoods.setUpLeftType(0);
        singleGoods.setColorCardList(null);
        singleGoods.setForeNoticePriceInfo(null);
        singleGoods.setDirectlyBelowTag(null);

        if (NewConfig.isShowProperty(mConfig)) {
            mEightGoodsPropertyLayout.setVisibility(VISIBLE);
            // Type 1 (description) falls back to type 2 (attributes) when the description is
            // empty, and type 2 falls back to 1 when the list is empty. The new type is written
            // back into the goods object, so later setData calls start from it. If both are empty,
            // the row is left visible with nothing in it. Case 2 falls through to default, which
            // only breaks.
            switch (singleGoods.getPropertyShowType()) {
                case 1:
                    if (StringHelper.isEmptyChars(singleGoods.getIntroduce())) {
                        singleGoods.setPropertyShowType(2);
                    }
                    break;
                case 2:
                    if (ListUtils.isEmptyCollection(singleGoods.getAttributeList())) {
                        singleGoods.setPropertyShowType(1);
                    }
                default:
                    break;
            }
            // Any show type other than 1 or 2 leaves the property row visible but does not fill
            // it.
            switch (singleGoods.getPropertyShowType()) {
                case 1:
                    setIntroduce(singleGoods);
                    break;
                case 2:
                    setAttrs(singleGoods);
                    break;
                default:
                    break;
            }
        } else if (!NewConfig.isShowTitle(mConfig)) {
            mEightGoodsTitle.setVisibility(VISIBLE);
            setTitle(singleGoods);
        }
        // Only preset 8 sets showStoreStatus; the value 1 is stored in the goods object before the
        // label view reads it.
        if (NewConfig.isShowStoreStatus(mConfig)) {
            singleGoods.setStoreStatus(1);
        }

        // The image labels are sized to the config's image box. When imageLabelStyle is positive,
        // a spacing drawable is added and that same number is passed as the maximum label count.
        // The price tag is shown only when the benefit badge is disabled.
        GoodsLabelParams goodsLabelParams = new GoodsLabelParams(singleGoods, NewConfig.getImageWidth(mConfig), NewConfig.getImageHeight(mConfig));
        goodsLabelParams.setLabelType(GoodsImageLabelView.LabelType.IMAGE_ALL)
                .setUpLeftType(GoodsImageLabelView.UpLeftType.ONE_DIVIDE_THREE)
                .setShowPrice(NewConfig.isShowPriceLabel(mConfig))
                .setShowPriceTag(!NewConfig.isBenefitEnabled(mConfig))
                .setLabelText(NewConfig.isShowUpLeftTag(mConfig) ? singleGoods.getSingleUpLeftTag() : null)
                .setSpacing(NewConfig.getImageLabelStyle(mConfig) > 0 ? R.drawable.adu : 0)
                .setMaxLabelCount(NewConfig.getImageLabelStyle(mConfig));
        mEightGoodsImageLabel.setData(goodsLabelParams);
        setCurrentPrice(singleGoods);
    }

    /**
     * 显示当前价格
     */
    public void setCurrentPrice(ListSingleGoods singleGoods) {
        // A preformatted price from the goods object is used as is, and no size span is added to
        // it.
        CharSequence priceFormat = singleGoods.getCurrentPriceFormat();
        if (TextUtils.isEmpty(priceFormat)) {
            // Falls back from the current price string, to the price string, to the numeric
            // current price formatted by StringHelper.formatFloatLocale.
            String price = StringHelper.isNotEmpty(singleGoods.getStringCurrentPrice()) ? singleGoods.getStringCurrentPrice() : (StringHelper.isNotEmpty(singleGoods.getStringPrice()) ? singleGoods.getStringPrice() : StringHelper.formatFloatLocale(singleGoods.getCurrentPrice()));
            // The price is put into the R.string.pu template, and only the first character of the
            // result gets the config's dip size; the rest keeps the view's text size.
            priceFormat = new SpannableString(getContext().getString(R.string.pu, price));
            ((SpannableString) priceFormat).setSpan(new AbsoluteSizeSpan(NewConfig.getPriceTextSize(mConfig), true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Gravity and color are set on every call, because a recycled card may have been rendered
        // earlier under a different preset.
        mEightGoodsPrice.setGravity(NewConfig.isCenterPrice(mConfig) ? Gravity.CENTER : Gravity.START);
        mEightGoodsPrice.setTextColor(getResources().getColor(NewConfig.isRedPrice(mConfig) ? R.color.dt : R.color.nf));
        mEightGoodsPrice.setText(priceFormat);
    }

    /**
     * Types 1 through 10 each build a new NewConfig. Any other value keeps the current config but
     * still reapplies its width. The card already on screen is not re-rendered, so setData must be
     * called after this for the new preset to show.
     */
    public void setGoodsType(int goodsType) {
        switch (goodsType) {
            case 1:
                mConfig = new NewConfig(goodsType)
                        .setImageWidth(DensityUtils.dpToPx(85.0F))
                        .setImageHeight(DensityUtils.dpToPx(85.0F))
                        .setShowTitle(true)
                        .setBenefitEnabled(false)
                        .setCenterPrice(true)
                        .setShowPriceLabel(true);
                break;
            case 2:
                mConfig = new NewConfig(goodsType)
                        .setImageWidth(DensityUtils.dpToPx(85.0F))
                        .setImageHeight(DensityUtils.dpToPx(85.0F))
                        .setShowTitle(false)
                        .setTitleLines(1)
                        .setBenefitEnabled(true)
                        .setCenterPrice(false)
                        .setImageLabelStyle(DensityUtils.dpToPx(4.0F))
                        .setShowPriceLabel(true);
                break;
            case 3:
                mConfig = new NewConfig(goodsType)
                        .setImageWidth(DensityUtils.dpToPx(108.0F))
                        .setImageHeight(DensityUtils.dpToPx(108.0F))
                        .setShowTitle(false)
                        .setTitleLines(2)
                        .setBenefitEnabled(true)
                        .setCenterPrice(false)
                        .setShowUpLeftTag(true)
                        .setShowPriceLabel(true);
                break;
            case 4:
                mConfig = new NewConfig(goodsType)
                        .setImageWidth(DensityUtils.dpToPx(100.0F))
                        .setImageHeight(DensityUtils.dpToPx(100.0F))
                        .setShowTitle(true)
                        .setTitleLines(1)
                        .setBenefitEnabled(false)
                        .setCenterPrice(true)
                        .setShowProperty(true)
                        .setShowUpLeftTag(true)
                        .setShowPriceLabel(true);
                break;
            case 5:
                mConfig = new NewConfig(goodsType)
                        .setImageWidth(DensityUtils.dpToPx(100.0F))
                        .setImageHeight(DensityUtils.dpToPx(100.0F))
                        .setShowTitle(false)
                        .setTitleLines(2)
                        .setBenefitEnabled(true)
                        .setCenterPrice(false)
                        .setShowPriceLabel(true)
                        .setShowUpLeftTag(true)
                        .setImageLabelStyle(DensityUtils.dpToPx(4.0F));
                break;
            case 6:
                mConfig = new NewConfig(goodsType)
                        .setImageWidth(DensityUtils.dpToPx(100.0F))
                        .setImageHeight(DensityUtils.dpToPx(100.0F))
                        .setShowTitle(false)
                        .setTitleLines(2)
                        .setBenefitEnabled(true)
                        .setCenterPrice(false)
                        .setRedPrice(true)
                        .setShowPriceLabel(true)
                        .setShowUpLeftTag(true)
                        .setImageLabelStyle(DensityUtils.dpToPx(4.0F));
                break;
            case 7:
                // Three images share the screen width minus 54 dp. For example, with a 1080 px
                // screen and 54 dp equal to 162 px, each image is (1080 - 162) / 3 = 306 px
                // square.
                int widthLeft = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(54.0F);
                int imageWidth = widthLeft / 3;
                mConfig = new NewConfig(goodsType)
                        .setImageWidth(imageWidth)
                        .setImageHeight(imageWidth)
                        .setShowTitle(false)
                        .setTitleLines(2)
                        .setBenefitEnabled(true)
                        .setCenterPrice(false)
                        .setShowPriceLabel(true)
                        .setShowUpLeftTag(true)
                        .setImageLabelStyle(DensityUtils.dpToPx(4.0F));
                break;
            case 8:
                mConfig = new NewConfig(goodsType)
                        .setImageWidth(DEFAULT_IMAGE_LEN)
                        .setImageHeight(DEFAULT_IMAGE_LEN)
                        .setShowTitle(false)
                        .setTitleLines(2)
                        .setBenefitEnabled(true)
                        .setCenterPrice(false)
                        .setImageLabelStyle(DensityUtils.dpToPx(4.0F))
                        .setShowStoreStatus(true)
                        .setShowPriceLabel(true);
                break;
            case 9:
                mConfig = new NewConfig(goodsType)
                        .setImageWidth(DensityUtils.dpToPx(96.0F))
                        .setImageHeight(DensityUtils.dpToPx(96.0F))
                        .setShowTitle(false)
                        .setTitleLines(2)
                        .setBenefitEnabled(false)
                        .setCenterPrice(false)
                        .setShowUpLeftTag(true)
                        .setShowPriceLabel(true)
                        .setPriceTextSize(11);
                break;
            case 10:
                mConfig = new NewConfig(goodsType)
                        .setImageWidth(DensityUtils.dpToPx(100.0F))
                        .setImageHeight(DensityUtils.dpToPx(100.0F))
                        .setShowExtraInfo(true)
                        .setShowTitle(false)
                        .setTitleLines(2)
                        .setBenefitEnabled(true)
                        .setCenterPrice(false)
                        .setShowPriceLabel(true)
                        .setShowUpLeftTag(true)
                        .setImageLabelStyle(DensityUtils.dpToPx(4.0F));
                break;
            default:
                break;
        }
        // The card's own layout width follows the preset image width, so the property-row trimming
        // in onMeasure and the image use the same width.
        if (mInnerView != null) {
            mInnerView.setLayoutParams(new LayoutParams(mConfig.imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}

/*
 * Renders a simpler goods card (an image with labels, an optional property row or title, and a
 * price) from a ListSingleGoods, using a Config2 that starts at default values and can be changed
 * only through getConfig. The constructors inflate a fixed layout in init. setData resets the
 * optional rows, rewrites some fields on the goods object, fills the rows, sets the image labels
 * and ends with setCurrentPrice. onMeasure then hides attribute tags that do not fit in the
 * config's image width.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import app.util.DensityUtils;
import app.util.StringHelper;
import app.util2.ListUtils;

import java.util.List;

public final class EightGoodsView extends LinearLayout {

    public final static int DEFAULT_IMAGE_LEN = (DensityUtils.getScreenWidth()
            - DensityUtils.scaleInt(20 * 2)) * 3 / 10;

    private GoodsImageLabelView mEightGoodsImageLabel;
    private LinearLayout mEightGoodsPropertyLayout;
    private TextView mEightGoodsTenDesc;
    private TextView mEightGoodsPrice;
    private TextView mEightGoodsTitle;
    private boolean mIsShowAttrs;

    public EightGoodsView(Context context) {
        this(context, null);
    }

    public EightGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EightGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Holds the settings this card reads. It has no setters or presets, so callers set the public
     * fields on the instance returned by getConfig before calling setData.
     */
    public static class Config2 {
        public int imageWidth = DEFAULT_IMAGE_LEN;
        public int imageHeight = DEFAULT_IMAGE_LEN;
        public boolean showProperty;
        public boolean showTitle;
        public boolean showUpLeftTag;
        public boolean showStoreStatus;

        public static boolean isShowProperty(Config2 config) {
            return config.showProperty;
        }

        public static boolean isShowTitle(Config2 config) {
            return config.showTitle;
        }

        public static boolean isShowUpLeftTag(Config2 config) {
            return config.showUpLeftTag;
        }
    }

    /**
     * Created once in init. imageWidth is used only for the label size and attribute trimming;
     * this class never applies it to the card's layout params.
     */
    private Config2 mConfig;

    public void init() {
        inflate(getContext(), R.layout.xu, this);
        mEightGoodsImageLabel = (GoodsImageLabelView) findViewById(R.id.b03);
        mEightGoodsPropertyLayout = (LinearLayout) findViewById(R.id.b04);
        mEightGoodsTenDesc = (TextView) findViewById(R.id.b05);
        mEightGoodsTitle = (TextView) findViewById(R.id.b06);
        mEightGoodsPrice = (TextView) findViewById(R.id.b07);
        mConfig = new Config2();
    }

    public GoodsImageLabelView getEightGoodsImageLabel() {
        return mEightGoodsImageLabel;
    }

    /**
     * Hides the property row, the description and the title before each setData, so content from a
     * recycled card does not carry over.
     */
    private void reset() {
        mIsShowAttrs = false;
        mEightGoodsPropertyLayout.setVisibility(GONE);
        mEightGoodsTenDesc.setVisibility(GONE);
        mEightGoodsTitle.setVisibility(GONE);
    }

    public Config2 getConfig() {
        return mConfig;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps each attribute tag only if its measured width plus the kept width plus one pixel
        // fits within imageWidth. With a width of 288 and tags of 100, 200 and 80, the 200 is
        // hidden (301 > 288), but the 80 is kept because the running width is still 100.
        if (mIsShowAttrs) {
            int attrsWidth = 0;
            int childCount = mEightGoodsPropertyLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = mEightGoodsPropertyLayout.getChildAt(i);
                measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
                if (childAt.getMeasuredWidth() + attrsWidth + 1 > mConfig.imageWidth) {
                    childAt.setVisibility(View.GONE);
                } else {
                    attrsWidth += childAt.getMeasuredWidth();
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setAttrs(ListSingleGoods singleGoods) {
        mEightGoodsPropertyLayout.removeAllViews();
        // Unlike the newer card, this does not set the row visible itself; setData has already
        // done that before calling it.
        List<String> attributeList = singleGoods.getAttributeList();
        if (!ListUtils.isEmptyCollection(attributeList)) {
            mIsShowAttrs = true;
            int size = attributeList.size();
            for (int i = 0; i < size; i++) {
                TextView tv = (TextView) View.inflate(getContext(), R.layout.qp, null);
                String s = attributeList.get(i).trim();
                if (i != 0) {
                    s = " | " + s;
                }
                tv.setText(s);
                mEightGoodsPropertyLayout.addView(tv);
            }
        }
    }

    private void setIntroduce(ListSingleGoods singleGoods) {
        // The description view is moved into the property row only if it is not already there,
        // replacing any attribute tags left from an earlier setData.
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
        // Both forms start with a space. The number label, when present, is wrapped in a font tag
        // before Html.fromHtml parses the string.
        if (!TextUtils.isEmpty(goodsNumlabel)) {
            sb.append(" <font color=\"#333333\">");
            sb.append(goodsNumlabel);
            sb.append("</font> ");
            sb.append(singleGoods.getTitle());
        } else {
            sb.append(" ");
            sb.append(singleGoods.getTitle());
        }
        mEightGoodsTitle.setText(Html.fromHtml(sb.toString()));
    }

    public void setData(ListSingleGoods singleGoods) {
        if (singleGoods == null) {
            return;
        }
        reset();
        // The goods object passed in is changed in place: its benefit point and top-left image are
        // copied from single-card values, and its color cards, price notice and tag below the
        // image are cleared.
        singleGoods.setBenefitPoint(singleGoods.getSingleBenefitPoint());
        singleGoods.setUpleftImgUrl(singleGoods.getSingleUpleftImgUrl());
        singleGoods.setUpLeftType(0);
        singleGoods.setColorCardList(null);
        singleGoods.setForeNoticePriceInfo(null);
        singleGoods.setDirectlyBelowTag(null);

        if (Config2.isShowProperty(mConfig)) {
            mEightGoodsPropertyLayout.setVisibility(VISIBLE);
            // Same fallback as the newer card. An empty description switches to attributes, an
            // empty attribute list switches to description, and the new type is stored back into
            // the goods object.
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
        } else if (Config2.isShowTitle(mConfig)) {
            mEightGoodsTitle.setVisibility(VISIBLE);
            setTitle(singleGoods);
        }
        if (mConfig.showStoreStatus) {
            singleGoods.setStoreStatus(1);
        }

        // The price label is always shown on the image, and the top-left tag text is passed only
        // when showUpLeftTag is set.
        GoodsLabelParams goodsLabelParams = new GoodsLabelParams(singleGoods, mConfig.imageWidth, mConfig.imageHeight);
        goodsLabelParams.setLabelType(GoodsImageLabelView.LabelType.IMAGE_ALL)
                .setUpLeftType(GoodsImageLabelView.UpLeftType.ONE_DIVIDE_THREE)
                .setShowPrice(true)
                .setLabelText(Config2.isShowUpLeftTag(mConfig) ? singleGoods.getSingleUpLeftTag() : null);
        mEightGoodsImageLabel.setData(goodsLabelParams);
        setCurrentPrice(singleGoods);
    }

    /**
     * 显示当前价格
     */
    public void setCurrentPrice(ListSingleGoods singleGoods) {
        // Uses the current price string when it is not empty; otherwise it formats the numeric
        // current price. Both go through the R.string.pu template.
        String price;
        if (StringHelper.isNotEmpty(singleGoods.getStringCurrentPrice())) {
            price = getContext().getString(R.string.pu, singleGoods.getStringCurrentPrice());
        } else {
            price = getContext().getString(R.string.pu, StringHelper.formatFloatLocale(singleGoods.getCurrentPrice()));
        }
        SpannableString priceRep = new SpannableString(price);
        // Sets the first character of the formatted price to 11 dip; the rest of the text keeps
        // the view's size.
        priceRep.setSpan(new AbsoluteSizeSpan(11, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEightGoodsPrice.setText(priceRep);
    }
}

/*
 * Renders a goods item's title and, under it, either an introduction line, a row of attribute
 * labels or color chips, chosen by a layout type read from XML and by the goods' property show
 * type. setData stores the goods in mData, then calls setTitle and then setDesc. setTitle builds
 * styled text from an HTML title, with an optional badge drawn over a leading placeholder
 * character, and may later swap in a version that also carries a downloaded icon. setDesc hides
 * every description view and then shows the one that applies. Several paths change the title's
 * line count so the title and the description fit together, and some of these run in callbacks
 * posted until after layout. mType is set once at construction, and mData is the goods currently
 * bound, which is also used to drop image loads for a goods item that is no longer shown.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.goodsdetail.widget.FlowOneLineEllipsisLayout;

import app.image2.ImageLoaderManager;
import app.log2.ErrorReporter;
import res.ResourceUtils;
import span.BadgeSpan;
import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util2.ListUtils;

import java.util.List;

/**
 * 新版商品标题
 */
public class GoodsTitleNewView extends LinearLayout {
    /**
     * Possible values of mType, read from the third styled attribute; ROLL_SKU is the default when
     * that attribute is not set.
     */
    private static final int ROLL_SKU = 1;
    private static final int PROMOTION = 2;
    private static final int VERTICAL = 3;
    private static final int EIGHT_VERTICAL = 8;
    private TextView mTitleTv;
    private TextView mIntroduceTv;

    private ListSingleGoods mData;
    private FlowLayout mAttrsFl;
    private FlowOneLineEllipsisLayout mColorsFl;
    private int mType;

    /**
     * Must run before initAttrs, because initAttrs configures mTitleTv, which only exists once the
     * layout is inflated here.
     */
    private void initViews() {
        inflate(getContext(), R.layout.a_y, this);
        setOrientation(LinearLayout.VERTICAL);
        mTitleTv = findViewById(R.id.b2c);
        mIntroduceTv = findViewById(R.id.b2b);
        mAttrsFl = findViewById(R.id.b2a);
        mAttrsFl.setFirstTooLongNotShow(true);
        mAttrsFl.setIsHorizontalCenter(false);
        mColorsFl = findViewById(R.id.b1v);
        mColorsFl.setLandscapeSpacing(DensityUtils.scaleInt(6));
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Only index 2 of this array, the third attribute, is read below, and the TypedArray is
        // recycled right after.
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, new int[]{R.attr.cv, R.attr.he, R.attr.aj9}, defStyleAttr, defStyleRes);
        this.mType = typedArray.getInt(2, ROLL_SKU);
        typedArray.recycle();

        // These are only starting values: ROLL_SKU allows two lines at 14dip, VERTICAL centers two
        // lines at 12dip, and PROMOTION, EIGHT_VERTICAL or any other value gets one line at 12dip;
        // setTitle and setDesc may change the line count again on each bind.
        switch (mType) {
            case ROLL_SKU:
                mTitleTv.setMaxLines(2);
                mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                break;
            case VERTICAL:
                mTitleTv.setGravity(Gravity.CENTER);
                mTitleTv.setMaxLines(2);
                mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                break;
            default:
                mTitleTv.setLines(1);
                mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                break;
        }
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, so this constructor may
     * only be used there.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GoodsTitleNewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initViews();
        this.initAttrs(attrs, defStyleAttr, defStyleRes);
    }

    public GoodsTitleNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
        this.initAttrs(attrs, defStyleAttr, 0);
    }

    public GoodsTitleNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsTitleNewView(Context context) {
        this(context, null);
    }

    /**
     * A null goods is ignored and the view keeps its previous content. The title is set before the
     * description because setDesc may override the line count that setTitle chose.
     */
    public void setData(ListSingleGoods singleGoods, TitleType titleType) {
        if (singleGoods == null) {
            return;
        }
        this.mData = singleGoods;
        this.setTitle(titleType);
        this.setDesc();
    }

    public enum TitleType {
        NORMAL,
        TITLE_WITH_NUM_LABEL,
        TITLE_WITH_SELF_AND_NUM_LABEL
    }

    /**
     * Returns an HTML fragment meant for Html.fromHtml in the two label modes, and the raw title
     * otherwise. For example, number label "X2" with TITLE_WITH_NUM_LABEL gives " <font
     * color=\"#333333\">X2</font> Title". titleType must be non-null, because a switch on a null
     * enum throws.
     */
    public static String getTitleByType(ListSingleGoods goods, TitleType titleType) {
        if (goods == null) {
            return null;
        }
        String result;
        switch (titleType) {
            case TITLE_WITH_NUM_LABEL:
                String goodsNumLabel = goods.getGoodsNumLabel();
                StringBuilder titleBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(goodsNumLabel)) {
                    titleBuilder.append(" <font color=\"#333333\">")
                            .append(goodsNumLabel)
                            .append("</font> ")
                            .append(goods.getTitle());
                } else {
                    titleBuilder.append(" ").append(goods.getTitle());
                }
                result = titleBuilder.toString();
                break;
            case TITLE_WITH_SELF_AND_NUM_LABEL:
                String goodsTitleNumLabel = goods.getGoodsNumLabel();
                StringBuilder selfTitleBuilder = new StringBuilder();
                // In the self mode, goods with self == 1 get a red "[自营]" prefix ahead of the
                // number label, and both use the same red font.
                if (goods.getSelf() == 1) {
                    selfTitleBuilder.append("<font color=\"#ff8587\">").append("[自营]").append("</font>");
                }
                if (!TextUtils.isEmpty(goodsTitleNumLabel)) {
                    selfTitleBuilder.append(" <font color=\"#ff8587\">")
                            .append(goodsTitleNumLabel)
                            .append("</font> ")
                            .append(goods.getTitle());
                } else {
                    selfTitleBuilder.append(" ").append(goods.getTitle());
                }
                result = selfTitleBuilder.toString();
                break;
            default:
                result = goods.getTitle();
                break;
        }
        return result;
    }

    private void setTitle(TitleType titleType) {
        // When the title is empty and the show type is 1, the introduce text is copied into the
        // model's title, so this changes the shared goods object and not just the view.
        if (TextUtils.isEmpty(mData.getTitle()) && mData.getPropertyShowType() == 1 && this.mTitleTv != null) {
            mData.setTitle(mData.getIntroduce());
        }

        // With no usable title the text is cleared and neither a badge nor an icon is loaded.
        if (TextUtils.isEmpty(mData.getTitle()) || TextUtils.isEmpty(getTitleByType(mData, titleType))) {
            mTitleTv.setText("");
            return;
        }

        // An empty URL makes showBlackFridayIcon return at once, so no icon version of the title
        // is built.
        String blackFridayIconUrl = GoodsTitlePromotionUtils.getBlackFridayIconUrl(mData);
        int type = mData.titleLabelType;

        //如果是自营的，加一个自营标签，3标签与自营标签的结合
        if (mData.getSelf() == 1) {
            if (type == 2) {
                type = 12;
            } else if (type == 1) {
                type = 11;
            } else {
                type = 1111;
            }
        }

        // 占位字符，之后由标签图片 span 覆盖
        String labelPlaceholder = "";
        // Only a positive type reserves a leading character for the badge; for type 0 or below the
        // text starts directly with the title.
        if (type > 0) {
            labelPlaceholder = "●";
        }
        String originTitle = getTitleByType(mData, titleType);
        // Html.fromHtml removes the font tags, so the placeholder ends up at index 0 of the
        // resulting text.
        Spanned fromHtml = Html.fromHtml(labelPlaceholder + originTitle);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fromHtml);

        if (type > 0) {
            int labelDrawable;
            switch (type) {
                case 1:
                    labelDrawable = R.drawable.cr9;
                    break;
                case 2:
                    labelDrawable = R.drawable.crb;
                    break;
                case 11:
                    labelDrawable = R.drawable.crc;
                    break;
                case 12:
                    labelDrawable = R.drawable.cre;
                    break;
                case 1111:
                    labelDrawable = R.drawable.crd;
                    break;
                default:
                    labelDrawable = 0;
                    // For a positive type with no matching drawable, the placeholder is deleted so
                    // the title starts at index 0. labelDrawable stays 0, which tells
                    // showBlackFridayIcon not to add a label.
                    spannableStringBuilder.replace(0, labelPlaceholder.length(), "");
                    break;
            }
            if (labelDrawable > 0) {
                BadgeSpan badgeSpan = new BadgeSpan(getContext(), labelDrawable, true);
                badgeSpan.setMargin(0);
                // The badge image covers the range [0, 1), which is exactly the placeholder
                // character.
                spannableStringBuilder.setSpan(badgeSpan, 0, labelPlaceholder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mTitleTv.setText(spannableStringBuilder);
                // The drawable resource id is passed as the icon's type so that the icon version
                // can draw the same label again.
                showBlackFridayIcon(blackFridayIconUrl, originTitle, labelDrawable);
            } else {
                mTitleTv.setText(spannableStringBuilder);
                showBlackFridayIcon(blackFridayIconUrl, originTitle, labelDrawable);
            }
        } else {
            mTitleTv.setText(spannableStringBuilder);
            // -1 tells showBlackFridayIcon that there is no label, so it reserves only the icon
            // slot.
            showBlackFridayIcon(blackFridayIconUrl, originTitle, -1);
        }

        // The width is only known once the view has been laid out, for example when it is reused
        // for another item. On a first bind the width is 0 and the earlier line setting is kept.
        // The measured text includes the placeholder character, not the badge image: a width of
        // 300px and a measured width of 420 give 2 lines.
        if (mType == ROLL_SKU || mType == VERTICAL) {
            if (mTitleTv.getWidth() > 0) {
                float titleWidth = mTitleTv.getPaint().measureText(fromHtml.toString());
                mTitleTv.setLines(titleWidth > mTitleTv.getWidth() ? 2 : 1);
            }
        } else {
            mTitleTv.setLines(1);
        }
    }

    private void showBlackFridayIcon(String url, String title, int type) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Captures the goods at request time; the callback compares it with mData to tell whether
        // the view has since been bound to something else.
        final ListSingleGoods goods = mData;
        ImageLoaderManager.loadBitmap(url, new ImageLoaderManager.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                //图片裂开的话就不显示了
                if (bitmap == null) {
                    return;
                }

                // The view has been bound to other goods since this load started.
                if (goods != mData) {
                    return;
                }

                //页面销毁了就不显示了
                if (!ActivityStack.isActivityAlive(getContext())) {
                    if (!(getContext() instanceof ContextThemeWrapper)) {
                        return;
                    }
                    if (!ActivityStack.isActivityAlive(((ContextThemeWrapper) getContext()).getBaseContext())) {
                        return;
                    }
                }
                try {
                    Bitmap clone = Bitmap.createBitmap(bitmap);
                    String prefix;
                    if (type > 0) {
                        // With a label, "● ●" puts the icon at index 0, a space at index 1 and the
                        // label at index 2. Without a label, only index 0 carries the icon. The
                        // title is parsed from HTML again, so none of the spans from setTitle are
                        // reused.
                        prefix = "● ●";
                    } else {
                        prefix = "●";
                    }
                    String content = prefix + title;

                    Spanned fromHtml = Html.fromHtml(content);
                    SpannableStringBuilder builder = new SpannableStringBuilder(fromHtml);

                    BadgeSpan badgeSpan = new BadgeSpan(getContext(), clone, true);
                    badgeSpan.setMargin(0);
                    builder.setSpan(badgeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (type > 0) {
                        BadgeSpan labelSpan = new BadgeSpan(getContext(), type, true);
                        labelSpan.setMargin(0);
                        builder.setSpan(labelSpan, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    mTitleTv.setText(builder);
                } catch (Throwable e) {
                    ErrorReporter.upload(e);
                }
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    private void setDesc() {
        // Hides all three views first so that a reused view never keeps the previous goods'
        // description; VERTICAL and unknown types end up showing no description.
        mIntroduceTv.setVisibility(View.GONE);
        mAttrsFl.setVisibility(View.GONE);
        mColorsFl.setVisibility(View.GONE);
        switch (mType) {
            case ROLL_SKU:
                mTitleTv.setMaxLines(2);
                showDescByProperty();
                break;
            case PROMOTION:
                // PROMOTION shows attributes only for show type 2; otherwise the title is given
                // two lines.
                if (mData.getPropertyShowType() == 2) {
                    setAttrs();
                } else {
                    mAttrsFl.setVisibility(View.GONE);
                    mTitleTv.setLines(2);
                }
                break;
            case EIGHT_VERTICAL:
                // Normalizes the show type before showing it. This branch then continues into
                // default, which does nothing more.
                setDescInEight();
                showDescByProperty();
            default:
                break;
        }
    }

    /**
     * Switches to the other mode when the chosen content is missing: type 1 with no introduce
     * becomes 2, and type 2 with no attributes becomes 1. Both write into the model. When both are
     * missing, type 1 becomes 2, and setAttrs then hides the attribute row.
     */
    private void setDescInEight() {
        int propertyShowType = mData.getPropertyShowType();
        switch (propertyShowType) {
            case 1:
                if (TextUtils.isEmpty(mData.getIntroduce())) {
                    mData.setPropertyShowType(2);
                }
                break;
            case 2:
                List<String> attributeList = mData.getAttributeList();
                if (ListUtils.isEmptyCollection(attributeList)) {
                    mData.setPropertyShowType(1);
                }
                break;
        }
    }

    private void setIntroduce() {
        // Shows the introduce text as it is, even when empty; only EIGHT_VERTICAL swaps away from
        // an empty introduce beforehand.
        mIntroduceTv.setVisibility(View.VISIBLE);
        mIntroduceTv.setText(mData.getIntroduce());
    }

    private void setAttrs() {
        mAttrsFl.setVisibility(View.VISIBLE);
        mAttrsFl.removeAllViews();

        // The order of precedence is: ROLL_SKU with colors gives color chips, ROLL_SKU with more
        // than one name/value pair gives name/value views, and everything else gives the plain
        // attribute list. A single pair does not count.
        if (mType == ROLL_SKU && !ListUtils.isEmptyCollection(mData.colorSkuForAppGoodsList)) {
            showColorList(mData.colorSkuForAppGoodsList);
        } else if (mType == ROLL_SKU && !ListUtils.isEmptyCollection(mData.attributeNVList) && mData.attributeNVList.size() > 1) {
            showCustomAttrsView(mData.attributeNVList);
        } else {
            List<String> attributes = mData.getAttributeList();
            if (ListUtils.isEmptyCollection(attributes)) {
                mAttrsFl.setVisibility(View.GONE);
                // When there are no attributes the row is hidden and the title gets back two
                // lines, except for EIGHT_VERTICAL.
                if (mType != EIGHT_VERTICAL) {
                    mTitleTv.setLines(2);
                }
                return;
            }
            showCommonAttrsView(attributes);
        }
    }

    private void showColorList(List<ListSingleGoods.ColorSku> attributes) {
        if (ListUtils.isEmptyCollection(attributes)) {
            return;
        }

        // Only a brandCountryShowType of exactly 0 keeps the current title lines. The null check
        // comes first, because comparing a null Integer with 0 would throw when it is unboxed.
        if (mData.brandCountryShowType == null || mData.brandCountryShowType != 0) {
            mTitleTv.setLines(1);
        }

        mAttrsFl.setHorizontalSpacing(DensityUtils.scaleInt(6));
        // The cast requires mAttrsFl to sit in a RelativeLayout in the inflated layout. addRule
        // only sets this one rule, so a CENTER_IN_PARENT rule added by showCustomAttrsView on an
        // earlier bind stays in place.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAttrsFl.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mAttrsFl.setLayoutParams(layoutParams);
        mAttrsFl.setPadding(mAttrsFl.getPaddingLeft(), DensityUtils.scaleInt(6), mAttrsFl.getPaddingRight(), mAttrsFl.getPaddingBottom());

        for (int i = 0; i < attributes.size(); i++) {
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.a9w, null);
            ListSingleGoods.ColorSku colorSku = attributes.get(i);
            textView.setText(colorSku.name);
            mAttrsFl.addView(textView);
        }

        // 布局完成后，把第一行放不下的颜色移到省略行中
        mAttrsFl.post(() -> {
            int canShowChildCount = mAttrsFl.getCanShowChildCount();
            if (ListUtils.isEmptyCollection(attributes) || attributes.size() <= canShowChildCount) {
                mColorsFl.setVisibility(View.GONE);
                return;
            }

            mColorsFl.removeAllViews();
            mColorsFl.setVisibility(View.VISIBLE);
            mTitleTv.setLines(1);
            TextView textView;
            for (int i = canShowChildCount; i < attributes.size(); i++) {
                textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.a9w, null);
                textView.setText(attributes.get(i).name);
                mColorsFl.addView(textView);
            }
            textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.a9w, null);
            textView.setText("更多");
            mColorsFl.addLastView(textView);
        });
    }

    private void showCommonAttrsView(List<String> attributes) {
        if (ListUtils.isEmptyCollection(attributes)) {
            return;
        }
        mAttrsFl.setHorizontalSpacing(DensityUtils.scaleInt(5));
        mAttrsFl.setPadding(mAttrsFl.getPaddingLeft(), DensityUtils.scaleInt(3), mAttrsFl.getPaddingRight(), mAttrsFl.getPaddingBottom());

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAttrsFl.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mAttrsFl.setLayoutParams(layoutParams);

        String content;
        int length = attributes.size();
        // The first item is shown as it is and each later one gets a "| " separator, all trimmed,
        // so ["红 ", "L"] gives "红" and "| L".
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                content = attributes.get(i).trim();
            } else {
                content = "| " + attributes.get(i).trim();
            }
            TextView textView = new TextView(getContext());
            textView.setTextColor(ResourceUtils.getColor(getContext(), R.color.i6));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            textView.setSingleLine();
            textView.setText(content);
            mAttrsFl.addView(textView);
        }
    }

    private void showCustomAttrsView(List<ListSingleGoods.PropertyNameValuePair> attributeNVList) {
        // Uses the same title line rule as showColorList: only a brandCountryShowType of exactly 0
        // leaves the lines unchanged.
        if (mData.brandCountryShowType == null || (mData.brandCountryShowType != 0)) {
            mTitleTv.setLines(1);
        }

        mAttrsFl.setPadding(mAttrsFl.getPaddingLeft(), DensityUtils.scaleInt(3), mAttrsFl.getPaddingRight(), mAttrsFl.getPaddingBottom());
        mAttrsFl.setHorizontalSpacing(DensityUtils.scaleInt(5));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAttrsFl.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mAttrsFl.setLayoutParams(layoutParams);
        boolean isFirst = true;

        for (ListSingleGoods.PropertyNameValuePair attribute : attributeNVList) {
            View view = View.inflate(getContext(), R.layout.a9e, null);
            TextView valueTv = view.findViewById(R.id.cr_);
            TextView nameTv = view.findViewById(R.id.coj);
            valueTv.setText(attribute.propertyValue);
            nameTv.setText(attribute.propertyName);
            // The divider view is hidden only on the first pair, so dividers appear only between
            // pairs.
            if (isFirst) {
                view.findViewById(R.id.aht).setVisibility(View.GONE);
                isFirst = false;
            } else {
                view.findViewById(R.id.aht).setVisibility(View.VISIBLE);
            }
            mAttrsFl.addView(view);
        }

        // After layout, isShown is false if the flow layout or any of its ancestors is not
        // visible, and in that case the title gets two lines back.
        mAttrsFl.post(() -> {
            if (!mAttrsFl.isShown()) {
                mTitleTv.setLines(2);
            }
        });
    }

    private void showDescByProperty() {
        // ROLL_SKU with colors always goes to setAttrs whatever the show type is. Otherwise type 1
        // shows the introduce, type 2 shows attributes, and any other value shows nothing, since
        // setDesc has already hidden every view.
        if (mType == ROLL_SKU && !ListUtils.isEmptyCollection(mData.colorSkuForAppGoodsList)) {
            setAttrs();
        } else {
            int propertyShowType = mData.getPropertyShowType();
            switch (propertyShowType) {
                case 1:
                    setIntroduce();
                    break;
                case 2:
                    setAttrs();
                    break;
                default:
                    break;
            }
        }
    }

}

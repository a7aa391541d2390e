/*
 * Shows a goods item's title plus one description row in a vertical layout inflated from
 * R.layout.le. The row is an introduction text, a flow of attributes, or colour names with an
 * overflow row. The constructor reads mType from a styled attribute. setData then stores the goods
 * in mData and runs setTitle before setDesc, so line counts set by the description step override
 * those set for the title. Both steps read and sometimes rewrite fields of the shared
 * ListSingleGoods. Work that needs measured widths or a loaded icon runs later, through post or an
 * image callback.
 */
package com.quanoto.modules.search.reconstruction.widget.viewholderinneritem;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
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
import com.quanoto.modules.brick.goods.goodsview.GoodsTitleNewView;
import com.quanoto.modules.brick.goods.goodsview.GoodsTitlePromotionUtils;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.goodsdetail.widget.FlowOneLineEllipsisLayout;

import app.util2.ListUtils;
import app.image2.ImageLoaderManager;
import app.log2.ErrorReporter;
import res.ResourceUtils;
import span.BadgeSpan;
import app.util.ActivityStack;
import app.util.DensityUtils;

import java.util.List;

public class SearchGoodsTitleNewView extends LinearLayout {

    private TextView mTitleTv;
    private TextView mIntroduceTv;
    /**
     * First attribute row; its spacing, padding and alignment are set again by each display mode.
     */
    private FlowLayout mAttrsFl;
    /**
     * Overflow row for colour names that did not fit in mAttrsFl.
     */
    private FlowOneLineEllipsisLayout mColorsFl;
    /**
     * Layout variant from the third styled attribute. 1, 3 and 8 are named, setDesc handles 2 by
     * value, and 1 is the default.
     */
    private int mType;
    private static final int TYPE_COMMON = 1;
    private static final int TYPE_RECOMM_BRAND = 3;
    private static final int TYPE_GRID_CHESHI = 8;
    /**
     * Goods bound last by setData; the icon callback compares against it to drop results for goods
     * no longer shown.
     */
    private ListSingleGoods mData;

    public SearchGoodsTitleNewView(Context context) {
        this(context, null);
    }

    public SearchGoodsTitleNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchGoodsTitleNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews must run first, because initAttrs sets the text size on the mTitleTv that
        // initViews looks up.
        initViews();
        initAttrs(attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchGoodsTitleNewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
        initAttrs(attrs, defStyleAttr, defStyleRes);
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{
                R.attr.cv, R.attr.he, R.attr.aj9}, defStyleAttr, defStyleRes);
        // Index 2 is the position of R.attr.aj9 in the array above; the other two entries are not
        // read here.
        mType = a.getInt(2, TYPE_COMMON);
        a.recycle();

        switch (mType) {
            case TYPE_COMMON:
                mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                break;
            case TYPE_RECOMM_BRAND:
                mTitleTv.setGravity(Gravity.CENTER);
                mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                break;
            // Covers type 2, type 8 and any other value: one line at 12dp.
            default:
                mTitleTv.setLines(1);
                mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                break;
        }
    }

    private void initViews() {
        // Inflating with this view as root attaches the children, so the lookups below find them.
        inflate(getContext(), R.layout.le, this);

        setOrientation(LinearLayout.VERTICAL);
        mTitleTv = findViewById(R.id.aqc);
        mIntroduceTv = findViewById(R.id.aq9);
        mAttrsFl = findViewById(R.id.aq8);
        mAttrsFl.setFirstTooLongNotShow(true);
        mAttrsFl.setIsHorizontalCenter(false);

        mColorsFl = findViewById(R.id.app);
        mColorsFl.setLandscapeSpacing(DensityUtils.scaleInt(6));
    }

    /**
     * Builds an HTML snippet for Html.fromHtml, or returns null for null goods. For the
     * number-label type, label L and title T give a space, L in a grey font tag, a space, then T;
     * without a label the result is a space then T. Other types return the plain title.
     */
    public static String getTitleByType(ListSingleGoods listSingleGoods, GoodsTitleNewView.TitleType type) {
        if (listSingleGoods == null) {
            return null;
        }
        switch (type) {
            case TITLE_WITH_NUM_LABEL: {
                String label = listSingleGoods.getGoodsNumLabel();
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(label)) {
                    sb.append(" <font color=\"#333333\">");
                    sb.append(label);
                    sb.append("</font> ");
                    sb.append(listSingleGoods.getTitle());
                } else {
                    sb.append(" ");
                    sb.append(listSingleGoods.getTitle());
                }
                return sb.toString();
            }
            case TITLE_WITH_SELF_AND_NUM_LABEL: {
                String label = listSingleGoods.getGoodsNumLabel();
                StringBuilder sb = new StringBuilder();
                // Goods with getSelf equal to 1 get the bracketed tag first, in the same colour as
                // the label.
                if (listSingleGoods.getSelf() == 1) {
                    sb.append("<font color=\"#ff8587\">" + "[自营]" + "</font>");
                }
                if (!TextUtils.isEmpty(label)) {
                    sb.append(" <font color=\"#ff8587\">");
                    sb.append(label);
                    sb.append("</font> ");
                    sb.append(listSingleGoods.getTitle());
                } else {
                    sb.append(" ");
                    sb.append(listSingleGoods.getTitle());
                }
                return sb.toString();
            }
            default:
                return listSingleGoods.getTitle();
        }
    }

    /**
     * Hides all three description views first so a reused view keeps nothing from earlier goods;
     * each case then shows only what its data calls for.
     */
    private void setDesc() {
        mIntroduceTv.setVisibility(GONE);
        mAttrsFl.setVisibility(GONE);
        mColorsFl.setVisibility(GONE);

        switch (mType) {
            case TYPE_COMMON: {
                // Type 1 caps the title at two lines before the description step may lower it to
                // one.
                mTitleTv.setMaxLines(2);
                showDescByProperty();
                break;
            }
            // Type 2 shows attributes only when propertyShowType is 2; otherwise the title takes
            // two lines.
            case 2: {
                if (mData.getPropertyShowType() == 2) {
                    setAttrs();
                } else {
                    mAttrsFl.setVisibility(GONE);
                    mTitleTv.setLines(2);
                }
                break;
            }
            case TYPE_GRID_CHESHI:
                // Must run before showDescByProperty, since it may change the propertyShowType
                // that call reads.
                setDescInEight();
                showDescByProperty();
                break;
            default: {
                break;
            }
        }
    }

    /**
     * mType 为 8 时的特殊逻辑处理
     */
    private void setDescInEight() {
        //无简介情况下显示属性
        int propertyShowType = mData.getPropertyShowType();
        // Rewrites propertyShowType on the goods object itself, so the change stays for later
        // binds. A value of 1 with an empty introduction becomes 2, and 2 with an empty attribute
        // list becomes 1. Other values are left as they are.
        switch (propertyShowType) {
            case 0:
                break;
            case 1:
                if (TextUtils.isEmpty(mData.getIntroduce())) {
                    mData.setPropertyShowType(2);
                }
                break;
            case 2:
                if (ListUtils.isEmptyCollection(mData.getAttributeList())) {
                    mData.setPropertyShowType(1);
                }
                break;
        }
    }

    /**
     * Picks one source in priority order: colour SKUs (type 1 only), then name-value pairs when
     * there are at least two (type 1 only), then the plain attribute list. An empty plain list
     * hides the flow and, except for type 8, gives the title two lines.
     */
    private void setAttrs() {
        mAttrsFl.setVisibility(VISIBLE);
        // Clears earlier items so rebinding does not stack them.
        mAttrsFl.removeAllViews();
        //颜色属性显示
        if (mType == TYPE_COMMON && !ListUtils.isEmptyCollection(mData.colorSkuForAppGoodsList)) {
            showColorList(mData.colorSkuForAppGoodsList);
        } else if (mType == TYPE_COMMON && !ListUtils.isEmptyCollection(mData.attributeNVList) && mData.attributeNVList.size() > 1) {
            showCustomAttrsView(mData.attributeNVList);
        } else {
            List<String> attributeList = mData.getAttributeList();
            if (ListUtils.isEmptyCollection(attributeList)) {
                mAttrsFl.setVisibility(GONE);
                if (mType != TYPE_GRID_CHESHI) {
                    mTitleTv.setLines(2);
                }
            } else {
                showCommonAttrsView(attributeList);
            }
        }
    }

    private void setIntroduce() {
        mIntroduceTv.setVisibility(VISIBLE);
        mIntroduceTv.setText(mData.getIntroduce());
    }

    private void setTitle(final GoodsTitleNewView.TitleType type) {
        // With no title and introduction mode, the introduction is copied into the goods' title
        // field and used as the title.
        if (TextUtils.isEmpty(mData.getTitle()) && mData.getPropertyShowType() == 1 && mTitleTv != null) {
            mData.setTitle(mData.getIntroduce());
        }
        String titleText = getTitleByType(mData, type);
        if (TextUtils.isEmpty(titleText)) {
            // Empty title text returns early and leaves mTitleTv with its previous text and line
            // count.
            return;
        }
        String url = GoodsTitlePromotionUtils.getBlackFridayIconUrl(mData);
        int labelType = mData.titleLabelType;
        // For self-run goods the label is remapped: titleLabelType 2 becomes 12, 1 becomes 11, and
        // anything else becomes 1111. Other goods keep titleLabelType as it is.
        if (mData.getSelf() == 1) {
            labelType = 1111;
            if (mData.titleLabelType == 2) {
                labelType = 12;
            } else if (mData.titleLabelType == 1) {
                labelType = 11;
            }
        }
        String placeHolder = "";
        if (labelType > 0) {
            // One placeholder character at index 0, which the badge span is drawn over.
            placeHolder = "●";
        }
        String oriHtml = placeHolder + titleText;
        final Spanned spanned = Html.fromHtml(oriHtml);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
        int bgResId;
        if (labelType > 0) {
            switch (labelType) {
                case 1:
                    bgResId = R.drawable.y1;
                    break;
                case 2:
                    bgResId = R.drawable.y0;
                    break;
                case 11:
                    bgResId = R.drawable.y3;
                    break;
                case 12:
                    bgResId = R.drawable.y2;
                    break;
                case 1111:
                    bgResId = R.drawable.y4;
                    break;
                default:
                    // A positive but unmapped label type removes the placeholder and shows no
                    // badge.
                    spannableStringBuilder.replace(0, placeHolder.length() - 0, "");
                    bgResId = 0;
                    break;
            }
            if (bgResId > 0) {
                BadgeSpan badgeSpan = new BadgeSpan(getContext(), bgResId, true);
                badgeSpan.setMargin(0);
                spannableStringBuilder.setSpan(badgeSpan, 0, placeHolder.length() - 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTitleTv.setText(spannableStringBuilder);
                // Sets the text now; if there is an icon URL, the loaded bitmap later replaces
                // this text.
                showBlackFridayIcon(url, titleText, bgResId);
            } else {
                mTitleTv.setText(spannableStringBuilder);
                showBlackFridayIcon(url, titleText, bgResId);
            }

        } else {
            mTitleTv.setText(spannableStringBuilder);
            // -1 tells the icon step not to add a badge.
            showBlackFridayIcon(url, titleText, -1);
        }
        // Types 1 and 3 choose one or two lines by comparing the plain text width with the view
        // width. For example, 420px of text in a 300px view gives 2 lines. Before the first layout
        // the width is 0, and the line count is left unchanged.
        if (mType == 1 || mType == 3) {
            if (mTitleTv.getWidth() > 0) {
                float titleWidth = mTitleTv.getPaint().measureText(spanned.toString());
                mTitleTv.setLines(titleWidth > mTitleTv.getWidth() ? 2 : 1);
            }
        } else {
            mTitleTv.setLines(1);
        }
    }

    /**
     * Loads the icon at url and, if the view still shows the same goods, rebuilds the title with
     * the icon in front. The text is rebuilt from the HTML title, not from the earlier spans.
     */
    private void showBlackFridayIcon(String url, final String title, final int bgResId) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final ListSingleGoods data = mData;
        ImageLoaderManager.loadBitmap(url,
                new ImageLoaderManager.BitmapLoadCallback() {
                    @Override
                    public void onBitmapLoaded(String imageUrl, Bitmap resource) {
                        if (resource == null || data != mData) {
                            return;
                        }
                        // Skips the update unless the context, or the base context of a
                        // ContextThemeWrapper, is an activity that ActivityStack reports as alive.
                        if (!ActivityStack.isActivityAlive(getContext())
                                && (!(getContext() instanceof android.view.ContextThemeWrapper)
                                || !ActivityStack.isActivityAlive(((ContextThemeWrapper) getContext()).getBaseContext()))) {
                            return;
                        }
                        try {
                            Bitmap bitmap = Bitmap.createBitmap(resource);
                            // With a badge the text is placeholder, space, placeholder, title: the
                            // icon covers index 0 and the badge covers index 2, with a space
                            // between them. Without a badge, only the icon placeholder is added.
                            Spanned spanned = bgResId > 0 ? Html.fromHtml("●" + " ●" + title) : Html.fromHtml("●" + title);
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
                            BadgeSpan iconSpan = new BadgeSpan(getContext(), bitmap, true);
                            iconSpan.setMargin(0);
                            spannableStringBuilder.setSpan(iconSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (bgResId > 0) {
                                BadgeSpan badgeSpan = new BadgeSpan(getContext(), bgResId, true);
                                badgeSpan.setMargin(0);
                                spannableStringBuilder.setSpan(badgeSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            mTitleTv.setText(spannableStringBuilder);
                        } catch (Throwable error) {
                            // Any error is reported and swallowed, so the title set earlier stays.
                            ErrorReporter.upload(error);
                        }
                    }

                    // A failed load keeps the title set by setTitle.
                    @Override
                    public void onFail(String url) {
                    }
                }
        );
    }

    private void showColorList(final List<ListSingleGoods.ColorSku> list) {
        if (ListUtils.isEmptyCollection(list)) {
            return;
        }
        // A null brandCountryShowType counts as nonzero, so only an explicit 0 leaves the title's
        // line count alone.
        Integer brandCountryShowType = mData.brandCountryShowType;
        if (brandCountryShowType == null || brandCountryShowType != 0) {
            mTitleTv.setLines(1);
        }
        mAttrsFl.setHorizontalSpacing(DensityUtils.scaleInt(6));
        // The cast requires mAttrsFl's parent in the inflated layout to be a RelativeLayout; -1 is
        // RelativeLayout.TRUE.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAttrsFl.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        mAttrsFl.setLayoutParams(layoutParams);
        mAttrsFl.setPadding(mAttrsFl.getPaddingLeft(), DensityUtils.scaleInt(6), mAttrsFl.getPaddingRight(), mAttrsFl.getPaddingBottom());
        TextView tv;
        for (ListSingleGoods.ColorSku colorSku : list) {
            tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.s3, null);
            tv.setText(colorSku.name);
            mAttrsFl.addView(tv);
        }

        //先显示在view上，计算好宽度再说
        mAttrsFl.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, when the flow knows how many items fit. If all fit, the
                // overflow row stays hidden. Otherwise the items from index count on go to
                // mColorsFl, followed by one trailing item added through addLastView. For example,
                // 7 colours with 4 fitting put 3 there plus the trailing item.
                int count = mAttrsFl.getCanShowChildCount();
                if (ListUtils.isEmptyCollection(list) || list.size() <= count) {
                    mColorsFl.setVisibility(GONE);
                    return;
                }
                mColorsFl.removeAllViews();
                mColorsFl.setVisibility(VISIBLE);
                mTitleTv.setLines(1);
                TextView tv;
                for (int i = count; i < list.size(); i++) {
                    tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.s3, null);
                    tv.setText(list.get(i).name);
                    mColorsFl.addView(tv);
                }

                tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.s3, null);
                tv.setText("更多");
                mColorsFl.addLastView(tv);
            }
        });
    }

    private void showCommonAttrsView(List<String> list) {
        if (ListUtils.isEmptyCollection(list)) {
            return;
        }
        mAttrsFl.setHorizontalSpacing(DensityUtils.scaleInt(5));
        mAttrsFl.setPadding(mAttrsFl.getPaddingLeft(), DensityUtils.scaleInt(3), mAttrsFl.getPaddingRight(), mAttrsFl.getPaddingBottom());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAttrsFl.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);

        mAttrsFl.setLayoutParams(layoutParams);
        TextView tv;
        for (int i = 0, len = list.size(); i < len; i++) {
            // The first item is only trimmed; each later one gets a bar prefix as a separator, so
            // ["A ", " B"] shows "A" and "| B".
            String item = i == 0 ? list.get(i).trim() : "| " + list.get(i).trim();
            tv = new TextView(getContext());
            // Items are plain TextViews built in code at 11dp on a single line.
            tv.setTextColor(ResourceUtils.getColor(getContext(), R.color.i6));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tv.setSingleLine();
            tv.setText(item);
            mAttrsFl.addView(tv);
        }
    }

    private void showCustomAttrsView(List<ListSingleGoods.PropertyNameValuePair> attributeNVList) {
        Integer brandCountryShowType = mData.brandCountryShowType;
        if (brandCountryShowType == null || brandCountryShowType != 0) {
            mTitleTv.setLines(1);
        }
        mAttrsFl.setPadding(mAttrsFl.getPaddingLeft(), DensityUtils.scaleInt(3), mAttrsFl.getPaddingRight(), mAttrsFl.getPaddingBottom());
        mAttrsFl.setHorizontalSpacing(DensityUtils.scaleInt(5));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAttrsFl.getLayoutParams();
        // Unlike the other attribute modes, this row is centred in its parent rather than aligned
        // to the top.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mAttrsFl.setLayoutParams(layoutParams);
        TextView sellValueTv;
        TextView sellPropertyNameTv;
        boolean isFirstLine = true;
        for (ListSingleGoods.PropertyNameValuePair pair : attributeNVList) {
            View layout = View.inflate(getContext(), R.layout.hz, null);
            sellValueTv = layout.findViewById(R.id.adx);
            sellPropertyNameTv = layout.findViewById(R.id.acg);
            sellValueTv.setText(pair.propertyValue);
            sellPropertyNameTv.setText(pair.propertyName);
            //避免tagflow 第一个是border
            if (isFirstLine) {
                layout.findViewById(R.id.abv).setVisibility(GONE);
                isFirstLine = false;
            } else {
                layout.findViewById(R.id.abv).setVisibility(VISIBLE);
            }

            mAttrsFl.addView(layout);
        }
        mAttrsFl.post(new Runnable() {
            @Override
            public void run() {
                // After layout, if the flow is not shown, the title is given two lines again.
                if (!mAttrsFl.isShown()) {
                    mTitleTv.setLines(2);
                }
            }
        });
    }

    private void showDescByProperty() {
        // Type 1 goods with colour SKUs go straight to setAttrs, whatever their propertyShowType.
        // Otherwise 0 shows nothing, 1 shows the introduction, 2 shows the attributes, and any
        // other value shows nothing.
        if (mType == TYPE_COMMON && !ListUtils.isEmptyCollection(mData.colorSkuForAppGoodsList)) {
            setAttrs();
        } else {
            int propertyShowType = mData.getPropertyShowType();
            switch (propertyShowType) {
                case 0:
                    break;
                case 1:
                    setIntroduce();
                    break;
                case 2:
                    setAttrs();
                    break;
            }
        }
    }

    public void setData(final ListSingleGoods data, GoodsTitleNewView.TitleType titleType) {
        // Null data is ignored, and the view keeps what it showed before.
        if (data == null) {
            return;
        }
        this.mData = data;
        setTitle(titleType);
        setDesc();
    }

    public enum TitleType {
        NORMAL, TITLE_WITH_NUM_LABEL, TITLE_WITH_SELF_AND_NUM_LABEL
    }
}

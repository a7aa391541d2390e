/*
 * Goods title block: a title line with optional badge and promotion icon, plus one description row
 * below it. The row is an introduce text, a flow of attributes, or colour chips with an overflow
 * row. The constructors inflate the children and read mType from a styled attribute. setData then
 * stores the model and runs setTitle before setDesc. Both branch on mType and on the model's
 * propertyShowType, and setDesc can override the line counts that setTitle chose. Several steps
 * write back into the model, and two asynchronous callbacks (an image load and posted layout
 * checks) later adjust the title after binding.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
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

import app.util2.ListUtils;
import app.image2.ImageLoaderManager;
import app.log2.ErrorReporter;
import res.ResourceUtils;
import span.BadgeSpan;
import app.util.ActivityStack;
import app.util.DensityUtils;

import java.util.List;

public class GoodsTitleView extends LinearLayout {

    /**
     * Taken from the styled attribute at index 2, default 1. Values 1, 2, 3 and 8 get specific
     * handling below; any other value falls to defaults.
     */
    private int mType;
    private TextView mTitleTv;
    private TextView mIntroduceTv;
    private FlowLayout mAttrsFl;
    private FlowOneLineEllipsisLayout mColorsFl;

    /**
     * Model from the last setData. The image callback compares against it to detect that the view
     * was rebound before the bitmap arrived.
     */
    private ListSingleGoods mData;

    public GoodsTitleView(Context context) {
        this(context, null);
    }

    public GoodsTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews must come first, because initAttrs configures mTitleTv, which is null until
        // the layout is inflated.
        initViews();
        initAttrs(attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GoodsTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
        initAttrs(attrs, defStyleAttr, defStyleRes);
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Only index 2 is read below; if that attribute is unset, mType is 1.
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, new int[]{R.attr.cv, R.attr.he, R.attr.aj9}, defStyleAttr, defStyleRes);
        mType = typedArray.getInt(2, 1);
        typedArray.recycle();

        switch (mType) {
            case 1:
                mTitleTv.setMaxLines(2);
                mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                break;
            case 3:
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

    private void initViews() {
        inflate(getContext(), R.layout.goods_title_view, this);
        setOrientation(VERTICAL);
        mTitleTv = (TextView) findViewById(R.id.goods_title_title_tv);
        mIntroduceTv = (TextView) findViewById(R.id.goods_title_introduce_tv);
        mAttrsFl = (FlowLayout) findViewById(R.id.goods_title_attrs_fl);
        mAttrsFl.setFirstTooLongNotShow(true);
        mAttrsFl.setIsHorizontalCenter(false);
        mColorsFl = (FlowOneLineEllipsisLayout) findViewById(R.id.goods_title_colors_fl);
        mColorsFl.setLandscapeSpacing(DensityUtils.scaleInt(6));
    }

    private void setTitle(TitleType titleType) {
        // With no title and propertyShowType 1, the introduce text is copied into the model's
        // title, so it persists for later binds of the same model.
        if (TextUtils.isEmpty(mData.getTitle()) && mData.getPropertyShowType() == 1) {
            if (mTitleTv != null) {
                mData.setTitle(mData.getIntroduce());
            }
        }

        if (!TextUtils.isEmpty(mData.getTitle()) && !TextUtils.isEmpty(getTitleByType(mData, titleType))) {
            String preStr = "";
            // -1 means no badge; showBlackFridayIcon treats only positive values as a drawable.
            int badgeRid = -1;
            if (mData.tasteNew) {
                badgeRid = R.drawable.goods_textview_badge;
                // One-character placeholder that the BadgeSpan below replaces with the badge
                // drawable at range [0,1).
                preStr = "●";
            }
            String title = getTitleByType(mData, titleType);
            // Parsed as HTML because getTitleByType may return font markup.
            Spanned result = Html.fromHtml(preStr + title);
            SpannableStringBuilder builder = new SpannableStringBuilder(result);
            if (mData.tasteNew) {
                BadgeSpan span = new BadgeSpan(getContext(), badgeRid, false);
                span.setAlign(DynamicDrawableSpan.ALIGN_BOTTOM);
                builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTitleTv.setText(builder);
            // The title is passed without the placeholder, because the icon callback rebuilds its
            // own prefix and replaces the text set just above.
            String blackFridayIconUrl = GoodsTitlePromotionUtils.getBlackFridayIconUrl(mData);
            showBlackFridayIcon(blackFridayIconUrl, title, badgeRid);
            // Width is only known after a layout pass. Example: a 300px-wide view and a 420px
            // measured title give 2 lines, and 250px gives 1. Before layout (width 0) the earlier
            // line setting stays.
            if (mType == 1 || mType == 3) {
                if (mTitleTv.getWidth() > 0) {
                    float textWidth = mTitleTv.getPaint().measureText(result.toString());
                    int lines = textWidth > mTitleTv.getWidth() ? 2 : 1;
                    mTitleTv.setLines(lines);
                }
            } else {
                mTitleTv.setLines(1);
            }
        } else {
            // Clears text left from a previous bind when either title form is empty.
            mTitleTv.setText("");
        }
    }

    /**
     * Returns HTML source, not plain text. Example: number label "x2" and title "Tee" give " <font
     * color=\"#333333\">x2</font> Tee". A null model gives null.
     */
    public static String getTitleByType(ListSingleGoods data, TitleType type) {
        if (data == null) {
            return null;
        }
        switch (type) {
            case NORMAL:
                return data.getTitle();
            case TITLE_WITH_NUM_LABEL:
                String goodsNumLabel = data.getGoodsNumLabel();
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(goodsNumLabel)) {
                    builder.append(" <font color=\"#333333\">");
                    builder.append(goodsNumLabel);
                    builder.append("</font> ");
                    builder.append(data.getTitle());
                } else {
                    builder.append(" ");
                    builder.append(data.getTitle());
                }
                return builder.toString();
            case TITLE_WITH_SELF_AND_NUM_LABEL:
                String goodsLabel = data.getGoodsNumLabel();
                StringBuilder selfBuilder = new StringBuilder();
                // The "[自营]" prefix is added only when getSelf() is exactly 1, before the optional
                // number label.
                if (data.getSelf() == 1) {
                    selfBuilder.append("<font color=\"#ff8587\">[自营]</font>");
                }
                if (!TextUtils.isEmpty(goodsLabel)) {
                    selfBuilder.append(" <font color=\"#ff8587\">");
                    selfBuilder.append(goodsLabel);
                    selfBuilder.append("</font> ");
                    selfBuilder.append(data.getTitle());
                } else {
                    selfBuilder.append(" ");
                    selfBuilder.append(data.getTitle());
                }
                return selfBuilder.toString();
            default:
                return data.getTitle();
        }
    }

    private void showBlackFridayIcon(String newIcon, final String titleStr, final int rid) {
        if (!TextUtils.isEmpty(newIcon)) {
            // Captured so the callback can tell whether setData has since bound another model to
            // this view. In that case the bitmap is discarded.
            final ListSingleGoods boundData = mData;
            ImageLoaderManager.loadBitmap(newIcon, new ImageLoaderManager.BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    if (bitmap != null && boundData == mData && ActivityStack.isActivityAlive(getContext())) {
                        try {
                            Bitmap bmp = Bitmap.createBitmap(bitmap);
                            // With a badge the text becomes "● ●title": index 0 holds the loaded
                            // icon, index 1 stays a space, and index 2 holds the badge drawable.
                            // Without a badge only index 0 is replaced.
                            Spanned result = rid > 0 ? Html.fromHtml("●" + " " + "●" + titleStr) : Html.fromHtml("●" + titleStr);
                            SpannableStringBuilder builder = new SpannableStringBuilder(result);
                            BadgeSpan span = new BadgeSpan(getContext(), bmp, true);
                            span.setAlign(DynamicDrawableSpan.ALIGN_BOTTOM);
                            builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (rid > 0) {
                                BadgeSpan span2 = new BadgeSpan(getContext(), rid, true);
                                span2.setAlign(DynamicDrawableSpan.ALIGN_BOTTOM);
                                builder.setSpan(span2, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            mTitleTv.setText(builder);
                        } catch (Throwable tr) {
                            // On any error it reports and keeps the text set by setTitle; onFail
                            // below does the same by doing nothing.
                            ErrorReporter.upload(tr);
                        }
                    }
                }

                @Override
                public void onFail(String url) {
                }
            });
        }
    }

    private void setDesc() {
        // All three rows are hidden first, so a rebound view never keeps the previous model's row;
        // each branch re-shows only what it fills.
        mIntroduceTv.setVisibility(GONE);
        mAttrsFl.setVisibility(GONE);
        mColorsFl.setVisibility(GONE);
        // Type 3 and any unlisted type end with no description row.
        switch (mType) {
            case 1:
                mTitleTv.setMaxLines(2);
                showDescByProperty();
                break;
            case 2:
                // Type 2 shows attributes only for propertyShowType 2. Otherwise the title takes
                // two lines to use the freed space.
                if (mData.getPropertyShowType() == 2) {
                    setAttrs();
                } else {
                    mAttrsFl.setVisibility(GONE);
                    mTitleTv.setLines(2);
                }
                break;
            case 8:
                setDescInEight();
                showDescByProperty();
                break;
        }
    }

    /**
     * For type 8 an empty choice is switched to the other kind and written back into the model.
     * Only one switch happens, so if both are empty nothing shows. Example: type 1 with no
     * introduce becomes 2, then setAttrs finds no attributes and hides the row.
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
                if (ListUtils.isEmptyCollection(mData.getAttributeList())) {
                    mData.setPropertyShowType(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 1 shows the introduce text and 2 the attribute row; any other value leaves the row hidden.
     */
    private void showDescByProperty() {
        int propertyShowType = mData.getPropertyShowType();
        switch (propertyShowType) {
            case 2:
                setAttrs();
                break;
            case 1:
                setIntroduce();
                break;
            default:
                break;
        }
    }

    private void setIntroduce() {
        mIntroduceTv.setVisibility(VISIBLE);
        mIntroduceTv.setText(mData.getIntroduce());
    }

    /**
     * Precedence: for type 1, colour SKUs win, then name-value pairs but only when there are at
     * least two. Every other case uses the plain attribute strings.
     */
    private void setAttrs() {
        mAttrsFl.setVisibility(VISIBLE);
        // Cleared before adding, because the same flow layout is refilled on each bind.
        mAttrsFl.removeAllViews();
        if (mType == 1 && !ListUtils.isEmptyCollection(mData.colorSkuForAppGoodsList)) {
            List<ListSingleGoods.ColorSku> colorSkuForAppGoodsList = mData.colorSkuForAppGoodsList;
            showColorList(colorSkuForAppGoodsList);
        } else if (mType == 1 && !ListUtils.isEmptyCollection(mData.attributeNVList) && mData.attributeNVList.size() > 1) {
            List<ListSingleGoods.PropertyNameValuePair> propertyNameValuePairList = mData.attributeNVList;
            showCustomAttrsView(propertyNameValuePairList);
        } else {
            List<String> attributeList = mData.getAttributeList();
            // An empty list hides the row, and outside type 8 the title gets two lines instead.
            if (ListUtils.isEmptyCollection(attributeList)) {
                mAttrsFl.setVisibility(GONE);
                if (mType != 8) {
                    mTitleTv.setLines(2);
                }
            } else {
                showCommonAttrsView(attributeList);
            }
        }
    }

    /**
     * The title is cut to one line to leave room. Each pair inflates its own item, with the right
     * view hidden on the first pair and shown on all others.
     */
    private void showCustomAttrsView(List<ListSingleGoods.PropertyNameValuePair> pairs) {
        boolean isFirst = true;
        mTitleTv.setLines(1);
        for (ListSingleGoods.PropertyNameValuePair item : pairs) {
            View view = View.inflate(getContext(), R.layout.view_home_made_attr, null);
            TextView valueTv = (TextView) view.findViewById(R.id.view_home_made_attr_value_tv);
            TextView nameTv = (TextView) view.findViewById(R.id.view_home_made_attr_name_tv);
            valueTv.setText(item.propertyValue);
            nameTv.setText(item.propertyName);
            if (isFirst) {
                isFirst = false;
                view.findViewById(R.id.view_home_made_attr_right_view).setVisibility(GONE);
            } else {
                view.findViewById(R.id.view_home_made_attr_right_view).setVisibility(VISIBLE);
            }
            mAttrsFl.addView(view);
        }
        // Posted so it runs after the flow layout is laid out. If the row is not shown by then,
        // the title gets its second line back.
        mAttrsFl.post(new Runnable() {
            @Override
            public void run() {
                if (!mAttrsFl.isShown()) {
                    mTitleTv.setLines(2);
                }
            }
        });
    }

    /**
     * Every item after the first is prefixed with "| ". Example: ["Cotton ", "M"] produces
     * "Cotton" and "| M", each a single 11dip line.
     */
    private void showCommonAttrsView(List<String> attributeList) {
        if (ListUtils.isEmptyCollection(attributeList)) {
            return;
        }
        int attributeSize = attributeList.size();
        for (int index = 0; index < attributeSize; index++) {
            String attrStr;
            if (index == 0) {
                attrStr = attributeList.get(index).trim();
            } else {
                attrStr = "| " + attributeList.get(index).trim();
            }
            TextView textView = new TextView(getContext());
            textView.setTextColor(ResourceUtils.getColor(getContext(), R.color.i6));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            textView.setSingleLine();
            textView.setText(attrStr);
            mAttrsFl.addView(textView);
        }
    }

    private void showColorList(final List<ListSingleGoods.ColorSku> colorSkuForAppGoodsList) {
        if (ListUtils.isEmptyCollection(colorSkuForAppGoodsList)) {
            return;
        }
        mTitleTv.setLines(1);
        mAttrsFl.setHorizontalSpacing(DensityUtils.scaleInt(6));
        // The cast requires the flow layout to sit in a RelativeLayout. Otherwise a
        // ClassCastException is thrown.
        RelativeLayout.LayoutParams colorParams = (RelativeLayout.LayoutParams) mAttrsFl.getLayoutParams();
        colorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mAttrsFl.setLayoutParams(colorParams);
        mAttrsFl.setPadding(mAttrsFl.getPaddingLeft(), DensityUtils.scaleInt(6), mAttrsFl.getPaddingRight(), mAttrsFl.getPaddingBottom());
        for (ListSingleGoods.ColorSku item : colorSkuForAppGoodsList) {
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.list_goods_attr_item, null);
            tv.setText(item.name);
            mAttrsFl.addView(tv);
        }
        // Runs after layout, when the flow layout knows how many chips fit. Example: 5 colours
        // with 3 fitting put colours 3 and 4 into mColorsFl, followed by a trailing "更多" item. If
        // all fit, mColorsFl is hidden.
        mAttrsFl.post(new Runnable() {
            @Override
            public void run() {
                int canShowChildCount = mAttrsFl.getCanShowChildCount();
                if (!ListUtils.isEmptyCollection(colorSkuForAppGoodsList) && colorSkuForAppGoodsList.size() > canShowChildCount) {
                    mColorsFl.removeAllViews();
                    mColorsFl.setVisibility(VISIBLE);
                    mTitleTv.setLines(1);
                    for (int i = canShowChildCount; i < colorSkuForAppGoodsList.size(); i++) {
                        ListSingleGoods.ColorSku item = colorSkuForAppGoodsList.get(i);
                        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.list_goods_attr_item, null);
                        tv.setText(item.name);
                        mColorsFl.addView(tv);
                    }
                    TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.list_goods_attr_item, null);
                    tv.setText("更多");
                    mColorsFl.addLastView(tv);
                } else {
                    mColorsFl.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * A null model is ignored and the previous binding stays. The title is set before the
     * description, because setDesc may change the title's line count.
     */
    public void setData(ListSingleGoods data, TitleType titleType) {
        if (data == null) {
            return;
        }
        mData = data;
        setTitle(titleType);
        setDesc();
    }

    public enum TitleType {
        NORMAL,
        TITLE_WITH_NUM_LABEL,
        TITLE_WITH_SELF_AND_NUM_LABEL,
    }
}

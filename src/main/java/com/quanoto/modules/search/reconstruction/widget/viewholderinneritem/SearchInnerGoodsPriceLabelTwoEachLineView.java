/*
 * Composes a goods price, a benefit-label row and a review-summary line for any ListSingleGoods.
 * Benefit point objects are drawn by a DX benefit label view instead of the flow layout. setData
 * uses the double-price view whenever a SearchListSingleGoods or CommonSearchModuleSingleGoodsInfo
 * has a show-price object, and the single price view otherwise, then calls setBottom. setBottom
 * fills the label row from one source, switches which of the two label views is visible, and then
 * refreshes the comment line. The width sum and the label limit apply only to the flow layout; the
 * DX view receives the parent width and is rendered by its own renderBenefitLabel call.
 */
package com.quanoto.modules.search.reconstruction.widget.viewholderinneritem;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brick.goods.goodsview.GoodsPriceNewView;
import com.quanoto.modules.brick.goods.goodsview.AddCartListener;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.search.model.list.SearchListSingleGoods;
import com.quanoto.modules.search.reconstruction.brand.model.CommonSearchModuleSingleGoodsInfo;
import com.quanoto.search_extention.dx.widget.model.DxBenefitPointInfo;
import com.quanoto.search_extention.dx.widget.view.DxGoodsBenefitLabelView;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import app.ui.tag.DefaultTagViewFactory;
import app.ui.tag.OrangeTagViewFactory;
import app.ui.tag.SizedTagViewFactory;
import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util2.ListUtils;

import tag.TagViewFactory;

import app.util.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchInnerGoodsPriceLabelTwoEachLineView extends LinearLayout {
    private TextView mCommentInfoTv;
    private FlowLayout mLabelFl;
    private GoodsPriceNewView mPricePv;
    private SearchInnerDoublePriceTwoEachLineView searchInnerDoublePriceTwoEachLineView;
    /**
     * Factory for plain benefit tags. It is created as a DefaultTagViewFactory the first time a
     * tag is needed if none was set, and then kept.
     */
    private TagViewFactory mGoodsPriceLabelChildCreator;
    /**
     * Only read when showCommentInfo runs inside setData, so setEvaluateGone must be called before
     * setData.
     */
    private boolean mNeedShowEvaluate = true;
    private ListSingleGoods mData;
    /**
     * Visible only when benefit point objects are the source; the flow layout is hidden in that
     * case.
     */
    private DxGoodsBenefitLabelView dxGoodsBenefitLabelView;
    /**
     * mWidth is the pixel budget from setData. mType comes from the third styled attribute
     * (default 1) and is passed unchanged to the price view.
     */
    private int mWidth, mType;
    private boolean showCommentNumber = true;
    /**
     * Limit on flow-layout children, counting the interest-free label. Integer.MAX_VALUE means no
     * limit.
     */
    private int maxBenefitPointsSize = Integer.MAX_VALUE;

    public SearchInnerGoodsPriceLabelTwoEachLineView(Context context) {
        this(context, null);
    }

    public SearchInnerGoodsPriceLabelTwoEachLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchInnerGoodsPriceLabelTwoEachLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated before the attributes are read; the attributes only fill fields
        // used later by setData.
        initViews();
        initAttrs(attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchInnerGoodsPriceLabelTwoEachLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
        initAttrs(attrs, defStyleAttr, defStyleRes);
    }

    private void initViews() {
        inflate(getContext(), R.layout.a74, this);
        setOrientation(VERTICAL);
        mPricePv = findViewById(R.id.b0f);
        dxGoodsBenefitLabelView = findViewById(R.id.bqo);
        // Sets the DX view's height to the DX conversion of 15 only when that is larger than 15dp
        // in pixels; otherwise the inflated height is kept.
        if (DensityUtils.dpToPx(15f) < DXScreenTool.ap2px(AppContextHolder.context, 15f)) {
            dxGoodsBenefitLabelView.getLayoutParams().height = DXScreenTool.ap2px(AppContextHolder.context, 15f);
        }
        mLabelFl = findViewById(R.id.b0d);
        mLabelFl.setIsHorizontalCenter(false);
        mCommentInfoTv = findViewById(R.id.b0e);
        searchInnerDoublePriceTwoEachLineView = findViewById(R.id.b0c);
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Each index in the TypedArray follows this array's order: 0 is the label limit, 1 is the
        // comment flag and 2 is the price type. The TypedArray is recycled at once because
        // instances are pooled.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, new int[]{R.attr.cv, R.attr.he, R.attr.aj9}, defStyleAttr, defStyleRes);
        mType = typedArray.getInt(2, 1);
        showCommentNumber = typedArray.getBoolean(1, true);
        maxBenefitPointsSize = typedArray.getInt(0, Integer.MAX_VALUE);
        typedArray.recycle();
    }

    public void setGoodsPriceLabelChildCreator(TagViewFactory creator) {
        mGoodsPriceLabelChildCreator = creator;
    }

    private TextView createInterestFreeLabel(String interestFreeStr) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(ColorDrawables.getColorRes(R.color.tv));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        textView.setBackgroundResource(R.drawable.aqc);
        textView.setPadding(DensityUtils.dpToPx(5f), 0, DensityUtils.dpToPx(5f), 0);
        textView.setText(interestFreeStr);
        return textView;
    }

    /**
     * styleCode 0 picks the orange factory and 1 the sized factory; any other code returns null,
     * which the caller skips. model must not be null.
     */
    public static TextView createLabelWithStyleTextView(Context context, ListSingleGoods.LabelListWithStyleModel model) {
        if (model.styleCode == 0) {
            return new OrangeTagViewFactory(context).createView(model.content, false, false);
        } else if (model.styleCode == 1) {
            return new SizedTagViewFactory(context).createView(model.content, false, false);
        }
        return null;
    }

    /**
     * Uses one source in priority order: styled labels, then benefit point objects, then plain
     * strings. In the flow-layout branches, widthSum grows by each added label's width plus 3dp. A
     * label is added only when mWidth is strictly greater than widthSum plus its width. Example:
     * mWidth 200, widthSum 120 and an 80px label give 200 > 200, which is false, so it is skipped.
     */
    private void setBottom() {
        mLabelFl.removeAllViews();
        // A zero limit returns before either label view's visibility is set and only refreshes the
        // comment line.
        if (maxBenefitPointsSize == 0) {
            showCommentInfo();
            return;
        }
        int widthSum = 0;
        final int space = DensityUtils.dpToPx(3f);
        //免息标签肯定是在第一个
        if (TextUtils.isEmpty(mData.interestFreeStr)) {
            // The fallback is stored back into the goods object, so the model keeps this value
            // after the call.
            mData.interestFreeStr = mData.freeInterestLabel;
        }
        if (!TextUtils.isEmpty(mData.interestFreeStr)) {
            TextView interestFreeTextView = createInterestFreeLabel(mData.interestFreeStr);
            // measure(0, 0) uses an UNSPECIFIED spec, so the label reports its natural width.
            interestFreeTextView.measure(0, 0);
            widthSum += (interestFreeTextView.getMeasuredWidth() + space);
            mLabelFl.addView(interestFreeTextView);
        }
        if (!ListUtils.isEmptyCollection(mData.labelListWithStyle)) {
            // Each branch sets both views' visibility. When all three sources are empty, only the
            // flow layout is shown.
            dxGoodsBenefitLabelView.setVisibility(GONE);
            mLabelFl.setVisibility(VISIBLE);
            for (ListSingleGoods.LabelListWithStyleModel curLabelWithStyleModel : mData.labelListWithStyle) {
                // Checked first too, since the interest-free label may already fill the limit.
                if (mLabelFl.getChildCount() >= maxBenefitPointsSize) {
                    break;
                }
                if (curLabelWithStyleModel != null && curLabelWithStyleModel.isValidy()) {
                    TextView curTextView = createLabelWithStyleTextView(getContext(), curLabelWithStyleModel);
                    if (curTextView != null) {
                        curTextView.measure(0, 0);
                        int curTextViewWidth = curTextView.getMeasuredWidth();
                        if (mWidth > widthSum + curTextViewWidth) {
                            mLabelFl.addView(curTextView);
                            widthSum += (curTextViewWidth + space);
                        }
                        if (mLabelFl.getChildCount() >= maxBenefitPointsSize) {
                            break;
                        }
                    }
                }
            }
        } else if (!ListUtils.isEmptyCollection(mData.benefitPointVos)) {
            // The interest-free label added above sits in the now hidden flow layout, so it is not
            // shown in this branch. widthSum and the limit are not used here.
            dxGoodsBenefitLabelView.setVisibility(VISIBLE);
            mLabelFl.setVisibility(GONE);

            // Round-trips through JSON to copy the benefit objects into DX model objects by
            // matching field names.
            List<DxBenefitPointInfo> infoList = JSON.parseArray(JSON.toJSONString(mData.benefitPointVos),
                    DxBenefitPointInfo.class);

            // The list and the width are handed over before renderBenefitLabel is called.
            dxGoodsBenefitLabelView.setSearchDxBenefitPointInfoList(infoList);
            dxGoodsBenefitLabelView.setParentWith(mWidth);
            dxGoodsBenefitLabelView.renderBenefitLabel();
        } else if (!ListUtils.isEmptyCollection(mData.getBenefitPointList())) {
            dxGoodsBenefitLabelView.setVisibility(GONE);
            mLabelFl.setVisibility(VISIBLE);
            for (String benefitPoint : mData.getBenefitPointList()) {
                if (mLabelFl.getChildCount() >= maxBenefitPointsSize) {
                    break;
                }
                // Blank strings are skipped and do not count toward the limit.
                if (StringHelper.isEmptyChars(benefitPoint)) {
                    continue;
                }
                TextView tv = createBenefitTextView(benefitPoint, false, false);
                tv.measure(0, 0);
                int tvWidth = tv.getMeasuredWidth();
                if (mWidth > widthSum + tvWidth) {
                    mLabelFl.addView(tv);
                    widthSum += (tvWidth + space);
                }
                if (mLabelFl.getChildCount() >= maxBenefitPointsSize) {
                    break;
                }
            }
        } else {
            // No source has items, so the flow layout shows only the interest-free label, if there
            // is one.
            dxGoodsBenefitLabelView.setVisibility(GONE);
            mLabelFl.setVisibility(VISIBLE);
        }
        // Runs after every branch, so the comment line is refreshed on each setData call with
        // non-null data.
        showCommentInfo();

    }

    private TextView createBenefitTextView(String text, boolean isCoupon, boolean isAllowance) {
        if (mGoodsPriceLabelChildCreator == null) {
            mGoodsPriceLabelChildCreator = new DefaultTagViewFactory(getContext());
        }
        return mGoodsPriceLabelChildCreator.createView(text, isCoupon, isAllowance);
    }

    /**
     * Returns null unless a flag is set. Otherwise it returns a horizontal pair: a type tag
     * reading 券 for a coupon and 津贴 otherwise, followed by a tag with the given text.
     */
    private LinearLayout createCouponOrAllowanceLabel(String text, boolean isCouponLabel, boolean isAllowance) {
        if (!isCouponLabel && !isAllowance) {
            return null;
        }
        List<TextView> textViewList = new ArrayList<>(2);

        TextView typeDTextView = new TextView(getContext());
        typeDTextView.setTextColor(ColorDrawables.getColorRes(R.color.nf));
        typeDTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        typeDTextView.setBackgroundResource(R.drawable.at8);
        typeDTextView.setPadding(DensityUtils.dpToPx(4f), 0, DensityUtils.dpToPx(3f), 0);
        typeDTextView.setText(isCouponLabel ? "券" : "津贴");
        typeDTextView.setGravity(Gravity.CENTER);
        TextView labelTextView = new TextView(getContext());
        labelTextView.setTextColor(ColorDrawables.getColorRes(R.color.nf));
        labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        labelTextView.setBackgroundResource(R.drawable.at9);
        labelTextView.setPadding(DensityUtils.dpToPx(3f), 0, DensityUtils.dpToPx(3f), 0);
        labelTextView.setText(text);

        LinearLayout outLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        outLayout.setLayoutParams(params);
        outLayout.setOrientation(HORIZONTAL);
        outLayout.addView(typeDTextView);
        outLayout.addView(labelTextView);
        return outLayout;
    }

    /**
     * Only types 4, 5 and 17 get the alternate background and a fixed text color.
     */
    private void changeDTypeBenefitStyle(TextView rootView, int type) {
        int yellowType1 = 4;
        int yellowType2 = 5;
        int allowanceType = 17;
        if (type == yellowType1 || type == yellowType2 || type == allowanceType) {
            rootView.setBackground(getResources().getDrawable(R.drawable.ay_));
            rootView.setTextColor(Color.parseColor("#FF7292C6"));
        }
    }

    /**
     * Needs mData to be non-null. Zero comments picks one string resource. Comments with a grade
     * whose sign is zero pick another. Otherwise the text joins the formatted count with the grade
     * times 100 as a percentage; a grade of 0.8 passes 80.0 to the formatter.
     */
    private void showCommentInfo() {
        if (!mNeedShowEvaluate) {
            mCommentInfoTv.setVisibility(GONE);
            return;
        }
        if (!showCommentNumber) {
            mCommentInfoTv.setVisibility(INVISIBLE);
        } else {
            String content;
            if (mData.getCommentCount() == 0) {
                content = getResources().getString(R.string.b_i);
            } else {
                if (Float.compare(Math.signum(mData.getProductgrade()), 0f) == 0) {
                    content = getResources().getString(R.string.b_k);
                } else {
                    content = StringHelper.formatNumberWithUnit(mData.getCommentCount())
                            + "条评价  " + StringHelper.formatFloatTrimmed(mData.getProductgrade() * 100) + "%觉得好";
                }
            }
            mCommentInfoTv.setText(content);
            mCommentInfoTv.setVisibility(VISIBLE);
        }
    }

    /**
     * Only sets the flag; the comment line changes at the next setData.
     */
    public void setEvaluateGone() {
        mNeedShowEvaluate = false;
    }

    public void setAddCartListener(AddCartListener listener) {
    }

    /**
     * A null data is stored and the method returns without touching any view. Both known subtypes
     * use the double-price view whenever getShowPriceVO is non-null, with no extra flag.
     */
    public void setData(ListSingleGoods data, int width) {
        mData = data;
        mWidth = width;
        if (data == null) {
            return;
        }
        if(data instanceof SearchListSingleGoods){
            SearchListSingleGoods curData = (SearchListSingleGoods) data;
            if (curData.getShowPriceVO() != null) {
                mPricePv.setVisibility(GONE);
                searchInnerDoublePriceTwoEachLineView.setPriceData(curData.getShowPriceVO());
                searchInnerDoublePriceTwoEachLineView.setVisibility(VISIBLE);
            } else {
                searchInnerDoublePriceTwoEachLineView.setVisibility(GONE);
                mPricePv.setVisibility(VISIBLE);
                mPricePv.setPrice(mData, mType, width);
            }
            setBottom();
        }else if(data instanceof CommonSearchModuleSingleGoodsInfo){
            CommonSearchModuleSingleGoodsInfo curData = (CommonSearchModuleSingleGoodsInfo) data;
            if (curData.getShowPriceVO() != null) {
                mPricePv.setVisibility(GONE);
                searchInnerDoublePriceTwoEachLineView.setPriceData(curData.getShowPriceVO());
                searchInnerDoublePriceTwoEachLineView.setVisibility(VISIBLE);
            } else {
                searchInnerDoublePriceTwoEachLineView.setVisibility(GONE);
                mPricePv.setVisibility(VISIBLE);
                mPricePv.setPrice(mData, mType, width);
            }
            setBottom();
        }else{
            // Any other ListSingleGoods has no show-price object to read, so it always uses the
            // single price view.
            searchInnerDoublePriceTwoEachLineView.setVisibility(GONE);
            mPricePv.setVisibility(VISIBLE);
            mPricePv.setPrice(mData, mType, width);
            setBottom();
        }
    }

}

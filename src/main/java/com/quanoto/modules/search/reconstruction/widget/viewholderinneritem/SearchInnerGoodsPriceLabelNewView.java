/*
 * Shows a search result's price above a row of benefit labels and a review-summary line. setData
 * stores the goods and the pixel width, then picks the double-price view or the single price view.
 * It then calls setBottom, which rebuilds the label row from one source and ends in
 * showCommentInfo. Each label is measured before it is added, so only labels that fit the width
 * are placed, and the row holds at most maxBenefitPointsSize children. The factory, evaluate flag
 * and styled attributes are only read inside setData, so they must be set before it is called.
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

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brick.goods.goodsview.GoodsPriceNewView;
import com.quanoto.modules.brick.goods.goodsview.AddCartListener;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.search.model.list.SearchListSingleGoods;

import app.ui.tag.DefaultTagViewFactory;
import app.ui.tag.OrangeTagViewFactory;
import app.ui.tag.SizedTagViewFactory;
import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util2.ListUtils;

import tag.TagViewFactory;

import java.util.ArrayList;
import java.util.List;

public class SearchInnerGoodsPriceLabelNewView extends LinearLayout {
    private TextView mCommentInfoTv;
    private FlowLayout mLabelFl;
    private GoodsPriceNewView mPricePv;
    private SearchInnerDoublePriceLabelView searchInnerDoublePriceLabelView;
    /**
     * Factory for plain benefit tags. If it is still null when the first tag is needed,
     * createBenefitTextView fills it with a DefaultTagViewFactory and keeps that factory.
     */
    private TagViewFactory mGoodsPriceLabelChildCreator;
    /**
     * Cleared only by setEvaluateGone. It is read when showCommentInfo runs inside setData, so it
     * must be cleared before setData to hide the line for that data.
     */
    private boolean mNeedShowEvaluate = true;
    private ListSingleGoods mData;
    /**
     * mWidth is the pixel budget for the label row, given to setData. mType comes from the third
     * styled attribute (default 1) and is passed unchanged to the price view.
     */
    private int mWidth, mType;
    /**
     * When false, the comment line is set INVISIBLE, so its space stays reserved; setEvaluateGone
     * sets it GONE instead.
     */
    private boolean showCommentNumber = true;
    /**
     * Limit on the children of the label row, counting the interest-free label. Integer.MAX_VALUE
     * means no limit.
     */
    private int maxBenefitPointsSize = Integer.MAX_VALUE;

    public SearchInnerGoodsPriceLabelNewView(Context context) {
        this(context, null);
    }

    public SearchInnerGoodsPriceLabelNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchInnerGoodsPriceLabelNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before the fields are looked up. The attributes only fill
        // fields, and those fields are not read until setData.
        initViews();
        initAttrs(attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchInnerGoodsPriceLabelNewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
        initAttrs(attrs, defStyleAttr, defStyleRes);
    }

    private void initViews() {
        inflate(getContext(), R.layout.a72, this);
        setOrientation(VERTICAL);
        mPricePv = findViewById(R.id.b0f);
        mLabelFl = findViewById(R.id.b0d);
        mLabelFl.setIsHorizontalCenter(false);
        mCommentInfoTv = findViewById(R.id.b0e);
        searchInnerDoublePriceLabelView = findViewById(R.id.b0b);
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Each index in the TypedArray follows the order of this int array: 0 is the label limit,
        // 1 is the comment flag and 2 is the price type. The TypedArray is recycled right after
        // reading because instances are pooled.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, new int[]{R.attr.cv, R.attr.he, R.attr.aj9}, defStyleAttr, defStyleRes);
        mType = typedArray.getInt(2, 1);
        showCommentNumber = typedArray.getBoolean(1, true);
        maxBenefitPointsSize = typedArray.getInt(0, Integer.MAX_VALUE);
        typedArray.recycle();
    }

    public void setGoodsPriceLabelChildCreator(TagViewFactory creator) {
        mGoodsPriceLabelChildCreator = creator;
    }

    /**
     * Builds the interest-free tag with fixed 10dp text and 5dp side padding. setBottom adds it
     * without checking the width.
     */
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
     * Picks a tag factory by styleCode: 0 uses the orange factory and 1 the sized factory. Any
     * other code returns null, and the caller skips it. model must not be null.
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
     * Clears the flow layout and refills it from exactly one source, in this order: styled labels,
     * then benefit point objects, then plain benefit strings. widthSum is the width used so far;
     * each added label adds its width plus a 3dp gap. A label is added only if mWidth is strictly
     * greater than widthSum plus its width. Example: mWidth 300, widthSum 206 and a 94px label
     * give 300 > 300, which is false, so it is skipped; a narrower label later in the list can
     * still fit.
     */
    private void setBottom() {
        mLabelFl.removeAllViews();
        // A zero limit leaves the flow layout empty and only refreshes the comment line.
        if (maxBenefitPointsSize == 0) {
            showCommentInfo();
            return;
        }
        int widthSum = 0;
        final int space = DensityUtils.dpToPx(3f);
        //免息标签肯定是在第一个
        if (TextUtils.isEmpty(mData.interestFreeStr)) {
            mData.interestFreeStr = mData.freeInterestLabel;
        }
        if (!TextUtils.isEmpty(mData.interestFreeStr)) {
            TextView interestFreeTextView = createInterestFreeLabel(mData.interestFreeStr);
            // measure(0, 0) passes an UNSPECIFIED spec, so the view reports its natural width for
            // the budget.
            interestFreeTextView.measure(0, 0);
            widthSum += (interestFreeTextView.getMeasuredWidth() + space);
            mLabelFl.addView(interestFreeTextView);
        }
        // The interest-free label counts toward the limit. With a limit of 1 and that label
        // present, no other label is added.
        if (mLabelFl.getChildCount() >= maxBenefitPointsSize) {
            showCommentInfo();
            return;
        }
        if (!ListUtils.isEmptyCollection(mData.labelListWithStyle)) {
            for (ListSingleGoods.LabelListWithStyleModel curLabelWithStyleModel : mData.labelListWithStyle) {
                if (curLabelWithStyleModel != null && curLabelWithStyleModel.isValidy()) {
                    TextView curTextView = createLabelWithStyleTextView(getContext(), curLabelWithStyleModel);
                    if (curTextView != null) {
                        curTextView.measure(0, 0);
                        int curTextViewWidth = curTextView.getMeasuredWidth();
                        if (mWidth > widthSum + curTextViewWidth) {
                            mLabelFl.addView(curTextView);
                            widthSum += (curTextViewWidth + space);
                        }
                        // Checked after each label is processed, so the loop stops as soon as the
                        // limit is reached. Labels that did not fit are not counted.
                        if (mLabelFl.getChildCount() >= maxBenefitPointsSize) {
                            break;
                        }
                    }
                }
            }
        } else if (!ListUtils.isEmptyCollection(mData.benefitPointVos)) {
            // type 14 is a coupon, type 18 an allowance
            for (ListSingleGoods.BenefitPointVo curBenefitPoint : mData.benefitPointVos) {
                // An entry is kept if it is non-null and either its text is non-empty or its type
                // is 18. A type 18 entry with empty text still gets a label, with default text set
                // below.
                boolean hasNeedDisplayStr = curBenefitPoint != null
                    && !(StringHelper.isEmptyChars(curBenefitPoint.benefitPointStr) && curBenefitPoint.type != 18);
                if (hasNeedDisplayStr) {
                    // Type 14 entries reaching here always have text, because the check above
                    // drops type 14 with empty text.
                    if (curBenefitPoint.type == 14
                        || (curBenefitPoint.type == 18 && !TextUtils.isEmpty(curBenefitPoint.benefitPointStr))) {
                        LinearLayout couponLabelLayout = createCouponOrAllowanceLabel(curBenefitPoint.benefitPointStr,
                            curBenefitPoint.type == 14,
                            curBenefitPoint.type == 18);
                        if (couponLabelLayout == null) {
                            continue;
                        }
                        couponLabelLayout.measure(0, 0);
                        int couponTextViewWidth = couponLabelLayout.getMeasuredWidth();
                        if (mWidth > widthSum + couponTextViewWidth) {
                            mLabelFl.addView(couponLabelLayout);
                            widthSum += (couponTextViewWidth + space);
                        } else {
                            // If the full two-part coupon label does not fit, a short coupon tag
                            // from the factory is tried instead. An allowance that does not fit is
                            // dropped.
                            if (curBenefitPoint.type == 14) {
                                TextView couponLabelTextView = createBenefitTextView("券", false, false);
                                couponLabelTextView.measure(0, 0);
                                couponTextViewWidth = couponLabelTextView.getMeasuredWidth();
                                if (mWidth > widthSum + couponTextViewWidth) {
                                    mLabelFl.addView(couponLabelTextView);
                                    widthSum += (couponTextViewWidth + space);
                                }
                            }
                        }
                        if (mLabelFl.getChildCount() >= maxBenefitPointsSize) {
                            break;
                        }
                    } else {
                        String benefitText = "";
                        // Default text for an allowance with no text; any non-empty text replaces
                        // it in the next check.
                        if ((18 == curBenefitPoint.type) && TextUtils.isEmpty(curBenefitPoint.benefitPointStr)) {
                            benefitText = "津贴";
                        }
                        if (!TextUtils.isEmpty(curBenefitPoint.benefitPointStr)) {
                            benefitText = curBenefitPoint.benefitPointStr;
                        }
                        TextView tv = createBenefitTextView(benefitText, curBenefitPoint.type == 14
                            , curBenefitPoint.type == 18);
                        // Only types 4, 5 and 17 are restyled; every other type keeps the
                        // factory's style.
                        changeDTypeBenefitStyle(tv, curBenefitPoint.type);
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
                }
            }
        } else if (!ListUtils.isEmptyCollection(mData.getBenefitPointList())) {
            for (String benefitPoint : mData.getBenefitPointList()) {
                // Blank strings are skipped and never count toward the limit.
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
        }
        // Reached for every source, including when none has items, so the comment line is
        // refreshed on each setData call with non-null data.
        showCommentInfo();

    }

    private TextView createBenefitTextView(String text, boolean isCoupon, boolean isAllowance) {
        if (mGoodsPriceLabelChildCreator == null) {
            mGoodsPriceLabelChildCreator = new DefaultTagViewFactory(getContext());
        }
        return mGoodsPriceLabelChildCreator.createView(text, isCoupon, isAllowance);
    }

    /**
     * Returns null unless at least one flag is set. Otherwise it returns a horizontal pair: a type
     * tag reading 券 when isCouponLabel is true and 津贴 otherwise, followed by a tag with the given
     * text. Both use 10dp text.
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
     * Types 4, 5 and 17 get the alternate background and a fixed text color; other types are left
     * unchanged.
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
     * whose sign is zero pick another. Otherwise the text joins the formatted comment count with
     * the grade times 100 as a percentage; for example, a grade of 0.95 passes 95.0 to the
     * formatter.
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
     * Only sets the flag; it takes effect at the next setData.
     */
    public void setEvaluateGone() {
        mNeedShowEvaluate = false;
    }

    public void setAddCartListener(AddCartListener listener) {
    }

    /**
     * A null data is stored and the method returns before any view is touched, so the previous
     * content stays on screen. The double-price view is used only when a show-price object exists
     * and useShowPriceVO is true. Each branch hides the other price view.
     */
    public void setData(SearchListSingleGoods data, int width) {
        mData = data;
        mWidth = width;
        if (data == null) {
            return;
        }

        if (data.getShowPriceVO() != null && data.getUseShowPriceVO()) {
            mPricePv.setVisibility(GONE);
            searchInnerDoublePriceLabelView.setVisibility(VISIBLE);
            searchInnerDoublePriceLabelView.setPriceData(data.getShowPriceVO());
        } else {
            searchInnerDoublePriceLabelView.setVisibility(GONE);
            mPricePv.setVisibility(VISIBLE);
            mPricePv.setPrice(mData, mType, width);
        }
        setBottom();

    }

    private void addCouponAndAllowanceBenefitView() {
    }

}

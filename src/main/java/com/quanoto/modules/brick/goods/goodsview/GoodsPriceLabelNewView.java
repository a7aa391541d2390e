/*
 * Shows one goods item's price row, a flow of benefit label chips and a one-line comment summary,
 * all inflated from a single layout. setData stores the goods model and a pixel width budget,
 * passes both to the price view, then calls setBottom. setBottom rebuilds the chips from the first
 * non-empty label source and adds a chip only while the running width fits and the count stays
 * under the cap. It then calls showCommentInfo. Call setEvaluateGone and
 * setGoodsPriceLabelChildCreator before setData, because both are read only while that render
 * runs.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util2.ListUtils;

import tag.ColoredTagViewFactory;
import tag.DefaultTagViewFactory;
import tag.RedTagViewFactory;
import tag.TagViewFactory;

import java.util.ArrayList;
import java.util.List;

public class GoodsPriceLabelNewView extends LinearLayout {
    private ListSingleGoods mData;
    private TextView mCommentInfoTv;
    private FlowLayout mLabelFl;
    /**
     * Builds the plain benefit chips. It stays null until setGoodsPriceLabelChildCreator is called
     * or createBenefitTextView first needs it.
     */
    private TagViewFactory mGoodsPriceLabelChildCreator;
    private boolean mNeedShowEvaluate = true;
    private GoodsPriceNewView mPricePv;
    /**
     * Read from the third styled attribute (default 1) and passed unchanged to the price view.
     */
    private int mType;
    /**
     * Pixel budget that the chip widths are checked against; it is set on every setData call.
     */
    private int mWidth;
    private boolean showCommentNumber = true;
    /**
     * Cap on the number of chips in the flow layout; the interest-free chip counts toward it. A
     * value of 0 makes setBottom add no chips at all.
     */
    private int maxBenefitPointsSize = Integer.MAX_VALUE;

    public GoodsPriceLabelNewView(Context context) {
        this(context, null);
    }

    public GoodsPriceLabelNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here; the API 21 constructor repeats the same
     * two init calls with its own style resource.
     */
    public GoodsPriceLabelNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAttrs(attrs, defStyleAttr ,0);
    }

    /**
     * The four-argument LinearLayout super constructor exists only from API 21, so this path is
     * limited to that level.
     */
    @TargetApi(21)
    public GoodsPriceLabelNewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
        initAttrs(attrs, defStyleAttr,defStyleRes);
    }

    /**
     * Restyles the chip only for benefit types 4, 5 and 17; every other type keeps the factory's
     * styling. It is applied after creation and before measuring, so the width check sees the
     * final background.
     */
    private void changeDTypeBenefitStyle(TextView textView,int labelType) {
        if (labelType == 4
                ||labelType == 5
                ||labelType == 17){
            textView.setBackground(getResources().getDrawable(R.drawable.af3));
            textView.setTextColor(Color.parseColor("#FF7292C6"));
        }
    }

    /**
     * Creates the default factory lazily and keeps it, so later chips reuse the same instance
     * unless a caller replaces it.
     */
    private TextView createBenefitTextView(String text, boolean showArrow, boolean money) {
        if (mGoodsPriceLabelChildCreator == null){
            mGoodsPriceLabelChildCreator = new DefaultTagViewFactory(getContext());
        }
        return mGoodsPriceLabelChildCreator.createView(text,showArrow,money);
    }

    /**
     * 券或者津贴的标签
     */
    private LinearLayout createCouponOrAllowanceLabel(String text, boolean isCoupon, boolean isJinTie) {
        // Returns null when neither flag is set, which is why the caller null-checks the result.
        // When both flags are true the left part shows the coupon text.
        if (!isCoupon && !isJinTie) return null;
        List<TextView> lableViews = new ArrayList<>(2);
        //创建左边的tag
        TextView leftTv = new TextView(getContext());
        leftTv.setTextColor(ColorDrawables.getColorRes(R.color.nf));
        leftTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        leftTv.setBackgroundResource(R.drawable.a_x);
        leftTv.setPadding(DensityUtils.dpToPx(4f), 0, DensityUtils.dpToPx(3f), 0);
        leftTv.setText(isCoupon ? "券" : "津贴");
        leftTv.setGravity(Gravity.CENTER);
        //创建右边的文字
        TextView rightTV = new TextView(getContext());
        rightTV.setTextColor(ColorDrawables.getColorRes(R.color.nf));
        rightTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        rightTV.setBackgroundResource(R.drawable.a_y);
        rightTV.setPadding(DensityUtils.dpToPx(3f), 0, DensityUtils.dpToPx(3f), 0);
        rightTV.setText(text);
        //构造一个父布局
        LinearLayout parent = new LinearLayout(getContext());
        parent.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        parent.setOrientation(HORIZONTAL);
        parent.addView(leftTv);
        parent.addView(rightTV);
        return parent;
    }

    /**
     * Builds the interest-free chip with fixed styling. It does not go through the tag factory, so
     * a custom factory does not affect it.
     */
    private TextView createInterestFreeLabel(String text) {
        TextView lable = new TextView(getContext());
        lable.setTextColor(ColorDrawables.getColorRes(R.color.tv));
        lable.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
        lable.setBackgroundResource(R.drawable.a22);
        lable.setPadding(DensityUtils.dpToPx(5f),0,DensityUtils.dpToPx(5f),0);
        lable.setText(text);
        return lable;
    }

    /**
     * 按 styleCode 创建带样式的标签，未知样式返回 null
     */
    public static TextView createLableWithStyleTextView(Context context, ListSingleGoods.LabelListWithStyleModel model) {
        TextView tv = null;
        // Style code 0 uses the red factory and 1 the colored factory; any other code leaves tv
        // null, so callers must skip null results.
        switch (model.styleCode) {
            case 0:
                tv = new RedTagViewFactory(context).createView(model.content, false, false);
                break;
            case 1:
                tv = new ColoredTagViewFactory(context).createView(model.content, false, false);
                break;
        }
        return tv;
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The indexes read below follow the order of this array: 0 is the chip cap, 1 is the
        // comment-number flag and 2 is the type.
        TypedArray array = getContext().obtainStyledAttributes(attrs, new int[]{R.attr.cv, R.attr.he, R.attr.aj9}, defStyleAttr, defStyleRes);
        mType = array.getInt(2, 1);
        showCommentNumber = array.getBoolean(1, true);
        maxBenefitPointsSize = array.getInt(0, Integer.MAX_VALUE);
        // The TypedArray must be recycled after reading, or it is not returned to the framework's
        // pool.
        array.recycle();
    }

    private void initViews() {
        // The layout must supply the price view, the flow layout and the comment TextView under
        // the ids looked up below, or the fields end up null.
        inflate(getContext(), R.layout.aba, this);
        setOrientation(VERTICAL);
        mPricePv = findViewById(R.id.i0);
        mLabelFl = findViewById(R.id.hw);
        mLabelFl.setIsHorizontalCenter(false);
        mCommentInfoTv = findViewById(R.id.hx);
    }

    private void addCouponAndAllowanceBenefitView() {
    }

    private void setBottom() {
        // Clearing first stops repeated setData calls from stacking old chips. The early return
        // for a cap of 0 also skips showCommentInfo, so the comment line keeps its earlier state.
        mLabelFl.removeAllViews();
        if (maxBenefitPointsSize == 0) return;
        // This 3dp gap is added to the running width after each chip that is placed.
        int margin = DensityUtils.dpToPx(3f);
        //记录宽度
        int recordWidth = 0;
        //先加免息文案
        if (TextUtils.isEmpty(mData.interestFreeStr)) {
            mData.interestFreeStr = mData.freeInterestLabel;
        }
        if (!TextUtils.isEmpty(mData.interestFreeStr)) {
            TextView freeLabel = createInterestFreeLabel(mData.interestFreeStr);
            // measure(0, 0) passes an UNSPECIFIED spec, so getMeasuredWidth returns the chip's
            // natural width. This chip is added without a width or cap check.
            freeLabel.measure(0, 0);
            recordWidth += freeLabel.getMeasuredWidth() + margin;
            mLabelFl.addView(freeLabel);
        }

        //带样式的标签
        if (!ListUtils.isEmptyCollection(mData.labelListWithStyle)) {
            for (ListSingleGoods.LabelListWithStyleModel labelStyleModel : mData.labelListWithStyle) {
                //校验数据非空满足风格
                if (labelStyleModel != null && labelStyleModel.isValidy()) {
                    //创建view
                    TextView view = createLableWithStyleTextView(getContext(), labelStyleModel);
                    if (view != null) {
                        view.measure(0, 0);
                        int viewWidth = view.getMeasuredWidth();
                        // The check is strict. For example, with mWidth 300, recordWidth 200 and
                        // viewWidth 90, 300 > 290 so the chip is added and recordWidth becomes 290
                        // plus the margin. A chip that does not fit is skipped but the loop goes
                        // on, so a narrower later chip can still be added.
                        if (mWidth > recordWidth + viewWidth && mLabelFl.getChildCount() < maxBenefitPointsSize) {
                            mLabelFl.addView(view);
                            recordWidth = recordWidth + viewWidth + margin;
                        }
                        if (mLabelFl.getChildCount() >= maxBenefitPointsSize) {
                            break;
                        }
                    }
                }
            }
        } else if (!ListUtils.isEmptyCollection(mData.benefitPointVos)) {
            for (ListSingleGoods.BenefitPointVo point : mData.benefitPointVos) {
                if (point == null) continue;
                // Entries with empty text are skipped, except type 18, which can fall back to a
                // default allowance label further down.
                if (StringHelper.isEmptyChars(point.benefitPointStr) && point.type != 18) {
                    continue;
                }
                // Type 14 (coupon), and type 18 (allowance) when it has text, get the two-part
                // chip.
                if (point.type == 14
                        || (point.type == 18 && !TextUtils.isEmpty(point.benefitPointStr))) {
                    String text = point.benefitPointStr;
                    boolean isCoupon = point.type == 14;
                    boolean isJinTie = point.type == 18;
                    View view = createCouponOrAllowanceLabel(text, isCoupon, isJinTie);
                    if (view != null) {
                        view.measure(0, 0);
                        int viewWidth = view.getMeasuredWidth();
                        if (mWidth > recordWidth + viewWidth && mLabelFl.getChildCount() < maxBenefitPointsSize) {
                            mLabelFl.addView(view);
                            recordWidth = recordWidth + viewWidth + margin;
                        } else if (point.type == 14) {
                            view = createBenefitTextView("券", false, false);
                            view.measure(0, 0);
                            viewWidth = view.getMeasuredWidth();
                            if (mWidth > recordWidth + viewWidth && mLabelFl.getChildCount() < maxBenefitPointsSize) {
                                mLabelFl.addView(view);
                                recordWidth = recordWidth + viewWidth + margin;
                            }
                        }
                        if (mLabelFl.getChildCount() >= maxBenefitPointsSize) {
                            break;
                        }
                    }
                } else {
                    // Covers every other type, plus type 18 with empty text, which shows the
                    // default allowance label. A non-empty benefit text overrides that default.
                    String str = "";
                    if (point.type == 18 && TextUtils.isEmpty(point.benefitPointStr)) {
                        str = "津贴";
                    }
                    if (!TextUtils.isEmpty(point.benefitPointStr)) {
                        str = point.benefitPointStr;
                    }
                    TextView view = createBenefitTextView(str, point.type == 14, point.type == 18);
                    changeDTypeBenefitStyle(view, point.type);
                    view.measure(0, 0);
                    int viewWidth = view.getMeasuredWidth();
                    if (mWidth > recordWidth + viewWidth && mLabelFl.getChildCount() < maxBenefitPointsSize) {
                        mLabelFl.addView(view);
                        recordWidth = recordWidth + viewWidth + margin;
                    }
                    if (mLabelFl.getChildCount() >= maxBenefitPointsSize) {
                        break;
                    }
                }
            }
        } else if (!ListUtils.isEmptyCollection(mData.getBenefitPointList())) {
            // These plain strings use only the factory's default styling, with no arrow and no
            // money flag.
            for (String str : mData.getBenefitPointList()) {
                if (StringHelper.isEmptyChars(str)) {
                    continue;
                }
                TextView view = createBenefitTextView(str, false, false);
                view.measure(0, 0);
                int viewWidth = view.getMeasuredWidth();
                if (mWidth > recordWidth + viewWidth && mLabelFl.getChildCount() < maxBenefitPointsSize) {
                    mLabelFl.addView(view);
                    recordWidth = recordWidth + viewWidth + margin;
                }
                if (mLabelFl.getChildCount() >= maxBenefitPointsSize) {
                    break;
                }
            }
        }
        //展示评价信息
        showCommentInfo();
    }

    private void showCommentInfo() {
        // Hiding the evaluation takes precedence and removes the line from layout. Hiding only the
        // number uses INVISIBLE, so the line keeps its space.
        if (!mNeedShowEvaluate) {
            mCommentInfoTv.setVisibility(GONE);
            return;
        }
        if (!showCommentNumber) {
            mCommentInfoTv.setVisibility(INVISIBLE);
            return;
        }
        String text = "";
        // With a non-zero count, Math.signum gives 0 only for a zero grade, which shows the
        // no-rating string. A positive grade goes to the else branch.
        if (mData.getCommentCount() == 0) {// 没有评论
            text = getResources().getString(R.string.a9r);
        } else if (Float.compare(Math.signum(mData.getProductgrade()), 0) == 0) {
            //没有好评度
            text = getResources().getString(R.string.a9s);
        } else {
            //展示好评度
            text = StringHelper.formatNumberWithUnit(mData.getCommentCount()) + "条评价  "
                    + StringHelper.formatFloatTrimmed(mData.getProductgrade() * 100) + "%觉得好";
        }
        mCommentInfoTv.setText(text);
        mCommentInfoTv.setVisibility(VISIBLE);
    }

    public void setEvaluateGone() {
        // Nothing in this class sets the flag back to true.
        mNeedShowEvaluate = false;
    }

    /**
     * A null model leaves the previous price, chips and comment line unchanged, although the width
     * is still stored.
     */
    public void setData(ListSingleGoods listSingleGoods, int width) {
        mData = listSingleGoods;
        mWidth = width;
        if (mData != null) {
            mPricePv.setPrice(mData, mType, mWidth);
            setBottom();
        }
    }

    public void setGoodsPriceLabelChildCreator(TagViewFactory goodsPriceLabelChildCreator) {
        // Replaces the factory used for plain benefit chips from the next setData call onward;
        // already created chips keep their old style.
        mGoodsPriceLabelChildCreator = goodsPriceLabelChildCreator;
    }

    public void setAddCartListener(AddCartListener listener) {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

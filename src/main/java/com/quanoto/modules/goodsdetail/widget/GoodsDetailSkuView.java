/*
 * Shows, on a goods detail page, a clickable row that sums up the chosen sku and its insurance, or
 * prompts for what is still unchosen. setData stores the SkuDataModel, tracking builder and goods
 * id, then updateShowContent picks a layout from four facts: whether the goods has several skus,
 * whether a sku is selected, whether that sku offers insurance, and whether any insurance is
 * chosen. While attached, the view listens on the application event bus, and messages for the same
 * goods id and Context hash replace or patch the model and redraw it. A click opens SkuActivity
 * with the current model unless the goods' interception rule stops it.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.modules.buy.interception.SkuInterceptionUtils;
import com.quanoto.modules.buy.model.InsuranceDataModel;
import com.quanoto.modules.buy.model.SkuDataModel;
import com.quanoto.modules.buy.model.SkuList;
import com.quanoto.modules.buy.view.SkuActivity;
import com.quanoto.modules.event.QuanotoMessage;
import com.quanoto.modules.goodsdetail.dot.ForeshowDotTracker;
import com.quanoto.modules.sku.model.GoodsDetailInsurance;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;

import java.util.Collection;
import java.util.List;

/**
 * 商品详情被选择过sku-view
 */
public class GoodsDetailSkuView extends LinearLayout implements View.OnClickListener {
    private TextView mTitleTv;
    private TextView mContentTv;
    private LinearLayout mInsuranceContainer;
    /**
     * Last model rendered. onClick reads it and insurance messages patch it, so it stays null
     * until setData or a matching sku message sets it.
     */
    private SkuDataModel mSkuDataModel;
    /**
     * Goods id taken from setData, and event messages for any other goods id are ignored. It is 0
     * until setData runs with a non-null model.
     */
    private long mCurrGoodsId;
    /**
     * Tracking builder handed to ForeshowDotTracker with each property string shown. Only setData
     * assigns it.
     */
    private GoodsDetailDotBuilder mGoodsDetailDotBuilder;

    public GoodsDetailSkuView(Context context) {
        this(context, null);
    }

    public GoodsDetailSkuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors all delegate here, so every instance inflates its layout and binds
     * its child views before use.
     */
    public GoodsDetailSkuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds one row for an insurance entry, or returns null for a null entry so callers skip it.
     * Type 1 rows show a fixed tag before the name and hide the price, and any other type shows
     * the name followed by a space and the price. With onlyInsurance true every row gets a 10dp
     * top gap. With false the first row is flush, e.g. index 0 gets no padding and index 1 gets
     * 10dp.
     */
    private LinearLayout createInsuranceItemView(boolean onlyInsurance, int index, GoodsDetailInsurance.GoodsDetailInsuranceValue goodsDetailInsuranceValue) {
        if (goodsDetailInsuranceValue == null) {
            return null;
        }
        // Inflated without a parent, so the params are set here and the caller adds the row to the
        // container.
        LinearLayout insuranceLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.insurance_item_text_layout, null);

        LinearLayout.LayoutParams insuranceLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        insuranceLayout.setLayoutParams(insuranceLayoutParams);
        insuranceLayout.setGravity(Gravity.CENTER_VERTICAL);

        if (onlyInsurance || index != 0) {
            insuranceLayout.setPadding(0, DensityUtils.floatDpToPx(10.0F), 0, 0);
        } else {
            insuranceLayout.setPadding(0, 0, 0, 0);
        }

        TextView insuranceTagTv = (TextView) insuranceLayout.findViewById(R.id.insurance_tag);
        TextView insuranceNameTv = (TextView) insuranceLayout.findViewById(R.id.insurance_name);
        TextView insurancePriceTv = (TextView) insuranceLayout.findViewById(R.id.insurance_price);

        // All three texts share the gray color and 12dp size whatever the entry type.
        insuranceTagTv.setTextColor(ColorUtils.getColor(R.color.text_color_gray_2));
        insuranceNameTv.setTextColor(ColorUtils.getColor(R.color.text_color_gray_2));
        insurancePriceTv.setTextColor(ColorUtils.getColor(R.color.text_color_gray_2));

        insuranceTagTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        insuranceNameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        insurancePriceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);

        if (goodsDetailInsuranceValue.type == 1) {
            insuranceTagTv.setVisibility(VISIBLE);
            insuranceTagTv.setText("[赠送] ");
            insuranceNameTv.setText(goodsDetailInsuranceValue.name);
            insurancePriceTv.setVisibility(GONE);
        } else {
            insuranceTagTv.setVisibility(GONE);
            insuranceNameTv.setText(goodsDetailInsuranceValue.name);
            insurancePriceTv.setVisibility(VISIBLE);
            insurancePriceTv.setText(" " + goodsDetailInsuranceValue.price);
        }
        return insuranceLayout;
    }


    /**
     * Inflates goods_selected_view into this vertical layout, adds 15dp left padding and makes the
     * whole row its own click target.
     */
    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.goods_selected_view, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(DensityUtils.dpToPx(15), 0, 0, 0);

        mTitleTv = findViewById(R.id.activity_title);
        mContentTv = findViewById(R.id.activity_content);
        mInsuranceContainer = findViewById(R.id.insurance_container);

        setOnClickListener(this);
    }

    /**
     * Renders the model in one of several states. Each call first makes the view visible and
     * clears the insurance rows, so repeated calls never stack rows, though the single-sku
     * branches may hide the view again. With several skus and none selected, it prompts with the
     * missing properties, plus a missing-insurance hint if any sku offers insurance. With a
     * selection it shows the selected properties in bold, followed by either a missing-insurance
     * hint or the chosen insurance rows. A single sku shows only its insurance state.
     */
    private void updateShowContent(SkuDataModel skuDataModel) {
        mSkuDataModel = skuDataModel;
        setVisibility(VISIBLE);
        mInsuranceContainer.removeAllViews();

        InsuranceDataModel insuranceDataModel = skuDataModel.getInsuranceDataModel();
        if (skuDataModel.isHasMultiSku()) {
            SkuList currSkuList = skuDataModel.getCurrSelectedSku();
            if (currSkuList == null) {
                boolean skuHasInsurance = false;
                // Scans the unique skus. One non-empty insurance list is enough to add the
                // insurance hint, so the loop stops at the first.
                Collection<SkuList> collection = skuDataModel.getUniqueSkuMap().values();
                for (SkuList item : collection) {
                    if (item != null && CollectionUtils.isNotEmpty(item.insuranceList)) {
                        skuHasInsurance = true;
                        break;
                    }
                }
                if (skuHasInsurance) {
                    mContentTv.setVisibility(VISIBLE);
                    mInsuranceContainer.setVisibility(GONE);
                    mTitleTv.setText(getContext().getString(R.string.please_select_sku_text));
                    mContentTv.setTextColor(ColorUtils.getColor(R.color.text_color_gray_2));
                    String lackStr = skuDataModel.getLackPropertyStr();
                    // Joins the missing properties and the missing-insurance text with a 、
                    // separator, e.g. a lackStr of A gives A、 followed by the insurance hint.
                    String contentStr = lackStr + "、" + insuranceDataModel.getLackInsuranceStr(true);
                    SpannableString spannableString = new SpannableString(contentStr);
                    spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, contentStr.length(), 0);
                    mContentTv.setText(spannableString);
                    // Only the missing-property text goes to the tracker, never the insurance
                    // hint.
                    ForeshowDotTracker.trackSku(mGoodsDetailDotBuilder, lackStr);

                } else {
                    mContentTv.setVisibility(VISIBLE);
                    mInsuranceContainer.setVisibility(GONE);
                    mTitleTv.setText(getContext().getString(R.string.please_select_sku_text));
                    mContentTv.setTextColor(ColorUtils.getColor(R.color.text_color_gray_2));
                    String lackStr = skuDataModel.getLackPropertyStr();
                    SpannableString spannableString = new SpannableString(lackStr);
                    // The span end is guarded by an emptiness check, so an empty prompt gets a
                    // zero-length span.
                    spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, StringUtils.isNotEmpty(lackStr) ? lackStr.length() : 0, 0);
                    mContentTv.setText(spannableString);
                    ForeshowDotTracker.trackSku(mGoodsDetailDotBuilder, lackStr);
                }
            } else {
                if (CollectionUtils.isNotEmpty(currSkuList.insuranceList)) {
                    List<GoodsDetailInsurance.GoodsDetailInsuranceValue> selectedInsuranceList = insuranceDataModel.getSelectedInsuranceValueList();
                    if (CollectionUtils.isEmpty(selectedInsuranceList)) {
                        // 选了 scu（多规格）有 insurance （没有道选择）
                        mContentTv.setVisibility(VISIBLE);
                        mInsuranceContainer.setVisibility(GONE);
                        mTitleTv.setText(getContext().getString(R.string.already_select_sku_text));
                        mContentTv.setTextColor(ColorUtils.getColor(R.color.text_color_black));

                        String selectedPropertyStr = skuDataModel.getSelectedPropertyStr();
                        String contentStr = selectedPropertyStr + "、" + insuranceDataModel.getLackInsuranceStr(true);
                        SpannableString spannableString = new SpannableString(contentStr);
                        // Bold covers the property text and the 、 after it, e.g. a 3-character
                        // property string gets a bold span from 0 to 4.
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, selectedPropertyStr.length()  + 1, 0);
                        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), selectedPropertyStr.length() + 2, contentStr.length(), 0);
                        mContentTv.setText(spannableString);
                        ForeshowDotTracker.trackSku(mGoodsDetailDotBuilder, selectedPropertyStr);

                    } else {
                        // 选择了 sku scu（多规格）有insurance(有选择)
                        mContentTv.setVisibility(VISIBLE);
                        mInsuranceContainer.setVisibility(VISIBLE);
                        mTitleTv.setText(getContext().getString(R.string.already_select_sku_text));
                        mContentTv.setTextColor(ColorUtils.getColor(R.color.text_color_black));

                        String selectedPropertyStr = skuDataModel.getSelectedPropertyStr();
                        SpannableString spannableString = new SpannableString(selectedPropertyStr);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, selectedPropertyStr.length(), 0);
                        mContentTv.setText(spannableString);
                        ForeshowDotTracker.trackSku(mGoodsDetailDotBuilder, selectedPropertyStr);

                        // Rows are built with onlyInsurance true, so even the first row gets the
                        // 10dp top gap below the property text.
                        for (int index = 0; index < selectedInsuranceList.size(); index++) {
                            LinearLayout insuranceItemView = createInsuranceItemView(true, index, selectedInsuranceList.get(index));
                            if (insuranceItemView != null) {
                                mInsuranceContainer.addView(insuranceItemView);
                            }
                        }
                    }

                } else {
                    // 选了 scu（多规格）没有 insurance 。
                    mContentTv.setVisibility(VISIBLE);
                    mInsuranceContainer.setVisibility(GONE);
                    mTitleTv.setText(getContext().getString(R.string.already_select_sku_text));
                    mContentTv.setTextColor(ColorUtils.getColor(R.color.text_color_black));
                    String selectedPropertyStr = skuDataModel.getSelectedPropertyStr();
                    SpannableString spannableString = new SpannableString(selectedPropertyStr);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, selectedPropertyStr.length(), 0);
                    mContentTv.setText(spannableString);
                    ForeshowDotTracker.trackSku(mGoodsDetailDotBuilder, selectedPropertyStr);
                }
            }
        } else {
            // With a single sku the row appears only once the selected sku offers insurance, and
            // otherwise it hides.
            SkuList currSelectedList = skuDataModel.getCurrSelectedSku();
            if (currSelectedList == null) {
                // Hidden until a later update selects a sku.
                setVisibility(GONE);
            } else {
                if (CollectionUtils.isNotEmpty(currSelectedList.insuranceList)) {
                    // 当前 sku 有保险
                    List<GoodsDetailInsurance.GoodsDetailInsuranceValue> selectedInsuranceList = insuranceDataModel.getSelectedInsuranceValueList();
                    if (CollectionUtils.isEmpty(selectedInsuranceList)) {
                        // 有保险但还没有选择保险
                        mContentTv.setVisibility(VISIBLE);
                        mInsuranceContainer.setVisibility(GONE);
                        mTitleTv.setText(getContext().getString(R.string.please_select_sku_text));
                        mContentTv.setTextColor(ColorUtils.getColor(R.color.text_color_gray_2));
                        // Here false is passed where the multi-sku branches pass true, and the
                        // string is shown alone with no property prefix.
                        String lackInsuranceStr = insuranceDataModel.getLackInsuranceStr(false);
                        SpannableString spannableString = new SpannableString(lackInsuranceStr);
                        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, lackInsuranceStr.length(), 0);
                        mContentTv.setText(spannableString);
                    } else {
                        // 有保险且已选择保险
                        mTitleTv.setText(getContext().getString(R.string.already_select_sku_text));
                        mContentTv.setVisibility(GONE);
                        mInsuranceContainer.setVisibility(VISIBLE);
                        // onlyInsurance is false because the property text is hidden here, so the
                        // first row sits flush at the top and later rows get 10dp.
                        for (int index = 0; index < selectedInsuranceList.size(); index++) {
                            LinearLayout insuranceItemView = createInsuranceItemView(false, index, selectedInsuranceList.get(index));
                            if (insuranceItemView != null) {
                                mInsuranceContainer.addView(insuranceItemView);
                            }
                        }
                    }
                } else {
                    // 当前 sku 没有保险
                    setVisibility(GONE);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so messages arrive only while attached.
        // Sticky registration can also deliver an already posted sticky message at attach time.
        HTApplication.getEventBus().registerSticky(this);
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until a model that carries goods has been set.
        if (mSkuDataModel != null && mSkuDataModel.getSpringGoods() != null) {
            SpringGoods springGoods = mSkuDataModel.getSpringGoods();
            // When the goods carries an interception rule and SkuInterceptionUtils.intercept
            // returns true, the sku page is not opened.
            if (springGoods.goodsDetailInterception != null &&
                SkuInterceptionUtils.intercept(getContext(), springGoods.goodsDetailInterception.skuChooseInterception, springGoods.goodsDetailInterception.skuChooseInterceptionDesc)) {
                return;
            }
            // The Context hash sent as fromHashCode is the value onEventMainThread later compares
            // with mArg2.
            Router.with(getContext()).to(SkuActivity.class)
                .putExtra("skuDataModel", mSkuDataModel)
                .putExtra("fromSource", 1)
                .putExtra("action", 2)
                .putExtra("fromHashCode", getContext().hashCode())
                .start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        HTApplication.getEventBus().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(QuanotoMessage quanotoMessage) {
        if (quanotoMessage == null) {
            return;
        }

        switch (quanotoMessage.mWhat) {
            case 110:
                // Code 110 carries a whole SkuDataModel, which replaces the stored one when
                // updateShowContent runs.
                SkuDataModel skuDataModel = (SkuDataModel) quanotoMessage.mObj;
                if (skuDataModel != null
                    && mCurrGoodsId == skuDataModel.getGoodsId()
                    && getContext().hashCode() == quanotoMessage.mArg2)  {
                    updateShowContent(skuDataModel);
                }
                break;

            case 114:
                // Code 114 carries only an InsuranceDataModel, which is merged into the stored
                // model before redrawing.
                InsuranceDataModel insuranceDataModel = (InsuranceDataModel) quanotoMessage.mObj;
                if (insuranceDataModel != null
                    && mCurrGoodsId == insuranceDataModel.getGoodsId()
                    && getContext().hashCode() == quanotoMessage.mArg2) {
                    mSkuDataModel.setInsuranceDataModel(insuranceDataModel);
                    updateShowContent(mSkuDataModel);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Entry point from the detail page. A null model hides the row. Otherwise the model, builder
     * and goods id are stored before the first render, so event filtering uses this goods id from
     * then on.
     */
    public void setData(SkuDataModel skuDataModel, GoodsDetailDotBuilder dotBuilder) {
        if (skuDataModel == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mSkuDataModel = skuDataModel;
            mGoodsDetailDotBuilder = dotBuilder;
            mCurrGoodsId = mSkuDataModel.getGoodsId();
            updateShowContent(skuDataModel);
        }
    }
}

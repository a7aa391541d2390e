/*
 * Shows a clickable row on a goods detail page that sums up the current SKU choice and any
 * insurance add-ons, and opens the SKU selection layer when tapped. setData stores the model, the
 * goods id and the add-to-cart listener, then calls updateShowContent. That method picks a layout
 * from whether the goods has multiple SKUs, whether one is chosen, and whether insurance is listed
 * or chosen. While attached, the view listens on the default EventBus; messages tagged with this
 * context's hash code feed new models back into updateShowContent. Hiding the row also collapses
 * its height through the setVisibility override.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.activity2.ActivityResultListener;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.SkuReturn;
import com.quanoto.modules.sku.model.GoodsDetailInsurance;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.sku.SkuNavigator;
import com.quanoto.sku.datamodel.InsuranceDataModel;
import com.quanoto.sku.datamodel.SkuDataModel;
import app.sku.ErrorToastHelper;
import app.sku.SkuBuyLayerHelper;
import com.bradelor.utils.DisplayUtils;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class GoodsDetailSkuView extends LinearLayout implements View.OnClickListener {
    /**
     * Passed on to the SKU layer on each click; only setData sets it.
     */
    private ActivityResultListener mAddCartListener;
    /**
     * Goods id captured in setData; insurance messages for any other goods id are ignored.
     */
    private long mCurrGoodsId;
    /**
     * Holds one item row per selected insurance value; each updateShowContent call empties it
     * first, so rows never pile up across updates.
     */
    private LinearLayout mInsuranceContainer;
    /**
     * Model last shown; setData, updateShowContent and applied SKU returns replace it, and onClick
     * reads it.
     */
    private SkuDataModel mSkuDataModel;
    private TextView mContentTv;
    private StringBuilder contentBuilder = new StringBuilder();
    private TextView mTitleTv;

    public GoodsDetailSkuView(Context context) {
        this(context, null);
    }

    public GoodsDetailSkuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailSkuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Sets RecyclerView layout params before any setVisibility call, because the setVisibility
     * override writes into getLayoutParams(). Side padding is 15dp, with none above or below.
     */
    private void initView() {
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_sku_view, this);
        setOrientation(HORIZONTAL);
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        setPadding(DisplayUtils.dp2px(15.0F), 0, DisplayUtils.dp2px(15.0F), 0);
        mTitleTv = (TextView) findViewById(GoodsDetailResources.IdRes.activity_title);
        mContentTv = (TextView) findViewById(GoodsDetailResources.IdRes.activity_content);
        mInsuranceContainer = (LinearLayout) findViewById(GoodsDetailResources.IdRes.insurance_container);
        // A tap anywhere on the row goes to onClick.
        setOnClickListener(this);

    }

    /**
     * A null model hides the row. Otherwise the row is made visible and its content shown.
     */
    public void setData(SkuDataModel skuDataModel, ActivityResultListener addCartListener) {
        if (skuDataModel == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mSkuDataModel = skuDataModel;
            // The goods id is fixed here; later updates through updateShowContent do not change
            // it.
            mCurrGoodsId = mSkuDataModel.goodsId;
            mAddCartListener = addCartListener;
            updateShowContent(skuDataModel);
        }
    }

    /**
     * Rebuilds the row from the model and also stores the model in mSkuDataModel, so every event
     * path keeps the field and the view in step. The row is made visible first, and the single-SKU
     * branches below may hide it again.
     */
    private void updateShowContent(SkuDataModel skuDataModel) {
        mSkuDataModel = skuDataModel;
        setVisibility(VISIBLE);
        // Removes item rows from the previous call; only the branches with chosen insurance add
        // new ones.
        mInsuranceContainer.removeAllViews();
        InsuranceDataModel insuranceDataModel = skuDataModel.insuranceDataModel;
        // Multi-SKU goods keep the row visible in every case; the title and text depend on whether
        // a SKU is chosen and on insurance.
        if (skuDataModel.hasMultiSku) {
            SkuList currSelectSku = skuDataModel.currSelectedSku;
            // Nothing chosen yet, so the text lists what is still missing.
            if (currSelectSku == null) {
                boolean containsInsurance = false;
                // Checks whether any SKU of the goods offers insurance, stopping at the first
                // non-null SKU with a non-empty list; only then is missing insurance added to the
                // prompt.
                Collection<SkuList> values = skuDataModel.uniqueSkuMap.values();
                Iterator<SkuList> it = values.iterator();
                while (it.hasNext()) {
                    SkuList one = it.next();
                    if (one != null && CollectionUtils.isNotEmpty(one.insuranceList)) {
                        containsInsurance = true;
                        break;
                    }
                }
                if (containsInsurance) {
                    mContentTv.setVisibility(VISIBLE);
                    mInsuranceContainer.setVisibility(GONE);
                    mTitleTv.setText(getContext().getString(GoodsDetailResources.StringRes.please_select_sku_text));
                    mContentTv.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.text_color_black));
                    // Missing properties and missing insurance are joined by the separator, so
                    // lack strings "Color" and "Plan" show as "Color、Plan".
                    String text = skuDataModel.findLackPropertyStr() + "、" + insuranceDataModel.findLackInsuranceStr(true);
                    SpannableString spanbleString = new SpannableString(text);
                    // The whole prompt is set in normal weight.
                    spanbleString.setSpan(new StyleSpan(Typeface.NORMAL), 0, text.length(), 0);
                    mContentTv.setText(spanbleString);
                } else {
                    mContentTv.setVisibility(VISIBLE);
                    mInsuranceContainer.setVisibility(GONE);
                    mTitleTv.setText(getContext().getString(GoodsDetailResources.StringRes.please_select_sku_text));
                    mContentTv.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.text_color_black));
                    String text = skuDataModel.findLackPropertyStr();
                    SpannableString spanbleString = new SpannableString(text);
                    spanbleString.setSpan(new StyleSpan(Typeface.NORMAL), 0, text.length(), 0);
                    mContentTv.setText(spanbleString);
                }
            } else {
                // A SKU is chosen; insurance matters only if that SKU lists some itself.
                if (CollectionUtils.isNotEmpty(currSelectSku.insuranceList)) {
                    List<GoodsDetailInsurance.GoodsDetailInsuranceValue> selectedInsuranceValues = insuranceDataModel.findSelectedInsuranceValueList();
                    // Insurance is offered but none is chosen: the chosen properties appear in
                    // bold, followed by the missing-insurance prompt.
                    if (CollectionUtils.isEmpty(selectedInsuranceValues)) {
                        mContentTv.setVisibility(VISIBLE);
                        mInsuranceContainer.setVisibility(GONE);
                        mTitleTv.setText("已选");
                        mContentTv.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.text_color_black));
                        String selectedPropertyStr = skuDataModel.findSelectedPropertyStr();
                        String text = selectedPropertyStr + "、" + insuranceDataModel.findLackInsuranceStr(true);
                        SpannableString spanbleString = new SpannableString(text);
                        // Bold runs from index 0 to the property length plus one, covering the
                        // properties and the separator; with the property string "Red" the bold
                        // span ends at 4. The normal span starts at the property length plus two
                        // and runs to the end.
                        spanbleString.setSpan(new StyleSpan(Typeface.BOLD), 0, selectedPropertyStr.length() + 1, 0);
                        spanbleString.setSpan(new StyleSpan(Typeface.NORMAL), selectedPropertyStr.length() + 2, text.length(), 0);
                        mContentTv.setText(spanbleString);
                    } else {
                        // Insurance is chosen: the properties stay as bold text, and each chosen
                        // value becomes its own item row below.
                        mContentTv.setVisibility(VISIBLE);
                        mInsuranceContainer.setVisibility(VISIBLE);
                        mTitleTv.setText("已选");
                        mContentTv.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.text_color_black));
                        String text = skuDataModel.findSelectedPropertyStr();
                        SpannableString spanbleString = new SpannableString(text);
                        spanbleString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
                        mContentTv.setText(spanbleString);
                        // Items are built in multi-SKU mode, so every one, including the first,
                        // gets a 10dp top gap below the text; a null value yields no row.
                        for (int i = 0; i < selectedInsuranceValues.size(); i++) {
                            LinearLayout insuranceItemView = createInsuranceItemView(true, i, selectedInsuranceValues.get(i));
                            if (insuranceItemView != null) {
                                mInsuranceContainer.addView(insuranceItemView);
                            }
                        }
                    }
                } else {
                    // The chosen SKU has no insurance, so only the bold property string is shown.
                    mContentTv.setVisibility(VISIBLE);
                    mInsuranceContainer.setVisibility(GONE);
                    mTitleTv.setText("已选");
                    mContentTv.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.text_color_black));
                    String text = skuDataModel.findSelectedPropertyStr();
                    SpannableString spanbleString = new SpannableString(text);
                    spanbleString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
                    mContentTv.setText(spanbleString);
                }
            }
        } else {
            // In this branch the text never lists properties; the row appears only when the chosen
            // SKU lists insurance.
            SkuList currSelectSku = skuDataModel.currSelectedSku;
            if (currSelectSku == null) {
                // A single SKU with nothing selected hides the row until a later update shows it.
                setVisibility(View.GONE);
            } else {
                if (CollectionUtils.isNotEmpty(currSelectSku.insuranceList)) {
                    List<GoodsDetailInsurance.GoodsDetailInsuranceValue> selectedInsuranceValues = insuranceDataModel.findSelectedInsuranceValueList();
                    // No insurance is chosen yet: the prompt lists only the missing insurance,
                    // under the please-select title.
                    if (CollectionUtils.isEmpty(selectedInsuranceValues)) {
                        mContentTv.setVisibility(VISIBLE);
                        mInsuranceContainer.setVisibility(GONE);
                        mTitleTv.setText(getContext().getString(GoodsDetailResources.StringRes.please_select_sku_text));
                        mContentTv.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.text_color_black));
                        String text = insuranceDataModel.findLackInsuranceStr(false);
                        SpannableString spanbleString = new SpannableString(text);
                        spanbleString.setSpan(new StyleSpan(Typeface.NORMAL), 0, text.length(), 0);
                        mContentTv.setText(spanbleString);
                    } else {
                        // Insurance is chosen: the text view is hidden, leaving the title and the
                        // item rows. The first row gets no top padding because nothing sits above
                        // it.
                        mTitleTv.setText("已选");
                        mContentTv.setVisibility(GONE);
                        mInsuranceContainer.setVisibility(VISIBLE);
                        for (int i = 0; i < selectedInsuranceValues.size(); i++) {
                            LinearLayout insuranceItemView = createInsuranceItemView(false, i, selectedInsuranceValues.get(i));
                            if (insuranceItemView != null) {
                                mInsuranceContainer.addView(insuranceItemView);
                            }
                        }
                    }
                } else {
                    // A chosen SKU without insurance leaves nothing to show, so the row is hidden.
                    setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Records the click, then opens the SKU layer unless the goods has an interception and
     * ErrorToastHelper.showErrorToast returns true for it. The layer receives this context's hash
     * code, which comes back in events so this view can pick out its own results. Clicks before
     * setData do nothing.
     */
    @Override
    @AutoDataInstrumented
    public void onClick(View view) {
        ClickTracker.trackClick(view);
        if (mSkuDataModel == null || mSkuDataModel.goodsDetail == null) {
            return;
        }
        GoodsDetail goodsDetail = mSkuDataModel.goodsDetail;
        if (goodsDetail == null || goodsDetail.goodsDetailInterception == null
                || !ErrorToastHelper.showErrorToast(getContext(), goodsDetail.goodsDetailInterception.skuChooseInterception, goodsDetail.goodsDetailInterception.skuChooseInterceptionDesc)) {
            SkuNavigator.openSkuLayer(getContext(), mSkuDataModel, 1,
                    0, null, null, getContext().hashCode(), null, null, null, mAddCartListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means only attached views receive
        // messages, and the bus does not keep a detached view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted QuanotoMessage, so it can update
     * views directly. Each handled code carries a different model in mObj and is accepted only if
     * it names this page.
     */
    public void onEventMainThread(QuanotoMessage message) {
        if (message == null) {
            return;
        }
        switch (message.mWhat) {
            // Code 114 carries an InsuranceDataModel. It is applied only if its goods id matches
            // the one from setData and mArg2 equals this context's hash code; the current model is
            // then redrawn with it.
            case 114:
                if (message.mObj != null) {
                    InsuranceDataModel insuranceDataModel = (InsuranceDataModel) message.mObj;
                    if (insuranceDataModel != null && mCurrGoodsId == insuranceDataModel.goodsId && getContext().hashCode() == message.mArg2) {
                        mSkuDataModel.insuranceDataModel = insuranceDataModel;
                        updateShowContent(mSkuDataModel);
                    }
                }
                break;
            // Code 110 carries a whole SkuDataModel for this page, which replaces the shown model
            // through updateShowContent; mCurrGoodsId stays as setData left it.
            case 110:
                if (message.mObj != null) {
                    SkuDataModel skuDataModel = (SkuDataModel) message.mObj;
                    if (skuDataModel != null && getContext().hashCode() == message.mArg2) {
                        updateShowContent(skuDataModel);
                    }
                }
                break;
            // Code 117 carries a SkuReturn whose pageKey is compared as text, so a context hash
            // code of 12345 must match pageKey "12345". SkuBuyLayerHelper.applySkuReturn produces
            // the new model from the current one and the return before the redraw.
            case 117:
                if (message.mObj != null) {
                    SkuReturn skuReturn = (SkuReturn) message.mObj;
                    if (skuReturn != null && TextUtils.equals(skuReturn.pageKey, String.valueOf(getContext().hashCode()))) {
                        mSkuDataModel = SkuBuyLayerHelper.applySkuReturn(getContext(), mSkuDataModel, skuReturn);
                        updateShowContent(mSkuDataModel);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds one insurance row from a detail insurance value, or returns null for a null value so
     * callers can skip it. Top padding is 0 only for the first row in single-SKU mode, where no
     * text sits above it; every other row gets 10dp. All three text views use fixed colors and a
     * 13dp size.
     */
    private LinearLayout createInsuranceItemView(boolean isMultiSku, int index, GoodsDetailInsurance.GoodsDetailInsuranceValue value) {
        if (value == null) {
            return null;
        }
        LinearLayout insuranceItem = (LinearLayout) LayoutInflater.from(getContext()).inflate(GoodsDetailResources.LayoutRes.goodsdetail_insurance_item_text_layout, null);
        insuranceItem.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        insuranceItem.setGravity(Gravity.CENTER_VERTICAL);
        if (!isMultiSku && index == 0) {
            insuranceItem.setPadding(0, 0, 0, 0);
        } else {
            insuranceItem.setPadding(0, DensityUtils.dpToPx(10f), 0, 0);
        }
        TextView insuranceTag = (TextView) insuranceItem.findViewById(GoodsDetailResources.IdRes.insurance_tag);
        TextView insuranceName = (TextView) insuranceItem.findViewById(GoodsDetailResources.IdRes.insurance_name);
        TextView insurancePrice = (TextView) insuranceItem.findViewById(GoodsDetailResources.IdRes.insurance_price);
        insuranceTag.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.normal_goods_text_color));
        insuranceName.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.sku_insurance_name_color));
        insurancePrice.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.sku_insurance_name_color));
        insuranceTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        insuranceName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        insurancePrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // Type 1 shows the fixed tag and hides the price; any other type hides the tag and shows
        // the price after a leading space.
        if (value.type == 1) {
            insuranceTag.setVisibility(VISIBLE);
            insuranceTag.setText("[赠送] ");
            insuranceName.setText(value.name);
            insurancePrice.setVisibility(GONE);
        } else {
            insuranceTag.setVisibility(GONE);
            insuranceName.setText(value.name);
            insurancePrice.setVisibility(VISIBLE);
            insurancePrice.setText(" " + value.price);
        }
        return insuranceItem;
    }

    /**
     * Builds the same row layout from a SKU return's insurance content. A non-blank tag shows the
     * tag and hides the price; otherwise the price shows. All three texts are set either way, so
     * hidden views still hold values.
     */
    private LinearLayout createInsuranceItemView(boolean isMultiSku, int index, SkuReturn.InsuranceContent data) {
        if (data == null) {
            return null;
        }
        LinearLayout insuranceItem = (LinearLayout) LayoutInflater.from(getContext()).inflate(GoodsDetailResources.LayoutRes.goodsdetail_insurance_item_text_layout, null);
        insuranceItem.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        insuranceItem.setGravity(Gravity.CENTER_VERTICAL);
        if (!isMultiSku && index == 0) {
            insuranceItem.setPadding(0, 0, 0, 0);
        } else {
            insuranceItem.setPadding(0, DensityUtils.dpToPx(10f), 0, 0);
        }
        TextView insuranceTag = (TextView) insuranceItem.findViewById(GoodsDetailResources.IdRes.insurance_tag);
        TextView insuranceName = (TextView) insuranceItem.findViewById(GoodsDetailResources.IdRes.insurance_name);
        TextView insurancePrice = (TextView) insuranceItem.findViewById(GoodsDetailResources.IdRes.insurance_price);
        insuranceTag.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.normal_goods_text_color));
        insuranceName.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.sku_insurance_name_color));
        insurancePrice.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.sku_insurance_name_color));
        insuranceTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        insuranceName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        insurancePrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        if (StringUtils.isNotBlank(data.tag)) {
            insuranceTag.setVisibility(VISIBLE);
            insurancePrice.setVisibility(GONE);
        } else {
            insuranceTag.setVisibility(GONE);
            insurancePrice.setVisibility(VISIBLE);
        }
        insuranceTag.setText(data.tag);
        insuranceName.setText(data.name);
        insurancePrice.setText(" " + data.price);
        return insuranceItem;
    }

    /**
     * Besides changing visibility, sets the height to 0 when GONE and to wrap-content (-2)
     * otherwise, so a hidden row takes no space in its list. Each call writes the params back with
     * setLayoutParams, which requests a new layout.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = -2;
        }
        setLayoutParams(layoutParams);
    }
}

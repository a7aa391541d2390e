/*
 * Shows a goods-detail row that summarizes the current SKU choice and any selected insurance, and
 * opens an SKU selection layer when tapped. setData stores the model, the goods id and the
 * add-cart listener, then updateShowContent picks one of several layouts for the title, the
 * content text and the insurance rows. While attached, the view is registered on the default
 * EventBus, and onEventMainThread re-renders when a message carries a change for this page. A
 * message is matched to this page by the context's hashCode, which onClick also passes to the
 * navigator. setData should run before messages arrive, since message 114 is checked against the
 * goods id it records.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Typeface;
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

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.SkuReturn;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.sku.model.GoodsDetailInsurance;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.sku.SkuNavigator;
import com.quanoto.sku.datamodel.InsuranceDataModel;
import com.quanoto.sku.datamodel.SkuDataModel;

import app.activity2.ActivityResultListener;
import app.util2.ListUtils;
import app.sku.ErrorToastHelper;
import app.sku.SkuBuyLayerHelper;
import app.util.ColorDrawables;
import app.util.DensityUtils;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.List;

public class GoodsDetailSkuView424 extends LinearLayout implements View.OnClickListener {
    private TextView mTitleTv;
    private TextView mContentTv;
    private LinearLayout mInsuranceContainer;
    /**
     * Current model used for clicks and rendering; it is replaced by setData, by every
     * updateShowContent call and by the merged result of message 122.
     */
    private SkuDataModel mSkuDataModel;
    /**
     * Passed unchanged to whichever SKU layer onClick opens.
     */
    private ActivityResultListener mAddCartListener;
    private StringBuilder contentBuilder = new StringBuilder();
    /**
     * Goods id recorded by setData; message 114 is applied only when its insurance model carries
     * this id.
     */
    private long mCurrGoodsId;

    public GoodsDetailSkuView424(Context context) {
        this(context, null);
    }

    public GoodsDetailSkuView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailSkuView424(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Builds one insurance row from the inflated layout, or returns null for a null item, which
     * callers skip. Rows get a 10dp top gap except when index is 0 and hasCommSku is false, so
     * with hasCommSku false, entries 0 and 1 get 0dp and 10dp. An item of type 1 shows the fixed
     * tag text and its name with no price; any other type hides the tag and shows the name, then a
     * space and the price.
     */
    private LinearLayout createInsuranceItemView(boolean hasCommSku, int index, GoodsDetailInsurance.GoodsDetailInsuranceValue item) {
        if (item == null) {
            return null;
        }
        LinearLayout itemContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.ahb, null);
        itemContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        itemContainer.setGravity(Gravity.CENTER_VERTICAL);
        if (hasCommSku || index != 0) {
            itemContainer.setPadding(0, DensityUtils.dpToPx(10.0F), 0, 0);
        } else {
            itemContainer.setPadding(0, 0, 0, 0);
        }
        TextView insuranceTagTv = itemContainer.findViewById(R.id.eyf);
        TextView insuranceNameTv = itemContainer.findViewById(R.id.eye);
        TextView insurancePriceTv = itemContainer.findViewById(R.id.a58);

        insuranceTagTv.setTextColor(ColorDrawables.getColorRes(R.color.mp));
        insuranceNameTv.setTextColor(ColorDrawables.getColorRes(R.color.o6));
        insurancePriceTv.setTextColor(ColorDrawables.getColorRes(R.color.o6));
        insuranceTagTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        insuranceNameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        insurancePriceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        if (item.type == 1) {
            insuranceTagTv.setVisibility(View.VISIBLE);
            insuranceTagTv.setText("[赠送] ");
            insuranceNameTv.setText(item.name);
            insurancePriceTv.setVisibility(View.GONE);
        } else {
            insuranceTagTv.setVisibility(View.GONE);
            insuranceNameTv.setText(item.name);
            insurancePriceTv.setVisibility(View.VISIBLE);
            insurancePriceTv.setText(" " + item.price);
        }
        return itemContainer;
    }

    private void initView() {
        // The layout is inflated into this view itself, so the lookups below find its children
        // directly.
        inflate(getContext(), R.layout.ahi, this);

        setOrientation(HORIZONTAL);
        // Layout params are set here so the setVisibility override finds params to adjust.
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBaselineAligned(false);

        mTitleTv = findViewById(R.id.d3);
        mContentTv = findViewById(R.id.d0);
        mInsuranceContainer = findViewById(R.id.eya);

        // The whole row is the click target.
        setOnClickListener(this);
    }

    /**
     * Rebuilds the row from model and replaces mSkuDataModel. Insurance rows are cleared first so
     * repeated calls do not stack them. This method makes the view VISIBLE first and hides it again
     * when there is nothing to show.
     */
    private void updateShowContent(SkuDataModel model) {
        mSkuDataModel = model;
        setVisibility(VISIBLE);
        mInsuranceContainer.removeAllViews();
        InsuranceDataModel insurance = model.insuranceDataModel;

        // 如果是多sku类型
        if (model.hasMultiSku) {
            SkuList curSKu = model.currSelectedSku;
            if (curSKu == null) {
                boolean hasInsurance = false;
                // No SKU is chosen yet. If any non-null SKU in uniqueSkuMap has a non-empty
                // insurance list, the prompt also appends the insurance string after a "、"
                // separator.
                Collection<SkuList> cur = model.uniqueSkuMap.values();
                for (SkuList temp : cur) {
                    if (temp != null && ListUtils.isNotEmpty(temp.insuranceList)) {
                        hasInsurance = true;
                        break;
                    }
                }
                //保险展示情况------------------------------------------------------------------------
                if (hasInsurance) {
                    mContentTv.setVisibility(VISIBLE);
                    mInsuranceContainer.setVisibility(GONE);

                    mTitleTv.setText(getContext().getString(R.string.c9y));
                    mContentTv.setTextColor(ColorDrawables.getColorRes(R.color.r7));

                    String lackPropertys = model.findLackPropertyStr() + "、" + insurance.findLackInsuranceStr(true);
                    SpannableString ssb = new SpannableString(lackPropertys);
                    ssb.setSpan(new StyleSpan(Typeface.NORMAL), 0, lackPropertys.length(), 0);
                    mContentTv.setText(ssb);
                } else {
                    mContentTv.setVisibility(VISIBLE);
                    mInsuranceContainer.setVisibility(GONE);

                    mTitleTv.setText(getContext().getString(R.string.c9y));
                    mContentTv.setTextColor(ColorDrawables.getColorRes(R.color.r7));

                    String lackPropertys = model.findLackPropertyStr();
                    SpannableString ssb = new SpannableString(lackPropertys);
                    ssb.setSpan(new StyleSpan(Typeface.NORMAL), 0, lackPropertys.length(), 0);
                    mContentTv.setText(ssb);
                }
            } else {
                if (ListUtils.isNotEmpty(curSKu.insuranceList)) {// 有保险的情况
                    // The selected SKU offers insurance, and the layout depends on whether the
                    // insurance model reports any selected values.
                    List<GoodsDetailInsurance.GoodsDetailInsuranceValue> list = insurance.findSelectedInsuranceValueList();
                    if (ListUtils.isEmptyCollection(list)) {//没有选中保险
                        mContentTv.setVisibility(VISIBLE);
                        mInsuranceContainer.setVisibility(GONE);

                        mTitleTv.setText("已选");
                        mContentTv.setTextColor(ColorDrawables.getColorRes(R.color.r7));

                        String selectedProperty = model.findSelectedPropertyStr();
                        String text = selectedProperty + "、" + insurance.findLackInsuranceStr(true);
                        SpannableString ssb = new SpannableString(text);
                        // The bold range covers the property text plus the separator. For a
                        // property string "Red" of length 3 it runs from 0 to 4, covering "Red、".
                        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, selectedProperty.length() + 1, 0);
                        ssb.setSpan(new StyleSpan(Typeface.NORMAL), selectedProperty.length() + 2, text.length(), 0);
                        mContentTv.setText(ssb);
                    } else {//选中保险
                        mContentTv.setVisibility(VISIBLE);
                        mInsuranceContainer.setVisibility(VISIBLE);

                        mTitleTv.setText("已选");
                        mContentTv.setTextColor(ColorDrawables.getColorRes(R.color.r7));

                        String selectedProperty = model.findSelectedPropertyStr();
                        SpannableString ssb = new SpannableString(selectedProperty);
                        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, selectedProperty.length(), 0);
                        mContentTv.setText(ssb);

                        // hasCommSku is passed as true because the content text stays visible
                        // above, so every insurance row, including the first, gets the 10dp top
                        // gap.
                        for (int i = 0; i < list.size(); i++) {
                            LinearLayout itemContainer = createInsuranceItemView(true, i, list.get(i));
                            if (itemContainer != null) {
                                mInsuranceContainer.addView(itemContainer);
                            }
                        }
                    }
                } else {
                    mContentTv.setVisibility(VISIBLE);
                    mInsuranceContainer.setVisibility(GONE);

                    mTitleTv.setText("已选");
                    mContentTv.setTextColor(ColorDrawables.getColorRes(R.color.r7));

                    String selectedProperty = model.findSelectedPropertyStr();
                    SpannableString ssb = new SpannableString(selectedProperty);
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, selectedProperty.length(), 0);
                    mContentTv.setText(ssb);
                }
            }
        } else {// 统一sku 的情况
            // With a single SKU, the row is hidden when nothing is selected or when the selected
            // SKU has no insurance, so this branch only ever shows insurance information.
            SkuList curSKu = model.currSelectedSku;
            if (curSKu == null) {
                setVisibility(GONE);
            } else {
                if (ListUtils.isNotEmpty(curSKu.insuranceList)) {// 有保险的情况
                    List<GoodsDetailInsurance.GoodsDetailInsuranceValue> list = insurance.findSelectedInsuranceValueList();
                    if (ListUtils.isEmptyCollection(list)) {//没有选中保险
                        mContentTv.setVisibility(VISIBLE);
                        mInsuranceContainer.setVisibility(GONE);

                        mTitleTv.setText(getContext().getString(R.string.c9y));
                        mContentTv.setTextColor(ColorDrawables.getColorRes(R.color.r7));

                        // Only the insurance string is shown here, with no property text, and
                        // findLackInsuranceStr is called with false instead of true.
                        String lackPropertys = insurance.findLackInsuranceStr(false);
                        SpannableString ssb = new SpannableString(lackPropertys);
                        ssb.setSpan(new StyleSpan(Typeface.NORMAL), 0, lackPropertys.length(), 0);
                        mContentTv.setText(ssb);
                    } else {//选中保险
                        mTitleTv.setText("已选");
                        // The content text is hidden, so the rows below pass hasCommSku false and
                        // the first row sits with no top gap.
                        mContentTv.setVisibility(GONE);
                        mInsuranceContainer.setVisibility(VISIBLE);

                        for (int i = 0; i < list.size(); i++) {
                            LinearLayout itemContainer = createInsuranceItemView(false, i, list.get(i));
                            if (itemContainer != null) {
                                mInsuranceContainer.addView(itemContainer);
                            }
                        }
                    }
                } else {
                    setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach ties the subscription to the window,
        // so detached rows stop receiving SKU messages.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a model with a goodsDetail has been set.
        if (mSkuDataModel == null) {
            return;
        }
        if (mSkuDataModel.goodsDetail == null) {
            return;
        }
        // Tracking is sent before the interception check, so blocked taps are still tracked.
        UTTrackHelper.sendUTClick(getContext(), "logistics_sku", "1");
        // sku点击拦截
        GoodsDetail goodsDetail = mSkuDataModel.goodsDetail;
        if (goodsDetail != null && goodsDetail.goodsDetailInterception != null) {
            // When showErrorToast returns true, the tap is consumed and no layer opens.
            if (ErrorToastHelper.showErrorToast(getContext(), goodsDetail.goodsDetailInterception.skuChooseInterception,
                    goodsDetail.goodsDetailInterception.skuChooseInterceptionDesc)) {
                return;
            }
        }
        // The flag chooses between two navigator entries. Both receive the add-cart listener and
        // the context hashCode, which onEventMainThread later matches as the page key.
        if (GoodsDetailUtils.isFlutterSkuEnabled(1)) {
            SkuNavigator.saveAndOpenBuyLayer(getContext(), mSkuDataModel, 1, 0,
                    String.valueOf(mSkuDataModel.goodsId), mSkuDataModel.findSelectedSkuId(), null, getContext().hashCode(), null, null, null, mAddCartListener);
        } else {
            SkuNavigator.openSkuLayer(getContext(), mSkuDataModel, 1, 0, null, null, getContext().hashCode(), null, null, null, mAddCartListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers posted QuanotoMessage events here on the main thread. Each handled case
     * re-renders only when the message is tied to this page through the context hashCode, either
     * as skuReturn.pageKey in string form or as mArg2.
     */
    public void onEventMainThread(QuanotoMessage msg) {
        if (msg == null) {
            return;
        }
        switch (msg.mWhat) {
            case 122://改变选择后
                SkuReturn skuReturn = (SkuReturn) msg.mObj;
                if (skuReturn != null && TextUtils.equals(skuReturn.pageKey, String.valueOf(getContext().hashCode()))) {
                    // The merged model replaces the stored one before rendering, so later clicks
                    // open the layer with the updated selection.
                    mSkuDataModel = SkuBuyLayerHelper.applySkuReturn(getContext(), mSkuDataModel, skuReturn);
                    updateShowContent(mSkuDataModel);
                }
                break;
            case 114://有保险变化
                InsuranceDataModel insuranceDataModel = (InsuranceDataModel) msg.mObj;
                // Besides the page check, this also requires the goods id recorded by setData, and
                // it then swaps only the insurance part of the current model.
                if (insuranceDataModel != null && mCurrGoodsId == insuranceDataModel.goodsId && getContext().hashCode() == msg.mArg2) {
                    mSkuDataModel.insuranceDataModel = insuranceDataModel;
                    updateShowContent(mSkuDataModel);
                }
                break;
            case 110:
                SkuDataModel skuDataModel = (SkuDataModel) msg.mObj;
                if (skuDataModel != null && getContext().hashCode() == msg.mArg2) {
                    // This case has no goods id check, and updateShowContent makes the received
                    // model the stored one.
                    updateShowContent(skuDataModel);
                }
                break;
            default:
                break;
        }
    }

    public void setData(SkuDataModel model, ActivityResultListener addCartListener, boolean isPromotionView) {
        // Promotion rows get 10dp left and right padding with zero top and bottom. Other rows get
        // a 15dp top and keep their existing bottom padding.
        if (isPromotionView) {
            setPadding(DensityUtils.dpToPx(10.0F), 0, DensityUtils.dpToPx(10.0F), 0);
        } else {
            setPadding(DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(15.0F), DensityUtils.dpToPx(10.0F), getPaddingBottom());
        }
        // A null model hides the row and leaves the stored model, the goods id and the listener
        // unchanged.
        if (model == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        mSkuDataModel = model;
        mCurrGoodsId = mSkuDataModel.goodsId;
        mAddCartListener = addCartListener;
        updateShowContent(model);
    }

    @Override
    public void setVisibility(int visibility) {
        // Besides the visibility flag, the height is forced to 0 for GONE and to WRAP_CONTENT
        // otherwise, then reapplied, so a hidden row collapses in its list. This relies on the
        // layout params set in initView.
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == View.GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}

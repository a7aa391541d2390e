/*
 * Shows the SKU choice row on a goods detail page: a title, a text line naming the chosen or still
 * missing SKU properties and insurance, and optional insurance rows. setData stores the SKU model
 * and goods id and renders them. Later renders come from event-bus messages 110 (a whole new SKU
 * model) and 114 (a new insurance model for the same goods), and each is accepted only when mArg2
 * equals the hash code of this view's context. updateShowContent picks a layout from four facts:
 * whether the goods has multiple SKUs, whether one is selected, whether it carries insurance, and
 * whether any insurance is chosen. A click opens SkuActivity with the current model and that same
 * context hash code.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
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
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.model.GoodsDetail;
import toast.ToastHelper;
import com.quanoto.sku.datamodel.InsuranceDataModel;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.sku.SkuActivity;
import com.quanoto.modules.goodsdetail.dot.GoodsDetailDotTracker;
import com.quanoto.modules.sku.model.GoodsDetailInsurance;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;

import java.util.List;

/**
 * Handles the event bus only while attached to a window, and acts as its own click listener.
 */
public class GoodsDetailSkuViewNew extends LinearLayout implements View.OnClickListener {
    private TextView mContentTv;
    private LinearLayout mInsuranceContainer;
    private GoodsDetailDotBuilder mGoodsDetailDotBuilder;
    /**
     * Goods id captured in setData; message 114 is ignored unless its insurance model carries this
     * same id.
     */
    private long mCurrGoodsId;
    /**
     * The last rendered model, replaced on every updateShowContent call; message 114 writes its
     * insurance part in place, and onClick passes it to SkuActivity.
     */
    private SkuDataModel mSkuDataModel;
    private TextView mTitleTv;

    public GoodsDetailSkuViewNew(Context context) {
        this(context, null);
    }

    public GoodsDetailSkuViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailSkuViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this view as the parent attaches the children directly, so the
        // findViewById lookups below search this view's own tree.
        LayoutInflater.from(getContext()).inflate(R.layout.x7, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTitleTv = (TextView) findViewById(R.id.b4a);
        mContentTv = (TextView) findViewById(R.id.buw);
        mInsuranceContainer = (LinearLayout) findViewById(R.id.bux);
        // The listener is set on the whole view, not on a child, so a tap anywhere in the row
        // reaches onClick.
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering in onDetachedFromWindow limit message handling to the
        // time the view is attached.
        HTApplication.getEventBus().registerSticky(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        HTApplication.getEventBus().unregister(this);
    }

    /**
     * The bus calls this on the main thread. Both handled cases compare mArg2 with
     * getContext().hashCode(), the value onClick sends as fromHashCode, so a message meant for
     * another screen's context leaves this view untouched.
     */
    public void onEventMainThread(QuanotoMessage message) {
        if (message != null) {
            switch (message.mWhat) {
                case 110:
                    // Case 110 replaces the whole model and re-renders it; a null payload is
                    // ignored.
                    SkuDataModel skuDataModel = (SkuDataModel) message.mObj;
                    if (skuDataModel != null) {
                        if (getContext().hashCode() == message.mArg2) {
                            updateShowContent(skuDataModel);
                        }
                    }
                    break;
                case 114:
                    InsuranceDataModel insuranceDataModel = (InsuranceDataModel) message.mObj;
                    if (insuranceDataModel != null) {
                        // Case 114 needs the mSkuDataModel stored by setData, because it writes
                        // the new insurance model into it and re-renders that model; a message
                        // with a different goods id is ignored.
                        if (mCurrGoodsId == insuranceDataModel.goodsId) {
                            if (getContext().hashCode() == message.mArg2) {
                                mSkuDataModel.insuranceDataModel = insuranceDataModel;
                                updateShowContent(mSkuDataModel);
                            }
                        }
                    }
                default:
                    break;
            }
        }
    }

    /**
     * The view is made visible and old insurance rows are removed before branching, so the
     * single-SKU branches that show nothing must hide the view again themselves. Example: with
     * multiple SKUs, one selected that offers insurance, and two insurance values chosen, the
     * result is the bold property text plus two rows, each with a 10dp top gap.
     */
    private void updateShowContent(SkuDataModel skuDataModel) {
        this.mSkuDataModel = skuDataModel;
        setVisibility(VISIBLE);
        // Rows are rebuilt on every render; without this clear, each message would append
        // duplicate rows.
        mInsuranceContainer.removeAllViews();
        final InsuranceDataModel insuranceDataModel = skuDataModel.insuranceDataModel;
        if (skuDataModel.hasMultiSku) {
            final SkuList currSelectedSku = skuDataModel.currSelectedSku;
            if (currSelectedSku == null) {
                // With no SKU chosen, the text asks for insurance only when at least one SKU in
                // uniqueSkuMap has a non-empty insurance list; null entries are skipped.
                boolean canUseInsurance = false;
                // 检查是否有任意sku带有保险
                for (SkuList item : skuDataModel.uniqueSkuMap.values()) {
                    if (item != null && CollectionUtils.isNotEmpty(item.insuranceList)) {
                        canUseInsurance = true;
                        break;
                    }
                }
                if (canUseInsurance) {
                    mContentTv.setVisibility(VISIBLE);
                    mInsuranceContainer.setVisibility(GONE);
                    mTitleTv.setText(getContext().getString(R.string.ak8));
                    mContentTv.setTextColor(ColorUtils.getColor(R.color.nv));
                    String lackPropertyStr = skuDataModel.findLackPropertyStr();
                    // insuranceDataModel is dereferenced without a check, so it must be non-null
                    // whenever any SKU carries insurance; the missing properties and the missing
                    // insurance are joined by the enumeration comma.
                    String lackInsuranceText = lackPropertyStr + "、" + insuranceDataModel.findLackInsuranceStr(true);
                    SpannableString lackInsuranceStr = new SpannableString(lackInsuranceText);
                    // A NORMAL span covers the whole text; nothing is bolded in this branch
                    // because no property is selected yet.
                    lackInsuranceStr.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0, lackInsuranceText.length(), 0);
                    mContentTv.setText(lackInsuranceStr);
                    // Tracking receives only the property part, not the appended insurance text.
                    GoodsDetailDotTracker.trackSkuProperty(mGoodsDetailDotBuilder, lackPropertyStr);
                } else {
                    mContentTv.setVisibility(VISIBLE);
                    mInsuranceContainer.setVisibility(GONE);
                    mTitleTv.setText(getContext().getString(R.string.ak8));
                    mContentTv.setTextColor(ColorUtils.getColor(R.color.nv));
                    String lackPropertyStr = skuDataModel.findLackPropertyStr();
                    SpannableString lackInsuranceStr = new SpannableString(lackPropertyStr);
                    lackInsuranceStr.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0, lackPropertyStr.length(), 0);
                    mContentTv.setText(lackInsuranceStr);
                    GoodsDetailDotTracker.trackSkuProperty(mGoodsDetailDotBuilder, lackPropertyStr);
                }
            } else {
                // For a selected SKU the title switches to the selected-state string and the
                // chosen property text is shown in bold; what follows depends on whether this SKU
                // offers insurance.
                if (CollectionUtils.isNotEmpty(currSelectedSku.insuranceList)) {
                    final List<GoodsDetailInsurance.GoodsDetailInsuranceValue> insuranceValueList = insuranceDataModel.findSelectedInsuranceValueList();
                    // 没有选中保险
                    if (CollectionUtils.isEmpty(insuranceValueList)) {
                        mContentTv.setVisibility(VISIBLE);
                        mInsuranceContainer.setVisibility(GONE);

                        mTitleTv.setText(getContext().getString(R.string.gn));
                        mContentTv.setTextColor(ColorUtils.getColor(R.color.nv));
                        String selectedPropertyStr = skuDataModel.findSelectedPropertyStr();
                        // findLackInsuranceStr(true) gives the multi-SKU form of the text; the
                        // single-SKU branch passes false.
                        String lackInsuranceText = selectedPropertyStr + "、" + insuranceDataModel.findLackInsuranceStr(true);
                        // Span example: selected text "Red" (length 3) produces "Red、" followed by
                        // the missing-insurance text; the bold span covers indices 0 to 3, the
                        // property plus the separator, and the normal span starts at index 5 and
                        // runs to the end.
                        SpannableString lackInsuranceStr = new SpannableString(lackInsuranceText);
                        // 已选属性设置成加粗
                        lackInsuranceStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, selectedPropertyStr.length() + 1, 0);
                        // 补充相关attr的span设置成正常字体
                        lackInsuranceStr.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), selectedPropertyStr.length() + 2, lackInsuranceText.length(), 0);
                        mContentTv.setText(lackInsuranceStr);
                        GoodsDetailDotTracker.trackSkuProperty(mGoodsDetailDotBuilder, selectedPropertyStr);

                    } else {
                        // 显示保险
                        mContentTv.setVisibility(VISIBLE);
                        // Both the bold property line and the chosen insurance rows are shown; the
                        // rows are built with hasSku true, so each one gets a 10dp top gap below
                        // the text line.
                        mInsuranceContainer.setVisibility(VISIBLE);

                        mTitleTv.setText(getContext().getString(R.string.gn));
                        mContentTv.setTextColor(ColorUtils.getColor(R.color.nv));
                        String selectedPropertyStr = skuDataModel.findSelectedPropertyStr();
                        SpannableString lackInsuranceStr = new SpannableString(selectedPropertyStr);
                        // 已选属性设置成加粗
                        lackInsuranceStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, selectedPropertyStr.length(), 0);
                        mContentTv.setText(lackInsuranceStr);
                        GoodsDetailDotTracker.trackSkuProperty(mGoodsDetailDotBuilder, selectedPropertyStr);

                        for (int i = 0; i < insuranceValueList.size(); i++) {
                            LinearLayout itemView = createInsuranceItemView(true, i, insuranceValueList.get(i));
                            // A null insurance value yields no row and is skipped, so the row
                            // count can be lower than the list size.
                            if (itemView != null) {
                                mInsuranceContainer.addView(itemView);
                            }
                        }
                    }

                } else {
                    // 当前选中的sku没有保险
                    mContentTv.setVisibility(VISIBLE);
                    mInsuranceContainer.setVisibility(GONE);
                    mTitleTv.setText(getContext().getString(R.string.gn));
                    mContentTv.setTextColor(ColorUtils.getColor(R.color.nv));
                    String selectedPropertyStr = skuDataModel.findSelectedPropertyStr();
                    SpannableString lackInsuranceStr = new SpannableString(selectedPropertyStr);
                    // 已选属性设置成加粗
                    lackInsuranceStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, selectedPropertyStr.length(), 0);
                    mContentTv.setText(lackInsuranceStr);
                    GoodsDetailDotTracker.trackSkuProperty(mGoodsDetailDotBuilder, selectedPropertyStr);
                }
            }
        } else {
            // 单sku
            final SkuList currSelectedSku = skuDataModel.currSelectedSku;
            if (currSelectedSku == null) {
                // In the single-SKU paths the whole view is hidden until a later render shows it.
                setVisibility(GONE);
            } else {
                // In single-SKU mode no property text is shown; the row exists only to prompt for
                // or list insurance, and it stays hidden when the selected SKU offers none.
                if (CollectionUtils.isNotEmpty(currSelectedSku.insuranceList)) {
                    final List<GoodsDetailInsurance.GoodsDetailInsuranceValue> insuranceValueList = insuranceDataModel.findSelectedInsuranceValueList();
                    if (CollectionUtils.isEmpty(insuranceValueList)) {
                        // 没有选中保险
                        mContentTv.setVisibility(VISIBLE);
                        mInsuranceContainer.setVisibility(GONE);
                        mTitleTv.setText(getContext().getString(R.string.ak8));
                        mContentTv.setTextColor(ColorUtils.getColor(R.color.nv));
                        // Passing false selects the single-SKU form of the missing-insurance text,
                        // which is shown alone, with no property text and no tracking call.
                        String lackInsuranceText = insuranceDataModel.findLackInsuranceStr(false);
                        SpannableString lackInsuranceStr = new SpannableString(lackInsuranceText);
                        lackInsuranceStr.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0, lackInsuranceText.length(), 0);
                        mContentTv.setText(lackInsuranceStr);
                    } else {
                        // 显示保险
                        mTitleTv.setText(getContext().getString(R.string.gn));
                        // The text line is hidden here, so rows are built with hasSku false, and
                        // the first row drops its top padding because no text line precedes it.
                        mContentTv.setVisibility(GONE);
                        mInsuranceContainer.setVisibility(VISIBLE);
                        for (int i = 0; i < insuranceValueList.size(); i++) {
                            LinearLayout itemView = createInsuranceItemView(false, i, insuranceValueList.get(i));
                            if (itemView != null) {
                                mInsuranceContainer.addView(itemView);
                            }
                        }
                    }
                } else {
                    // 当前选中的sku没有保险
                    setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Builds one insurance row, or returns null for a null value. Top padding is 0 only for the
     * first row in single-SKU mode and 10dp otherwise; for example, three values give 0, 10, 10dp
     * for a single SKU and 10, 10, 10dp with multiple SKUs.
     */
    private LinearLayout createInsuranceItemView(boolean hasSku, int i, GoodsDetailInsurance.GoodsDetailInsuranceValue goodsDetailInsuranceValue) {
        if (goodsDetailInsuranceValue == null) {
            return null;
        }
        // Inflated with a null parent, so the layout's root parameters are not applied; they are
        // set explicitly on the next line.
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.a1k, null);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemView.setGravity(Gravity.CENTER_VERTICAL);
        if (!hasSku && i == 0) {
            itemView.setPadding(0, 0, 0, 0);
        } else {
            itemView.setPadding(0, DensityUtils.dp2px(10.0F), 0, 0);
        }
        TextView mSkuListItemTag = (TextView) itemView.findViewById(R.id.c_l);
        TextView mSkuListItemTitle = (TextView) itemView.findViewById(R.id.c_m);
        TextView mSkuListItemPrice = (TextView) itemView.findViewById(R.id.c_n);
        // Colors and the 13dip text size are set in code for all three fields, replacing whatever
        // the inflated layout defines.
        mSkuListItemTag.setTextColor(ColorUtils.getColor(R.color.l6));
        mSkuListItemTitle.setTextColor(ColorUtils.getColor(R.color.na));
        mSkuListItemPrice.setTextColor(ColorUtils.getColor(R.color.na));
        mSkuListItemTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mSkuListItemTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mSkuListItemPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        // 赠送标签
        if (goodsDetailInsuranceValue.type == 1) {
            mSkuListItemTag.setVisibility(VISIBLE);
            mSkuListItemTag.setText("[赠送] ");
            mSkuListItemTitle.setText(goodsDetailInsuranceValue.name);
            mSkuListItemPrice.setVisibility(GONE);
        } else {
            mSkuListItemTag.setVisibility(GONE);
            mSkuListItemTitle.setText(goodsDetailInsuranceValue.name);
            mSkuListItemPrice.setVisibility(VISIBLE);
            mSkuListItemPrice.setText(" " + goodsDetailInsuranceValue.price);
        }
        return itemView;
    }

    /**
     * 绑定数据
     */
    public void setData(SkuDataModel skuDataModel, GoodsDetailDotBuilder dotBuilder) {
        // A null model hides the view and returns, keeping the earlier model and goods id for
        // onClick and for message 114.
        if (skuDataModel == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        this.mSkuDataModel = skuDataModel;
        this.mGoodsDetailDotBuilder = dotBuilder;

        // Captured here and not in updateShowContent, so a message 110 that replaces the model
        // leaves this id unchanged.
        mCurrGoodsId = this.mSkuDataModel.goodsId;
        updateShowContent(skuDataModel);
    }

    @Override
    public void onClick(View v) {
        // Without a model or its goods detail, a tap does nothing.
        if (mSkuDataModel == null || mSkuDataModel.goodsDetail == null) {
            return;
        }
        GoodsDetail springGoods = mSkuDataModel.goodsDetail;
        // showToastIfNeeded is called only when an interception object exists; its boolean result
        // decides whether the tap is blocked.
        boolean intercept = springGoods.goodsDetailInterception != null && ToastHelper.showToastIfNeeded(getContext(), springGoods.goodsDetailInterception.skuChooseInterception, springGoods.goodsDetailInterception.skuChooseInterceptionDesc);
        if (!intercept) {
            // Opens SkuActivity with the current model, a fixed fromSource of 1 and an action of
            // 2; fromHashCode carries this context's hash code, which onEventMainThread later
            // matches against mArg2.
            Router.from(getContext()).toActivity(SkuActivity.class)
                    .putExtra("skuDataModel", mSkuDataModel)
                    .putExtra("fromSource", Integer.valueOf(1))
                    .putExtra("action", Integer.valueOf(2))
                    .putExtra("fromHashCode", Integer.valueOf(getContext().hashCode()))
                    .start();
        }
    }
}

/*
 * Shows the SKU purchase panel for one product: price, promotion, tax, purchase limit, quantity
 * and the buy button. setData stores the SKU model, listeners and the first buy-layer response,
 * then fills the panel. Changing the quantity or the SKU goes through getBuyLayerData, which
 * clamps the count, requests a new buy layer only when something changed, and re-renders through
 * setBaseInfo. The buy button then either opens payment through confirmPay, shows a promotion
 * dialog that can add to the cart instead, or handles sold-out stock. mLastBuyLayerData,
 * mLastSelectedNum and mLastSelectedSkuId are shared by these paths and are updated only after a
 * successful request.
 */
package com.quanoto.modules.buy.newarch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.NumComponent;
import com.quanoto.base.util.LogUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.core.app.ActivityResultListener;
import com.quanoto.core.center.router.builder.RouterBuilder;
import com.quanoto.modules.account.login.LoginHelper;
import com.quanoto.modules.brick.component.callback.RequestCallback;
import com.quanoto.modules.buy.model.BuyLayerData;
import com.quanoto.modules.buy.model.GoodsFloat;
import com.quanoto.modules.buy.model.GoodsXiangouMap;
import com.quanoto.modules.buy.model.SkuList;
import com.quanoto.modules.buy.newarch.api.BuyApi;
import com.quanoto.modules.buy.newarch.api.BuyLayerManager;
import com.quanoto.modules.buy.newarch.api.BuyParams;
import com.quanoto.modules.cart.CartContainerActivity;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.goodsdetail.widget.ArrivalNoticeDialog;
import com.quanoto.modules.pay.activity.PayPopWindowActivity;
import com.quanoto.modules.pay.manager.PayManager;
import com.quanoto.modules.pay.model.GoodEntity;
import com.quanoto.modules.pay.model.LaunchPayModel;
import com.quanoto.modules.pay.model.Order;
import com.quanoto.navigation.url.UrlNavigator;

import java.util.ArrayList;
import java.util.List;

public class SkuBaseView extends LinearLayout implements View.OnClickListener {
    /**
     * Latest buy-layer response. It is replaced only in setData and on a successful request, so a
     * failed request re-renders from the previous response.
     */
    private BuyLayerData mLastBuyLayerData;
    private ImageView mPropertyOpenIv;
    private LinearLayout mPropertyLayout;
    private View mPropertyLine;
    private TextView mPropertyTitleTv;
    private TextView mPropertyNameTv;
    /**
     * The current SKU selection. The panel reads stock, price, purchase-limit data and the
     * selected SKU from it. notifySkuChange may replace it.
     */
    private SkuDataModel mSkuDataModel;
    private SkuActivity.OnSkuStateListener mOnShowListener;

    /**
     * mNormalView and mDepositView stay null until their ViewStub is first inflated in
     * setPriceInfo. After that, only their visibility is toggled.
     */
    private View mNormalView;
    private ViewStub mNormalVs;
    private View mDepositView;
    private ViewStub mDepositVs;

    private boolean mIsTimeSale;
    private TextView mTipsTv;
    private NumComponent mNumComponent;
    private RelativeLayout mRateLayout;
    private ImageView mRateOpenIv;
    private TextView mRateTv;
    private TextView mRateTipTv;
    private TextView mBuyNowTv;
    private ActivityResultListener mOnActivityResultListener;
    private int mFromSource;
    private String mExtraString;
    private TextView mNoRateNoticeTv;
    private TextView mExceedPurchaseTv;
    private TextView mPurchaseLimitTv;
    /**
     * mLastSelectedNum and mLastSelectedSkuId hold the count and SKU id the server last echoed
     * back. getBuyLayerData compares against them to skip requests that would change nothing.
     */
    private int mLastSelectedNum;
    private String mLastSelectedSkuId;
    private SkuStatisticsHelper mSkuStatisticsHelper;
    private LinearLayout mWholeLayout;
    private TextView mWholeTv;
    private FrameLayout mCloseLayout;

    public SkuBaseView(Context context) {
        this(context, null);
    }

    public SkuBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here, so initView runs exactly once for every
     * way the view is created.
     */
    public SkuBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout directly into this LinearLayout and caches the child views. setData must
     * run afterwards before the panel shows any data or reacts to clicks.
     */
    public void initView() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.sku_pop_window_bg);
        View.inflate(getContext(), R.layout.sku_base_view,this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mNormalVs = findViewById(R.id.viewstub_float_type_normal);
        mDepositVs = findViewById(R.id.viewstub_float_type_deposit);
        mTipsTv = findViewById(R.id.goods_tips_tv);
        mWholeLayout = findViewById(R.id.sku_whole_layout);
        mWholeTv = findViewById(R.id.activities_rules_content);
        mCloseLayout = findViewById(R.id.sku_close_icon_btn);
        mPropertyLayout = findViewById(R.id.sku_properties_layout);
        mPropertyLine = findViewById(R.id.sku_properties_line);
        mPropertyTitleTv = findViewById(R.id.sku_properties_title_tv);
        mPropertyNameTv = findViewById(R.id.sku_properties_name_tv);
        mPropertyOpenIv = findViewById(R.id.sku_open_iv);
        mNumComponent = findViewById(R.id.num_component_view);
        // The quantity component is configured as setUpdateNumAfterReq(true). The listener set in
        // initData never sets the number itself; the displayed count comes back through
        // setXiangouInfo when the buy-layer response is rendered.
        mNumComponent.setUpdateNumAfterReq(true);
        mExceedPurchaseTv = findViewById(R.id.exceed_purchase_tv);
        mPurchaseLimitTv = findViewById(R.id.xiangou_tv);
        mRateLayout = findViewById(R.id.rate_layout);
        mRateOpenIv = findViewById(R.id.rate_open_iv);
        mRateTv = findViewById(R.id.rate_tv);
        mNoRateNoticeTv = findViewById(R.id.no_rate_notice_view);
        mRateTipTv = findViewById(R.id.rate_tip);
        mBuyNowTv = findViewById(R.id.buy_now_btn);
    }

    /**
     * A null model returns at once and leaves every field untouched. The order matters: initData
     * sets limits and listeners before setBaseInfo renders, and the last count and SKU are
     * recorded only after rendering.
     */
    public void setData(SkuDataModel data, SkuActivity.OnSkuStateListener showListener, ActivityResultListener activityResultListener, int fromSource, String extraString, BuyLayerData buyLayerData, SkuStatisticsHelper skuStatisticsHelper) {
        if (data == null) {
            return;
        }
        this.mSkuDataModel = data;
        this.mIsTimeSale = data.isTimeSale();
        this.mOnShowListener = showListener;
        this.mOnActivityResultListener = activityResultListener;
        this.mFromSource = fromSource;
        this.mExtraString = extraString;
        this.mLastBuyLayerData = buyLayerData;
        this.mSkuStatisticsHelper = skuStatisticsHelper;
        initData();
        setBaseInfo(mLastBuyLayerData);
        // Seeds the change detection in getBuyLayerData with the server's echoed values, so the
        // first quantity or SKU change compares against the response shown now.
        if (mLastBuyLayerData != null && mLastBuyLayerData.getGoodsFloat() != null) {
            mLastSelectedNum = mLastBuyLayerData.getGoodsFloat().getOriginNum();
            mLastSelectedSkuId = mLastBuyLayerData.getGoodsFloat().getOriginSkuId();
        }
        // setButtonInfo runs last, so its text and style are the final ones for this call,
        // replacing any set while setBaseInfo ran.
        setButtonInfo();
    }

    private void initData() {
        // set property title info
        String propertyTitleStr = mSkuDataModel.getPropertyTitleStr();
        // Falls back to the default title when the model's title is blank or longer than five
        // characters. For example, a six-character title is replaced.
        if (!StringUtils.isNotBlank(propertyTitleStr) || propertyTitleStr.length() > 5) {
            propertyTitleStr = StringUtils.getString(R.string.sku_property_default);
        }
        mPropertyTitleTv.setText(propertyTitleStr);
        // The property row and its divider appear only for products with more than one SKU.
        if (mSkuDataModel.isHasMultiSku()) {
            mPropertyLayout.setVisibility(VISIBLE);
            mPropertyLine.setVisibility(VISIBLE);
        } else {
            mPropertyLayout.setVisibility(GONE);
            mPropertyLine.setVisibility(GONE);
        }

        // These limits are provisional. setXiangouInfo, called through setBaseInfo right after,
        // resets the initial number, minimum and maximum from the response and the purchase-limit
        // data.
        mNumComponent.setInitialNum(1);

        GoodsXiangouMap xiangouMap = mSkuDataModel.getSelectedXiangouMap();
        if (xiangouMap != null) {
            mNumComponent.setMin(xiangouMap.getMinBuyNum());
        } else {
            mNumComponent.setMin(1);
        }
        mNumComponent.setMax(mSkuDataModel.getCurrStore());
        // Each plus or minus tap requests a buy layer for the current count plus or minus one,
        // with validNum true, so the request is always sent. For example, tapping plus at 2
        // requests 3.
        mNumComponent.setListener(new NumComponent.OnNumChangeListener() {
            @Override
            public void add(int num) {
                getBuyLayerData(mNumComponent.getNum() + 1, null, true);
            }

            @Override
            public void subtract(int num) {
                getBuyLayerData(mNumComponent.getNum() - 1, null, true);
            }
        });

        mPropertyLayout.setOnClickListener(this);
        mCloseLayout.setOnClickListener(this);
        mBuyNowTv.setOnClickListener(this);
        mRateLayout.setOnClickListener(this);
        mRateTipTv.setOnClickListener(this);
    }

    /**
     * A null model keeps the current one. The name and button refresh at once from local data; the
     * price and limits refresh only when the buy-layer request answers. The count sent is at least
     * 1.
     */
    public void notifySkuChange(SkuDataModel skuDataModel, RequestCallback<Void> callback, boolean validNum) {
        if (skuDataModel != null) {
            mSkuDataModel = skuDataModel;
        }
        setPropertyNameInfo();
        setButtonInfo();
        getBuyLayerData(Math.max(mNumComponent.getNum(), 1), callback, validNum);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // The rate row and the rate tip share one handler. Nothing happens, and nothing is
            // tracked, when no state listener was set.
            case R.id.rate_layout:
            case R.id.rate_tip: {
                if (mOnShowListener != null) {
                    if (mSkuStatisticsHelper != null) {
                        mSkuStatisticsHelper.trackRateClick(mLastBuyLayerData);
                    }
                    mOnShowListener.onRateShow(mLastBuyLayerData);
                }
            }
            break;
            case R.id.buy_now_btn: {
                // A non-blank alert in the last response blocks buying entirely. setRateInfo shows
                // that alert and grays the button.
                if (mLastBuyLayerData != null && mLastBuyLayerData.getGoodsFloat() != null && StringUtils.isNotBlank(mLastBuyLayerData.getGoodsFloat().getAlert())) {
                    return;
                }
                final SkuList selectedSku = mSkuDataModel.getCurrSelectedSku();
                // With no SKU resolved, a toast names the missing properties. A resolved SKU with
                // not all properties selected falls through and does nothing.
                if (selectedSku == null) {
                    ToastUtils.showMessage(mSkuDataModel.getLackPropertyStrWithOther());
                } else if (mSkuDataModel.isAllPropertySelected()) {
                    if (mSkuDataModel.getCurrStore() > 0) {
                        // With stock available, a logged-in user goes to the promotion dialog when
                        // the response carries a buy intercept, and otherwise straight to payment.
                        if (!LoginHelper.isLogin()) {
                            // After the login page returns, payment goes on only for a logged-in
                            // user, through the same intercept check as below.
                            LoginHelper.startLogin(getContext(), "login_trigger_sku_pop_window", 2000, (requestCode, resultCode, data) -> {
                                if (LoginHelper.isLogin()) {
                                    if (mLastBuyLayerData != null && mLastBuyLayerData.getGoodsFloat() != null && mLastBuyLayerData.getGoodsFloat().getBuyIntercept() != null) {
                                        showPromotionInterceptDialog();
                                    } else {
                                        confirmPay();
                                    }
                                }
                            });
                        } else {
                            if (mLastBuyLayerData != null && mLastBuyLayerData.getGoodsFloat() != null && mLastBuyLayerData.getGoodsFloat().getBuyIntercept() != null) {
                                showPromotionInterceptDialog();
                            } else {
                                confirmPay();
                            }
                        }
                    } else {
                        // Out of stock: the SKU's own sold-out toast wins when present. Otherwise
                        // a guest is sent to login with no callback, and a logged-in user gets the
                        // arrival-notice dialog for this goods and SKU.
                        if (StringUtils.isNotBlank(selectedSku.getFloatToastSoldOut4App())) {
                            ToastUtils.showMessage(selectedSku.getFloatToastSoldOut4App());
                        } else {
                            if (!LoginHelper.isLogin()) {
                                LoginHelper.startLogin(getContext(), null, -1, null);
                            } else {
                                new ArrivalNoticeDialog(getContext(), mSkuDataModel.getGoodsId() + "", selectedSku.getSkuId(), mSkuDataModel.getArrivalNoticeMsg()).show();
                            }
                        }
                    }
                }
            }
            break;
            case R.id.sku_properties_layout: {
                if (mOnShowListener != null) {
                    if (mSkuStatisticsHelper != null) {
                        mSkuStatisticsHelper.trackPropertyClick();
                    }
                    mOnShowListener.onExtendShow();
                }
            }
            break;
            case R.id.sku_close_icon_btn: {
                if (mOnShowListener != null) {
                    if (mSkuStatisticsHelper != null) {
                        mSkuStatisticsHelper.trackClick("close", "主浮层");
                    }
                    mOnShowListener.onClose();
                }
            }
            break;
            default: {
            }
            break;
        }
    }

    /**
     * Callers check first that the last response has a buy intercept; this method dereferences it
     * without checking. The left button goes on to payment; the right button adds the current SKU
     * and count to the cart instead.
     */
    private void showPromotionInterceptDialog() {
        GoodsFloat.FloatPromotionBuyIntercept buyIntercept = mLastBuyLayerData.getGoodsFloat().getBuyIntercept();
        String content = buyIntercept.getContent();
        // The intercept content is styled in grey at size 12 and set as the dialog message after
        // the buttons are wired.
        Spannable spannable = StringUtils.buildColorSpannable(getContext(), content, R.color.grey_666666, 12);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannable);
        DialogUtils.getInstance();
        CommonDialog dialogBuilder = DialogUtils.buildDialog(getContext(), null, null, null, buyIntercept.getLeftContent(), buyIntercept.getRightContent()).setOnLeftClickListener(() -> confirmPay()).setOnRightClickListener(() -> {
            String selectedSkuId = mSkuDataModel.getSelectedSkuId();
            // A blank selected SKU id makes the add-to-cart button do nothing beyond closing the
            // dialog as the dialog class handles it.
            if (StringUtils.isNotBlank(selectedSkuId)) {
                BuyParams buyRequest = new BuyParams().withContext(getContext());
                buyRequest.goodsId = String.valueOf(mSkuDataModel.getGoodsId());
                buyRequest.skuId = selectedSkuId;
                buyRequest.count = mNumComponent.getNum();
                buyRequest.fromSource = mFromSource;
                // The page id falls back to an empty string when no statistics helper was
                // supplied.
                buyRequest.dotPageId = mSkuStatisticsHelper != null ? String.valueOf(mSkuStatisticsHelper.mDotPageId) : "";
                buyRequest.activityResultListener = (requestCode, resultCode, data) -> {
                    // The outer result listener always sees the result first. The panel then
                    // closes and the cart opens for every result except a failure whose message is
                    // "showInvalidGoodsDialog". A null data intent triggers neither.
                    if (data != null) {
                        boolean result = data.getBooleanExtra("result", false);
                        String message = data.getStringExtra("message");
                        if (mOnActivityResultListener != null) {
                            mOnActivityResultListener.onActivityResult(requestCode, resultCode, data);
                        }
                        if (!(!result && "showInvalidGoodsDialog".equals(message))) {
                            if (mOnShowListener != null) {
                                mOnShowListener.onClose();
                            }
                            RouterBuilder.from(getContext()).to(CartContainerActivity.class).start();
                        }
                    }
                };
                BuyApi.addToCart(buyRequest);
            }
        });
        dialogBuilder.setMessage(spannableStringBuilder);
        dialogBuilder.show();
    }

    /**
     * Payment needs an Activity context, because the pay window is started for a result from it.
     * Any other context returns silently.
     */
    private void confirmPay() {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) getContext();
        if (!LoginHelper.isLogin()) {
            ToastUtils.showToast(activity, StringUtils.getString(R.string.login_first));
            return;
        }
        // Each entry is checked in turn and the first failing check shows its toast and stops
        // payment: goods id "0", blank SKU id, count below 1, negative price, then blank inner
        // source.
        List<GoodEntity> goodEntityList = getSelectedEntity();
        if (goodEntityList == null || goodEntityList.size() == 0) {
            ToastUtils.showToast(activity, StringUtils.getString(R.string.select_goods_first));
        } else {
            for (GoodEntity goodEntity : goodEntityList) {
                if (goodEntity.getGoodsId().equalsIgnoreCase("0")) {
                    ToastUtils.showToast(activity, StringUtils.getString(R.string.goods_id_invalid));
                    return;
                } else if (StringUtils.isBlank(goodEntity.getSkuId())) {
                    ToastUtils.showToast(activity, StringUtils.getString(R.string.sku_null));
                    return;
                } else if (goodEntity.getTempBuyAmount() < 1) {
                    ToastUtils.showToast(activity, StringUtils.getString(R.string.buy_count_less_0));
                    return;
                } else if (goodEntity.getTempCurrentPrice() < 0) {
                    ToastUtils.showToast(activity, StringUtils.getString(R.string.price_less_0));
                    return;
                } else if (StringUtils.isBlank(goodEntity.getInnerSource())) {
                    ToastUtils.showToast(activity, StringUtils.getString(R.string.inner_source_null));
                    return;
                }
            }
            final List<GoodEntity> finalGoodEntityList = goodEntityList;
            // The deposit id is set only when the selected SKU has deposit info. Otherwise it
            // stays null on both the pay model and the order.
            String depositId = null;
            SkuDataModel skuDataModel = mSkuDataModel;
            if (skuDataModel != null) {
                SkuList skuList = skuDataModel.getCurrSelectedSku();
                if (skuList != null && skuList.getDepositSkuInfo() != null) {
                    depositId = String.valueOf(skuList.getDepositSkuInfo().getDepositId());
                }
            }
            final LaunchPayModel launchPayModel = new LaunchPayModel(finalGoodEntityList, 2);
            launchPayModel.setDepositId(depositId);
            // isH5 is true only when the source passed to setData equals 4. The same test is
            // repeated for the intent extra below.
            launchPayModel.isH5 = mFromSource == 4;
            try {
                // The extra string is parsed as JSON for the order form. If parsing throws, the
                // error is logged and payment goes on without that field.
                if (mExtraString != null) {
                    launchPayModel.setOrderFormExt(JsonUtils.parseObject(mExtraString));
                }
            } catch (Throwable throwable) {
                LogUtils.e("Sku_pay", throwable);
            }
            if (mLastBuyLayerData != null) {
                if (mLastBuyLayerData.getGoodsFloat() != null) {
                    launchPayModel.setSpecialDomain(mLastBuyLayerData.getGoodsFloat().getMedicineHKDomain());
                }
            }
            final String finalDepositId = depositId;
            // Request code 303 is used both here and for startActivityForResult below.
            // shouldIntercept always returns false, so the pay manager never stops the launch for
            // this panel.
            PayManager.launchPay(activity, launchPayModel, 303, new PayManager.PayLaunchCallback() {
                @Override
                public final void onShowPayWindow() {
                    // The pay window receives the same goods list and deposit id as the launch
                    // model, with the extra string passed raw rather than parsed.
                    Order order = new Order();
                    order.setAllOrderFormGoods(finalGoodEntityList);
                    order.setOrderForm(mExtraString);
                    order.setDepositId(finalDepositId);
                    Intent intent = new Intent(activity, PayPopWindowActivity.class);
                    intent.putExtra("order", order);
                    intent.putExtra("from", 2);
                    intent.putExtra("isH5", mFromSource == 4);
                    if (mLastBuyLayerData != null && mLastBuyLayerData.getGoodsFloat() != null) {
                        intent.putExtra("hk_domain", mLastBuyLayerData.getGoodsFloat().getMedicineHKDomain());
                    }
                    activity.startActivityForResult(intent, 303);
                }

                @Override
                public final boolean shouldIntercept() {
                    return false;
                }
            });
        }
    }

    /**
     * Builds a one-item list for the selected SKU, using the current count from the quantity
     * component. It returns null when there is no model or no selected SKU, and confirmPay turns
     * that into the select-goods toast.
     */
    private List<GoodEntity> getSelectedEntity() {
        if (mSkuDataModel != null) {
            SkuList currSkuList = mSkuDataModel.getCurrSelectedSku();
            if (currSkuList != null) {
                String goodsId = String.valueOf(mSkuDataModel.getGoodsId());
                String skuId = currSkuList.getSkuId();
                // For a time sale with maturity stock above zero, the maturity price is used;
                // otherwise the SKU's actual current price. For example, a time sale with zero
                // maturity stock falls back to the current price.
                float price = mSkuDataModel.isTimeSale() && currSkuList.getMaturityStore() > 0 ? currSkuList.getMaturityPrice() : currSkuList.getActualCurrentPrice();
                List<GoodEntity> goodEntityList = new ArrayList<>();
                GoodEntity goodEntity = new GoodEntity();
                goodEntity.setSelected("1");
                goodEntity.setGoodsId(goodsId);
                goodEntity.setSkuId(skuId);
                goodEntity.setTempBuyAmount(mNumComponent.getNum());
                goodEntity.setGoodsActivityGiftListTemp(mSkuDataModel.getGifts());
                goodEntity.setInnerSource("DETAIL");
                goodEntity.setTempCurrentPrice(price);
                goodEntity.setActivityIdList(mSkuDataModel.getActivityIdList());
                goodEntityList.add(goodEntity);
                return goodEntityList;
            }
        }
        return null;
    }

    /**
     * Every render of a response goes through here, both from setData and after each buy-layer
     * request, success or failure. The sub-steps each handle a null response.
     */
    private void setBaseInfo(BuyLayerData buyLayerData) {
        // Price obj
        setPriceInfo(buyLayerData);
        // Activity obj
        setActivityInfo(buyLayerData);
        // Tariff Obj
        setRateInfo(buyLayerData);
        // Xiangou Obj
        setXiangouInfo(buyLayerData);
        setPropertyNameInfo();
    }

    private void setPriceInfo(BuyLayerData buyLayerData) {
        if (buyLayerData != null && buyLayerData.getGoodsFloat() != null) {
            GoodsFloat goodsFloat = buyLayerData.getGoodsFloat();
            // The deposit layout is used only when every property is selected and the response has
            // pre-sale info. In every other case the normal price layout shows.
            if (mSkuDataModel.isAllPropertySelected() && goodsFloat.getFloatDepositPreSale() != null) {
                if (mNormalView != null) {
                    mNormalView.setVisibility(GONE);
                }
                if (mDepositView != null) {
                    mDepositView.setVisibility(VISIBLE);
                }
                // The stub is inflated only the first time; later calls reuse mDepositView and
                // only switch visibility. The freshly inflated view is given full width and
                // wrapped height.
                if (mDepositView == null && mDepositVs != null) {
                    mDepositView = mDepositVs.inflate();
                    ViewGroup.LayoutParams layoutParams = mDepositView.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                TextView depositPriceTv = mDepositView.findViewById(R.id.deposit_price);
                TextView totalStockTv = mDepositView.findViewById(R.id.sku_inventory_tv);
                TextView depositTotalPriceTv = mDepositView.findViewById(R.id.deposit_total_price);
                TextView depositDeductionDescTv = mDepositView.findViewById(R.id.deposit_deduction_desc);
                GoodsFloat.FloatDepositPreSale floatDepositPreSale = buyLayerData.getGoodsFloat().getFloatDepositPreSale();
                depositPriceTv.setText(StringUtils.getString(R.string.unit_of_monkey) + StringUtils.formatPrice(floatDepositPreSale.getDepositPrice()));
                // Both layouts show the stock label as the second value of
                // SkuButtonHelper.getStoreInfo for the current stock, wrapped in parentheses.
                totalStockTv.setText("(" + SkuButtonHelper.getStoreInfo(getContext(), mSkuDataModel.getCurrStore()).second + ")");
                // The total-deposit line and the deduction note are each hidden when their text is
                // blank, so stale text from an earlier SKU never shows.
                if (StringUtils.isNotBlank(floatDepositPreSale.getTotalDepositPrice4APP())) {
                    depositTotalPriceTv.setVisibility(VISIBLE);
                    depositTotalPriceTv.setText(floatDepositPreSale.getTotalDepositPrice4APP());
                } else {
                    depositTotalPriceTv.setVisibility(GONE);
                }

                if (StringUtils.isNotBlank(floatDepositPreSale.getDeductionPriceDesc4App())) {
                    depositDeductionDescTv.setVisibility(VISIBLE);
                    depositDeductionDescTv.setText("(" + floatDepositPreSale.getDeductionPriceDesc4App() + ")");
                } else {
                    depositDeductionDescTv.setVisibility(GONE);
                }
            } else {
                if (mNormalView != null) {
                    mNormalView.setVisibility(VISIBLE);
                }
                if (mDepositView != null) {
                    mDepositView.setVisibility(GONE);
                }
                if (mNormalView == null && mNormalVs != null) {
                    mNormalView = mNormalVs.inflate();
                    ViewGroup.LayoutParams layoutParams = mNormalView.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                TextView priceTv = mNormalView.findViewById(R.id.goods_price_tv);
                TextView totalStockTv = mNormalView.findViewById(R.id.sku_inventory_tv);
                // With a response, the price is the response's total price rather than the model's
                // own price.
                priceTv.setText(StringUtils.getString(R.string.unit_of_monkey) + goodsFloat.getTotalPrice());
                totalStockTv.setText("(" + SkuButtonHelper.getStoreInfo(getContext(), mSkuDataModel.getCurrStore()).second + ")");
            }

        } else {
            if (mNormalView != null) {
                mNormalView.setVisibility(VISIBLE);
            }
            if (mDepositView != null) {
                mDepositView.setVisibility(GONE);
            }
            if (mNormalView == null && mNormalVs != null) {
                mNormalView = mNormalVs.inflate();
                ViewGroup.LayoutParams layoutParams = mNormalView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // Without a response, the price comes from the model's current price. These views are
            // looked up from the whole panel rather than from mNormalView.
            TextView priceTv = findViewById(R.id.goods_price_tv);
            TextView totalStockTv = findViewById(R.id.sku_inventory_tv);
            priceTv.setText(StringUtils.getString(R.string.unit_of_monkey) + mSkuDataModel.getCurrPrice());
            totalStockTv.setText("(" + SkuButtonHelper.getStoreInfo(getContext(), mSkuDataModel.getCurrStore()).second + ")");
        }
    }

    private void setActivityInfo(BuyLayerData buyLayerData) {
        // The promotion row shows only when the response has a promotion. A tap opens its URL and
        // tracks that URL. The click listener is replaced on each render.
        if (buyLayerData != null && buyLayerData.getGoodsFloat() != null && buyLayerData.getGoodsFloat().getPromotion() != null) {
            mWholeLayout.setVisibility(VISIBLE);
            final GoodsFloat.GoodsFloatPromotion promotion = buyLayerData.getGoodsFloat().getPromotion();
            mWholeTv.setText(promotion.getContent());
            mWholeLayout.setOnClickListener(v ->{
                UrlNavigator.openUrl(getContext(), promotion.getUrl());
                if (mSkuStatisticsHelper != null) {
                    mSkuStatisticsHelper.trackPromotionClick(promotion.getUrl());
                }
            });
        } else {
            mWholeLayout.setVisibility(GONE);
        }
    }

    /**
     * With no response, only the tax text is reset to zero; the tax tags, tips and alert views
     * keep their last state.
     */
    private void setRateInfo(BuyLayerData buyLayerData) {
        if (buyLayerData != null && buyLayerData.getGoodsFloat() != null) {
            GoodsFloat goodsFloat = buyLayerData.getGoodsFloat();
            mRateTv.setText(getResources().getString(R.string.unit_of_monkey) + goodsFloat.getTax());
            // A tax underline value of 1 strikes the tax through and grays it. Any other value
            // clears all paint flags, which also clears anti-aliasing, so anti-aliasing is turned
            // back on right after.
            if (goodsFloat.getTaxUnderline() == 1) {
                Paint paint = mRateTv.getPaint();
                paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mRateTv.setTextColor(getResources().getColor(R.color.text_color_gray));
            } else {
                mRateTv.getPaint().setFlags(0);
                mRateTv.getPaint().setAntiAlias(true);
                mRateTv.setTextColor(getResources().getColor(R.color.text_color_black));
            }
            if (StringUtils.isNotBlank(goodsFloat.getTaxTag())) {
                mNoRateNoticeTv.setVisibility(VISIBLE);
                mNoRateNoticeTv.setText(goodsFloat.getTaxTag());
                mNoRateNoticeTv.setSelected(true);
            } else {
                mNoRateNoticeTv.setVisibility(GONE);
            }
            if (StringUtils.isNotBlank(goodsFloat.getTaxBottom())) {
                mRateTipTv.setText(goodsFloat.getTaxBottom());
                mRateTipTv.setVisibility(VISIBLE);
            } else {
                mRateTipTv.setVisibility(GONE);
            }
            // When the alert shows, the purchase-limit line is hidden so the two messages never
            // appear together.
            if (StringUtils.isNotBlank(goodsFloat.getAlert())) { //控制商品超购Tips是否显示
                mExceedPurchaseTv.setVisibility(VISIBLE);
                mExceedPurchaseTv.setText(goodsFloat.getAlert());
                mPurchaseLimitTv.setVisibility(GONE);
                SkuButtonHelper.setGrayStyle(mBuyNowTv);
                if (mSkuStatisticsHelper != null) {
                    mSkuStatisticsHelper.trackExceedPurchaseShow();
                }
            } else {
                mExceedPurchaseTv.setVisibility(GONE);
                // Without an alert, the button text and style are rebuilt from stock, undoing any
                // gray style set by an earlier alert.
                setButtonInfo();
            }

        } else {
            mRateTv.setText(getResources().getString(R.string.unit_of_monkey) + "0.0");
        }
    }

    /**
     * Stock of zero or less shows the SKU's sold-out label in gray when it has one, and otherwise
     * the arrival-notice label and style. Stock above zero shows the normal buy label.
     */
    private void setButtonInfo() {
        if(mSkuDataModel.getCurrStore() <= 0){
            SkuList currSelectedSku = mSkuDataModel.getCurrSelectedSku();
            if (currSelectedSku != null && StringUtils.isNotBlank(currSelectedSku.getFloatButtonSoldOut4App())){
                mBuyNowTv.setText(currSelectedSku.getFloatButtonSoldOut4App());
                SkuButtonHelper.setGrayStyle(mBuyNowTv);
            }else {
                mBuyNowTv.setText(StringUtils.getString(R.string.arrival_notice_text));
                SkuButtonHelper.setNoticeStyle(mBuyNowTv);
            }
        } else {
            mBuyNowTv.setText(StringUtils.getString(R.string.confirm_buy_now_text));
            SkuButtonHelper.setNormalStyle(mBuyNowTv);
        }
    }

    /**
     * Sets the limit text, then the quantity bounds. The response's echoed count becomes the
     * displayed number before the bounds are applied.
     */
    private void setXiangouInfo(BuyLayerData buyLayerData) {
        GoodsXiangouMap xiangou = mSkuDataModel.getSelectedXiangouMap();
        if (xiangou != null){
            if (StringUtils.isNotBlank(xiangou.getPriceXiangouDesc())){
                mTipsTv.setVisibility(VISIBLE);
                mTipsTv.setText(xiangou.getPriceXiangouDesc());
            }else {
                mTipsTv.setVisibility(GONE);
            }
            // Time-sale products show the time-sale limit text; all others show the general limit
            // text. Either line hides when its text is empty.
            if (mIsTimeSale){
                if (StringUtils.hasContent(xiangou.getTimeSaleDesc())){
                    mPurchaseLimitTv.setVisibility(VISIBLE);
                    mPurchaseLimitTv.setText(xiangou.getTimeSaleDesc());
                }else {
                    mPurchaseLimitTv.setVisibility(GONE);
                }
            }else {
                if (StringUtils.hasContent(xiangou.getDesc())){
                    mPurchaseLimitTv.setVisibility(VISIBLE);
                    mPurchaseLimitTv.setText(xiangou.getDesc());
                }else {
                    mPurchaseLimitTv.setVisibility(GONE);
                }
            }
        }else {
            mTipsTv.setVisibility(GONE);
            mPurchaseLimitTv.setVisibility(GONE);
        }
        if (buyLayerData != null && buyLayerData.getGoodsFloat() != null) {
            mNumComponent.setInitialNum(buyLayerData.getGoodsFloat().getOriginNum());
        }
        int sotck = mSkuDataModel.getCurrStore();
        if (xiangou != null) {
            // An account limit of zero means no per-account cap, so only the minimum (at least 1)
            // and the stock apply. For example, a limit of 5 with 2 already bought and stock 10
            // gives a maximum of 3.
            if (xiangou.getAccountLimitBuyCount() != 0) {
                if (!xiangou.isDisable()) {
                    int canBuy = xiangou.getAccountLimitBuyCount() - xiangou.getAccountBuyCount();
                    mNumComponent.setAllNormal();
                    mNumComponent.setMin(Math.max(xiangou.getMinBuyNum(), 1));
                    mNumComponent.setMax(Math.min(sotck, canBuy));
                } else {
                    mNumComponent.setInitialNum(Math.max(xiangou.getDefaultNum(), 1));
                    mNumComponent.setMax(0);
                    mNumComponent.setText(Math.max(xiangou.getDefaultNum(), 1));
                    mNumComponent.setAllAsh();
                }
            }else {
                mNumComponent.setMin(Math.max(xiangou.getMinBuyNum(), 1));
                mNumComponent.setMax(sotck);
            }
        } else {
            mNumComponent.setMin(1);
            mNumComponent.setMax(sotck);
        }
    }

    private void setPropertyNameInfo(){
        if(CollectionUtils.isEmpty(mSkuDataModel.getSelectedMap())){
            mPropertyNameTv.setText(StringUtils.getString(R.string.please_select_sku_text));
            mPropertyNameTv.setTextColor(getResources().getColor(R.color.light_red_yellow));
        }else {
            mPropertyNameTv.setText(mSkuDataModel.getSelectedPropertyStr());
            mPropertyNameTv.setTextColor(getResources().getColor(R.color.text_color_black));
        }
    }

    /**
     * Clamps the count to the same rules that setXiangouInfo applies, then requests a new buy
     * layer only when validNum is set or the SKU or count differs from the last echoed values.
     * Otherwise the callback succeeds at once with no request.
     */
    private void getBuyLayerData(int num, final RequestCallback<Void> callback, boolean validNum){
        num = Math.max(num, 1);
        String skuId = null;
        if(mSkuDataModel.getCurrSelectedSku() != null){
            skuId = mSkuDataModel.getSelectedSkuId();
            // An out-of-stock SKU is always requested with a count of 1.
            if(mSkuDataModel.getCurrStore() <= 0){
                num = 1;
            }
        }
        GoodsXiangouMap goodsXiangouMap = mSkuDataModel.getSelectedXiangouMap();
        if (goodsXiangouMap != null){
            // The purchase-limit minimum raises the count, then any active account cap lowers it.
            // For example, a requested 5 with minimum 2, limit 3 and 1 bought gives min(5, 2) = 2.
            // The cap is applied after the earlier max with 1, so a cap of 0 sends a count of 0.
            num = Math.max(goodsXiangouMap.getMinBuyNum(), num);
            if (goodsXiangouMap.getAccountLimitBuyCount() != 0) {
                if (!goodsXiangouMap.isDisable()) {
                    int canBuy = goodsXiangouMap.getAccountLimitBuyCount() - goodsXiangouMap.getAccountBuyCount();
                    num = Math.min(num, canBuy);
                }else {
                    // A disabled limit caps the request at one item.
                    num = Math.min(num, 1);
                }
            }
        }
        if (validNum || (!StringUtils.isEqual(skuId, mLastSelectedSkuId) || mLastSelectedNum != num)){
            BuyParams buyRequest = new BuyParams().withContext(getContext());
            buyRequest.goodsId = String.valueOf(mSkuDataModel.getGoodsId());
            buyRequest.count = num;
            buyRequest.skuId = skuId;
            BuyLayerManager.requestBuyLayer(buyRequest, new RequestCallback<BuyLayerData>() {
                @Override
                public void onSuccess(BuyLayerData buyLayerData) {
                    // The caller's callback runs before the panel is re-rendered, with a null
                    // result.
                    if(callback != null){
                        callback.onSuccess(null);
                    }
                    // Echoed values are recorded only when the response has goods-float data.
                    // Otherwise the previous values stay for the next comparison, while the
                    // response itself still replaces mLastBuyLayerData.
                    if (buyLayerData.getGoodsFloat() != null){
                        mLastSelectedNum = buyLayerData.getGoodsFloat().getOriginNum();
                        mLastSelectedSkuId = buyLayerData.getGoodsFloat().getOriginSkuId();
                    }
                    mLastBuyLayerData = buyLayerData;
                    setBaseInfo(mLastBuyLayerData);
                }

                @Override
                public void onFail(int errCode, String errStr) {
                    if(callback != null){
                        callback.onFail(errCode, errStr);
                    }
                    // On failure the panel re-renders from the previous response, so the limits
                    // and displayed count return to the last confirmed state.
                    setBaseInfo(mLastBuyLayerData);
                }
            });
        }else {
            if(callback != null){
                callback.onSuccess(null);
            }
        }
    }
}

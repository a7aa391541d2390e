/*
 * Renders the main SKU purchase layer on Android and runs its buy actions: price (normal or
 * deposit pre-sale), tax, promotion, purchase-limit texts, member welfare, insurance rows, a
 * quantity stepper and the buy button. setData binds the selection model and an initial
 * BuyLayerData, then renders without a request. notifySkuChange and the stepper call
 * getBuyLayerData, which asks BuyNowManager.showFloatLayer for fresh layer data and re-renders
 * through setBaseInfo. Shared state is the selection model, the last layer response and the last
 * sku id and number the server reported; the last two let repeat requests be skipped. A buy-button
 * click passes validation and login, may show an intercept dialog, and ends in confirmPay.
 */
package com.quanoto.sku.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import app.sku.PayGoodsBuilder;
import app.sku.SkuTrackInfo;
import app.sku.StockStyleHelper;

import account.AccountService;
import account.ServiceRegistry;

import com.quanoto.R;
import com.quanoto.base.ui.NumComponent;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.pay.model.AntCheckLaterModel;
import com.quanoto.modules.pay.model.GoodEntity;
import com.quanoto.modules.pay.model.LaunchPayModel;
import com.quanoto.modules.sku.model.GoodsDetailInsurance;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.sku.SkuActivity;
import com.quanoto.sku.datamodel.InsuranceDataModel;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.sku.manager.BuyBuilder;
import com.quanoto.sku.manager.BuyNowManager;
import com.quanoto.sku.manager.SkuBuyHelper;
import com.quanoto.sku.model.BuyLayerData;
import com.quanoto.sku.model.GoodsFloat;
import com.quanoto.sku.model.GoodsXiangouMap;
import com.quanoto.sku.model.JoinCardWelfare;

import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.DialogUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

import app.util2.ListUtils;
import app.util2.MapUtils;

import app.json.TimedJson;

import app.dialog.DialogFactory;
import app.dialog.MessageDialog;

import app.image2.ImageLoaderManager;

import app.popup.ArrivalNotifyDialog;

import router.RouterInitializer;

import app.pay.PayLauncher;

import java.util.List;
import java.util.Map;

/**
 * The class is its own click listener, so one onClick dispatches by view id for the six views
 * registered in initData; the promotion row uses a separate lambda instead.
 */
public class SkuBaseView extends LinearLayout implements View.OnClickListener {
    private FrameLayout mCloseLayout;
    private RelativeLayout mRateLayout;
    private TextView mRateTipTv;
    private TextView mRateTv;
    private TextView mNoRateNoticeTv;
    private RelativeLayout mMemberLayout;
    private QuanotoImageView mMemberTagIv;
    private TextView mMemberDescTv;
    private TextView mMemberUrlDescTv;
    private TextView mTipsTv;
    private LinearLayout mWholeLayout;
    private TextView mWholeTv;
    private LinearLayout mPropertyLayout;
    private View mPropertyLine;
    private TextView mPropertyTitleTv;
    private TextView mPropertyNameTv;
    private ImageView mPropertyOpenIv;
    private LinearLayout mInsuranceLayout;
    private NumComponent mNumComponent;
    private TextView mExceedPurchaseTv;
    private TextView mPurchaseLimitTv;

    private TextView mBuyNowTv;

    /**
     * Read without null checks by every render and click path, so setData must have bound a model
     * before anything else runs.
     */
    private SkuDataModel mSkuDataModel;
    /**
     * Taken from the selection model's insuranceDataModel each time the model is replaced, in
     * setData or notifySkuChange.
     */
    private InsuranceDataModel mInsuranceDataModel;
    private SkuActivity.OnShowListener mOnShowListener;
    /**
     * Compared with fixed values in setMemberInfo and confirmPay, and passed as the scene when
     * adding to the cart.
     */
    private int mFromSource;
    /**
     * Parsed as JSON into the order-form extension in confirmPay; a parse failure there is caught
     * and the payment goes ahead without it.
     */
    private String mExtraString;
    /**
     * The latest good layer response, or the one passed to setData. After a failed request it is
     * rendered again, so the UI falls back to the last good state. Click handlers also read alert,
     * intercept, welfare and gift-card data from it.
     */
    private BuyLayerData mLastBuyLayerData;

    private Space mRateSpace;
    private ImageView mRateOpenIv;
    private BuyBuilder.ExtraData mExtraData;
    private SkuTrackInfo mSkuStatisticsHelper;

    /**
     * The normal and deposit price blocks are each inflated lazily from their own ViewStub on
     * first use; the setters show one and hide the other.
     */
    private View mNormalView;
    private View mDepositView;

    public SkuBaseView(Context context) {
        this(context, null);
    }

    public SkuBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; initView inflates and finds views at once, but no data is bound
     * and no click listener is set until setData runs.
     */
    public SkuBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this view and caches its children. The stepper is set to update
     * after a request: the listener in initData only asks for layer data with the number plus or
     * minus one, and the shown number then comes back from the response's originNum in
     * setXiangouInfo.
     */
    public void initView() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.o8);
        LayoutInflater.from(getContext()).inflate(R.layout.sku_base_view_2, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTipsTv = findViewById(R.id.tips_tv);
        mWholeLayout = findViewById(R.id.whole_layout);
        mWholeTv = findViewById(R.id.whole_tv);
        mCloseLayout = findViewById(R.id.close_layout);

        mPropertyLayout = findViewById(R.id.property_layout_2);
        mPropertyLine = findViewById(R.id.property_line);
        mPropertyTitleTv = findViewById(R.id.property_title_tv);
        mPropertyNameTv = findViewById(R.id.property_name_tv);
        mInsuranceLayout = findViewById(R.id.insurance_layout_2);
        mPropertyOpenIv = findViewById(R.id.property_open_iv);

        mNumComponent = findViewById(R.id.num_component);
        mNumComponent.setUpdateNumAfterReq(true);
        mExceedPurchaseTv = findViewById(R.id.exceed_purchase_tv);
        mPurchaseLimitTv = findViewById(R.id.purchase_limit_tv);

        mRateLayout = findViewById(R.id.rate_layout_2);
        mRateOpenIv = findViewById(R.id.rate_open_iv);
        mRateTv = findViewById(R.id.rate_tv);
        mNoRateNoticeTv = findViewById(R.id.no_rate_notice_tv);
        mRateTipTv = findViewById(R.id.rate_tip_tv);
        mRateSpace = findViewById(R.id.rate_space);

        mMemberLayout = findViewById(R.id.member_layout);
        mMemberTagIv = findViewById(R.id.member_tag_iv);
        mMemberDescTv = findViewById(R.id.member_desc_tv_3);
        mMemberUrlDescTv = findViewById(R.id.member_url_desc_tv);
        mBuyNowTv = findViewById(R.id.buy_now_btn_2);
    }

    /**
     * Called only from setData. The property row shows for multi-SKU goods under the model's
     * title. A single selected SKU shows the row only when it has an insurance list, under a fixed
     * service title. In every other case the row is hidden. The stepper is also set up here.
     */
    private void initData() {
        if (mSkuDataModel.hasMultiSku) {
            mPropertyLayout.setVisibility(VISIBLE);
            mPropertyLine.setVisibility(VISIBLE);
            String propertyTitle = mSkuDataModel.findPropertyTitleStr();
            // A title of up to five characters is used as given; a null, empty or six-character
            // title falls back to the fixed default.
            if (StringHelper.isNotEmpty(propertyTitle) && propertyTitle.length() <= 5) {
                mPropertyTitleTv.setText(propertyTitle);
            } else {
                mPropertyTitleTv.setText("规格");
            }
        } else  if (mSkuDataModel.currSelectedSku == null) {
            mPropertyLayout.setVisibility(GONE);
            mPropertyLine.setVisibility(GONE);
        } else {
            if (ListUtils.isNotEmpty(mSkuDataModel.currSelectedSku.insuranceList)) {
                mPropertyLayout.setVisibility(VISIBLE);
                mPropertyLine.setVisibility(VISIBLE);
                mPropertyTitleTv.setText("服务保障");
            } else {
                mPropertyLayout.setVisibility(GONE);
                mPropertyLine.setVisibility(GONE);
            }
        }

        // These are first bounds only; setXiangouInfo, which setData runs through setBaseInfo,
        // sets the stepper's number, min and max again from the limit map and stock.
        mNumComponent.setInitialNum(1);
        GoodsXiangouMap goodsXiangouMap = mSkuDataModel.findSelectedXiangouMap();
        if (goodsXiangouMap != null) {
            mNumComponent.setMin(goodsXiangouMap.minBuyNum);
        } else {
            mNumComponent.setMin(1);
        }
        mNumComponent.setMax(mSkuDataModel.currStore);
        // Each step passes init true, so getBuyLayerData always sends a request even when the
        // clamped number equals the last one. For example, stepping up from 3 sends 4, and the
        // stepper then shows whatever originNum the response reports.
        mNumComponent.setListener(new NumComponent.OnNumChangeListener() {
            @Override
            public void onDecrement(int min) {
                getBuyLayerData(mNumComponent.getNum() - 1, null, true);
            }

            @Override
            public void add(int max) {
                getBuyLayerData(mNumComponent.getNum() + 1, null, true);
            }

            @Override
            public void maxSize(int max) {

            }
        });

        // Listeners are only attached here, so clicks on these views do nothing until setData has
        // run once.
        mPropertyLayout.setOnClickListener(this);
        mCloseLayout.setOnClickListener(this);
        mBuyNowTv.setOnClickListener(this);
        mRateLayout.setOnClickListener(this);
        mMemberLayout.setOnClickListener(this);
        mRateTipTv.setOnClickListener(this);
    }

    /**
     * Called after the selection changes; a null model keeps the current one. The property names
     * and the button update at once, but price, tax, limits and member info refresh only when the
     * layer request returns and setBaseInfo runs. Passing init false lets an unchanged sku and
     * number skip the request and report success straight away.
     */
    public void notifySkuChange(SkuDataModel skuDataModel, CallbackHolder.Callback2<Void> callback2, boolean init) {
        if (skuDataModel != null) {
            this.mSkuDataModel = skuDataModel;
            mInsuranceDataModel = mSkuDataModel.insuranceDataModel;
        }
        setPropertyNameInfo();
        setButtonInfo();
        // A stepper number of 0 is sent as 1; getBuyLayerData clamps it again against stock and
        // limits.
        getBuyLayerData(Math.max(mNumComponent.getNum(), 1), callback2, init);
    }

    /**
     * A null model returns at once and leaves the view unbound. Otherwise every argument is stored
     * and the view is rendered from the given buyLayerData without a network request.
     */
    public void setData(SkuDataModel skuDataModel, SkuActivity.OnShowListener onShowListener, int fromSource,
                        String extraString, BuyLayerData buyLayerData, BuyBuilder.ExtraData extraData, SkuTrackInfo skuStatisticsHelper) {
        if (skuDataModel == null) {
            return;
        }
        this.mSkuDataModel = skuDataModel;
        mInsuranceDataModel = mSkuDataModel.insuranceDataModel;
        this.mOnShowListener = onShowListener;
        this.mFromSource = fromSource;
        this.mExtraString = extraString;
        this.mLastBuyLayerData = buyLayerData;
        this.mExtraData = extraData;
        this.mSkuStatisticsHelper = skuStatisticsHelper;

        initData();
        setPropertyNameInfo();
        setButtonInfo();
        setBaseInfo(buyLayerData);
        // Seeding the last sku id and number from the initial response means a later
        // notifySkuChange with the same sku and number skips its request.
        if (mLastBuyLayerData != null && mLastBuyLayerData.goodsFloat != null) {
            mLastSelectedNum = mLastBuyLayerData.goodsFloat.originNum;
            mLastSelectedSkuId = mLastBuyLayerData.goodsFloat.originSkuId;
        }
    }

    /**
     * The order matters: setRateInfo may reset the button or hide the purchase-limit text, and
     * setXiangouInfo then runs later and makes the final call on that text and on the stepper.
     * setInsuranceCountInfo runs after both, so the row counts use the number the stepper now
     * shows.
     */
    private void setBaseInfo(BuyLayerData buyLayerData) {
        setPriceInfo(buyLayerData);
        setActivityInfo(buyLayerData);
        setRateInfo(buyLayerData);
        setXiangouInfo(buyLayerData);
        setInsuranceCountInfo();
        setMemberInfo(buyLayerData);
    }

    /**
     * There are three states. With no stock and a sold-out label from the SKU, that label gets the
     * in-stock style, and a click then shows the SKU's sold-out toast or the arrival notice. With
     * no stock and no label, a string resource gets the sold-out style. With stock, the buy label
     * gets the buy style.
     */
    private void setButtonInfo() {
        if (mSkuDataModel.currStore <= 0) {
            SkuList currSelectedSku = mSkuDataModel.currSelectedSku;
            if (currSelectedSku != null && StringHelper.isNotEmpty(currSelectedSku.floatButtonSoldOut4App)) {
                mBuyNowTv.setText(currSelectedSku.floatButtonSoldOut4App);
                StockStyleHelper.applyInStockStyle(mBuyNowTv);
            } else {
                mBuyNowTv.setText(StringHelper.getStringRes(R.string.text));
                StockStyleHelper.applySoldOutStyle(mBuyNowTv);
            }
        } else {
            mBuyNowTv.setText(StringHelper.getStringRes(R.string.sku_base_view_text_1));
            StockStyleHelper.applyBuyStyle(mBuyNowTv);
        }
    }

    /**
     * Updates the count text on each row that createInsuranceItemView added, using the stepper's
     * current number; a child without that text view is skipped.
     */
    private void setInsuranceCountInfo() {
        int count = mInsuranceLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = mInsuranceLayout.getChildAt(i);
            if (childView == null) {
                continue;
            }
            TextView insuranceCountTextView = childView.findViewById(R.id.insurance_count_text_view);
            if (insuranceCountTextView == null) {
                continue;
            }
            // For example, with the stepper at 3 the resource format gets "3" as its argument.
            insuranceCountTextView.setText(String.format(getResources().getString(R.string.sku_base_view_text_2), String.valueOf(mNumComponent.getNum())));
        }
    }

    /**
     * The member row is hidden when the source is 14, when there is no response, when a tax bottom
     * tip is present (the rate tip is shown instead), when there is no welfare object, or for a
     * gift card. An empty URL text or description leaves the earlier text in place.
     */
    private void setMemberInfo(BuyLayerData buyLayerData) {
        if (mFromSource == 14) {
            mMemberLayout.setVisibility(GONE);
            return;
        }
        if (buyLayerData == null || buyLayerData.goodsFloat == null) {
            mMemberLayout.setVisibility(GONE);
            return;
        }
        GoodsFloat goodsFloat = buyLayerData.goodsFloat;
        if (StringHelper.isNotEmpty(goodsFloat.taxBottom)) {
            mMemberLayout.setVisibility(GONE);
            return;
        }
        JoinCardWelfare joinCardWelfare = goodsFloat.taxCouponWelfare;
        if (joinCardWelfare == null) {
            mMemberLayout.setVisibility(GONE);
            return;
        }
        // The tag image is requested at 13 by 13.
        ImageLoaderManager.displayImage(new ImageOptions2().setUrl(joinCardWelfare.tag).setSize(13, 13).setDraweeView(mMemberTagIv));
        if (StringHelper.isNotEmpty(joinCardWelfare.urlDesc)) {
            mMemberUrlDescTv.setText(joinCardWelfare.urlDesc);
        }
        if (StringHelper.isNotEmpty(joinCardWelfare.description)) {
            // The description is parsed as HTML, so markup from the response is rendered as styled
            // text.
            mMemberDescTv.setText(Html.fromHtml(joinCardWelfare.description));
        }

        if (goodsFloat.isGiftCard == 1) {
            mMemberLayout.setVisibility(GONE);
        } else {
            mMemberLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * The tips and limit texts come from the selected SKU's limit map, shown only when non-empty.
     * Stepper cases: limit active and enabled gives min at least 1 and max equal to the smaller of
     * stock and the remaining allowance; limit disabled locks the stepper at the default number
     * (at least 1), max 0, greyed; a map with no account limit gives min from the map (at least 1)
     * and max equal to stock; no map gives 1 to stock.
     */
    private void setXiangouInfo(BuyLayerData buyLayerData) {
        GoodsXiangouMap goodsXiangouMap = mSkuDataModel.findSelectedXiangouMap();
        if (goodsXiangouMap != null) {
            if (StringHelper.isNotEmpty(goodsXiangouMap.priceXiangouDesc)) {
                mTipsTv.setVisibility(VISIBLE);
                mTipsTv.setText(goodsXiangouMap.priceXiangouDesc);
            } else {
                mTipsTv.setVisibility(GONE);
            }

            if (StringHelper.isValidString(goodsXiangouMap.desc)) {
                mPurchaseLimitTv.setVisibility(VISIBLE);
                mPurchaseLimitTv.setText(goodsXiangouMap.desc);
            } else {
                mPurchaseLimitTv.setVisibility(GONE);
            }
        } else {
            mTipsTv.setVisibility(GONE);
            mPurchaseLimitTv.setVisibility(GONE);
        }

        // The server's originNum becomes the shown number, which is how a stepper tap takes effect
        // once its request returns.
        if (buyLayerData != null && buyLayerData.goodsFloat != null) {
            mNumComponent.setInitialNum(buyLayerData.goodsFloat.originNum);
        }

        int skuStore = mSkuDataModel.currStore;
        if (goodsXiangouMap != null && goodsXiangouMap.accountLimitBuyCount != 0) {
            if (!goodsXiangouMap.disable) {
                // For example, a limit of 5 with 2 already bought and stock 10 gives a max of
                // min(10, 3) = 3.
                int numLeft = goodsXiangouMap.accountLimitBuyCount - goodsXiangouMap.accountBuyCount;
                mNumComponent.setAllNormal();
                mNumComponent.setMin(Math.max(goodsXiangouMap.minBuyNum, 1));
                mNumComponent.setMax(Math.min(skuStore, numLeft));
            } else {
                mNumComponent.setInitialNum(Math.max(goodsXiangouMap.defaultNum, 1));
                mNumComponent.setMax(0);
                mNumComponent.setText(Math.max(goodsXiangouMap.defaultNum, 1));
                mNumComponent.setAllAsh();
            }
        } else if (goodsXiangouMap != null) {
            mNumComponent.setMin(Math.max(goodsXiangouMap.minBuyNum, 1));
            mNumComponent.setMax(skuStore);
        } else {
            mNumComponent.setMin(1);
            mNumComponent.setMax(skuStore);
        }
    }

    /**
     * With no response the tax reads as the currency text plus "0.0". Otherwise a preformatted tax
     * string wins over the currency text plus the raw tax value.
     */
    private void setRateInfo(BuyLayerData buyLayerData) {
        if (buyLayerData == null || buyLayerData.goodsFloat == null) {
            mRateTv.setText(getResources().getString(R.string.money_sb_text) + "0.0");
            return;
        }
        GoodsFloat goodsFloat = buyLayerData.goodsFloat;
        String rateStr;
        if (StringHelper.isNotEmpty(goodsFloat.stringTax)) {
            rateStr = goodsFloat.stringTax;
        } else {
            rateStr = StringHelper.getStringRes(R.string.money_sb_text) + goodsFloat.tax;
        }
        mRateTv.setText(rateStr);
        // When the tax is marked as underlined it is struck through in one color. Otherwise the
        // flags are reset to 0, which also clears anti-aliasing, so anti-aliasing is turned back
        // on at once.
        if (goodsFloat.taxUnderline == 1) {
            Paint paint = mRateTv.getPaint();
            paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mRateTv.setTextColor(getResources().getColor(R.color.rb));
        } else {
            mRateTv.getPaint().setFlags(0);
            mRateTv.getPaint().setAntiAlias(true);
            mRateTv.setTextColor(getResources().getColor(R.color.r7));
        }

        if (StringHelper.isNotEmpty(goodsFloat.taxTag)) {
            mNoRateNoticeTv.setVisibility(VISIBLE);
            mNoRateNoticeTv.setText(goodsFloat.taxTag);
            mNoRateNoticeTv.setSelected(true);
        } else {
            mNoRateNoticeTv.setVisibility(GONE);
        }

        // The tax bottom tip is clickable and opens the rate view, like the rate row, but it is
        // not shown for gift cards.
        if (StringHelper.isNotEmpty(goodsFloat.taxBottom) && goodsFloat.isGiftCard != 1) {
            mRateTipTv.setText(goodsFloat.taxBottom);
            mRateTipTv.setVisibility(VISIBLE);
        } else {
            mRateTipTv.setVisibility(GONE);
        }

        // An alert replaces the limit text and gives the button the in-stock style; onClick then
        // refuses to buy while the alert is set. Without an alert the button is rebuilt from stock
        // through setButtonInfo.
        if (StringHelper.isNotEmpty(goodsFloat.alert)) {
            mExceedPurchaseTv.setVisibility(VISIBLE);
            mExceedPurchaseTv.setText(goodsFloat.alert);
            mPurchaseLimitTv.setVisibility(GONE);

            StockStyleHelper.applyInStockStyle(mBuyNowTv);
            if (mSkuStatisticsHelper != null) {
                mSkuStatisticsHelper.onClick();
            }
        } else {
            mExceedPurchaseTv.setVisibility(GONE);
            setButtonInfo();
        }

        // Gift cards hide the whole rate row and its spacer.
        if (goodsFloat.isGiftCard == 1) {
            mRateLayout.setVisibility(GONE);
            mRateSpace.setVisibility(GONE);
        } else {
            mRateLayout.setVisibility(VISIBLE);
            mRateSpace.setVisibility(VISIBLE);
        }
    }

    /**
     * With no promotion the row is hidden. Otherwise it shows the content, and each render
     * replaces the click listener so it routes to the current promotion's URL.
     */
    private void setActivityInfo(BuyLayerData buyLayerData) {
        if (buyLayerData == null || buyLayerData.goodsFloat == null || buyLayerData.goodsFloat.promotion == null) {
            mWholeLayout.setVisibility(GONE);
            return;
        }
        mWholeLayout.setVisibility(VISIBLE);
        final GoodsFloat.GoodsFloatPromotion promotion = buyLayerData.goodsFloat.promotion;
        mWholeTv.setText(promotion.content);
        mWholeLayout.setOnClickListener((v) -> RouterInitializer.createRouter(getContext()).setUrl(promotion.url).start());
    }

    /**
     * Response data is used first, choosing the deposit pre-sale block when the response has
     * deposit info and the normal block otherwise. Only when there is no response does it fall
     * back to the selection model's deposit info or current price.
     */
    private void setPriceInfo(BuyLayerData buyLayerData) {
        // 定金预售显示逻辑
        if (buyLayerData != null && buyLayerData.goodsFloat != null) {
            GoodsFloat goodsFloat = buyLayerData.goodsFloat;
            final GoodsFloat.FloatDepositPreSale floatDepositPreSale = goodsFloat.floatDepositPreSale;
            if (floatDepositPreSale != null) {
                setDepositPriceInfo(floatDepositPreSale.depositPrice, floatDepositPreSale.totalDepositPrice4APP, floatDepositPreSale.deductionPriceDesc4App);
            } else {
                // The preformatted total wins; otherwise the text is the currency string followed
                // by totalPrice's string form.
                String priceStr = StringHelper.isNotEmpty(goodsFloat.stringTotalPrice) ? goodsFloat.stringTotalPrice : StringHelper.getStringRes(R.string.money_sb_text) + goodsFloat.totalPrice;
                setNormalPriceInfo(priceStr, goodsFloat.priceSuffix);
            }
            return;
        }
        // 处理sku是否为定金预售
        SkuList.DepositSkuInfo depositSkuInfo = mSkuDataModel.findSkuDepositInfo();
        if (depositSkuInfo != null) {
            setDepositPriceInfo(depositSkuInfo.depositPrice, depositSkuInfo.totalDepositPrice4APP, depositSkuInfo.deductionPriceDesc4App);
        } else {
            String priceStr = StringHelper.isNotEmpty(mSkuDataModel.currStringPrice) ? mSkuDataModel.currStringPrice : StringHelper.getStringRes(R.string.money_sb_text) + mSkuDataModel.currPrice;
            setNormalPriceInfo(priceStr, mSkuDataModel.currPriceSuffix);
        }
    }

    /**
     * On first use stub_2 is inflated and kept in mNormalView. After inflation the ViewStub is no
     * longer in the hierarchy, so later lookups return null and the kept view is reused.
     */
    private void setNormalPriceInfo(String priceStr, String priceSuffix) {
        if (mNormalView != null) {
            mNormalView.setVisibility(VISIBLE);
        }
        if (mDepositView != null) {
            mDepositView.setVisibility(GONE);
        }
        ViewStub stub = findViewById(R.id.stub_2);
        if (mNormalView == null && stub != null) {
            mNormalView = stub.inflate();
            ViewGroup.LayoutParams lp = mNormalView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        TextView priceTv = null;
        if (mNormalView != null) {
            priceTv = mNormalView.findViewById(R.id.price_tv_3);
        }
        TextView inventoryTv = null;
        if (mNormalView != null) {
            inventoryTv = mNormalView.findViewById(R.id.inventory_tv);
        }
        // The price suffix is added only while some property is still unselected; for price "X"
        // and suffix "Y" the text becomes "XY".
        if (!mSkuDataModel.isAllPropertySelected()) {
            priceStr += StringHelper.isNotEmpty(priceSuffix) ? priceSuffix : "";
        }
        if (priceTv != null) {
            priceTv.setText(priceStr);
        }
        // The stock hint's second value is cast to String and shown in parentheses. When it is
        // empty, the earlier inventory text is left as it was.
        Pair stockHint = StockStyleHelper.getStockHint(getContext(), mSkuDataModel.currStore);
        if (StringHelper.isNotEmpty((String) stockHint.second) && inventoryTv != null) {
            inventoryTv.setText("(" + stockHint.second + ")");
        }
    }

    /**
     * Mirrors setNormalPriceInfo for the deposit block, which is inflated once from its own stub.
     * The deposit amount is shown as the currency text plus the float trimmed by
     * formatFloatTrimmed2. The total and deduction lines are each hidden when their text is empty;
     * the deduction text is wrapped in parentheses.
     */
    private void setDepositPriceInfo(float depositPrice, String totalDepositPrice, String deductionPriceDesc) {
        if (mNormalView != null) {
            mNormalView.setVisibility(GONE);
        }
        if (mDepositView != null) {
            mDepositView.setVisibility(VISIBLE);
        }
        ViewStub stub = findViewById(R.id.stub);
        if (mDepositView == null && stub != null) {
            mDepositView = stub.inflate();
            ViewGroup.LayoutParams lp = mDepositView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        TextView priceTv = null;
        if (mDepositView != null) {
            priceTv = mDepositView.findViewById(R.id.deposit_price_2);
        }
        TextView inventoryTv = null;
        if (mDepositView != null) {
            inventoryTv = mDepositView.findViewById(R.id.inventory_tv);
        }
        TextView tvTotalDepositPrice = null;
        if (mDepositView != null) {
            tvTotalDepositPrice = mDepositView.findViewById(R.id.tv_total_deposit_price);
        }
        TextView deductionPriceTv = null;
        if (mDepositView != null) {
            deductionPriceTv = mDepositView.findViewById(R.id.deduction_price_tv);
        }
        if (priceTv != null) {
            String depositPriceStr = StringHelper.getStringRes(R.string.money_sb_text) + StringHelper.formatFloatTrimmed2(depositPrice);
            priceTv.setText(depositPriceStr);
        }

        Pair stockHint = StockStyleHelper.getStockHint(getContext(), mSkuDataModel.currStore);
        if (StringHelper.isNotEmpty((String) stockHint.second) && inventoryTv != null) {
            inventoryTv.setText("(" + stockHint.second + ")");
        }

        if (StringHelper.isNotEmpty(totalDepositPrice) && tvTotalDepositPrice != null) {
            tvTotalDepositPrice.setVisibility(VISIBLE);
            tvTotalDepositPrice.setText(totalDepositPrice);
        } else if (tvTotalDepositPrice != null){
            tvTotalDepositPrice.setVisibility(GONE);
        }

        if (StringHelper.isNotEmpty(deductionPriceDesc) && deductionPriceTv != null) {
            deductionPriceTv.setVisibility(VISIBLE);
            deductionPriceTv.setText("(" + deductionPriceDesc + ")");
        } else if (deductionPriceTv != null) {
            deductionPriceTv.setVisibility(GONE);
        }
    }

    /**
     * Clears and rebuilds the insurance rows on each call. For multi-SKU goods the name row shows
     * either a prompt in a fixed red when nothing is selected or the selected property text, and
     * rows are built with hardCode true. A single SKU hides the name row unless it has an
     * insurance list with nothing selected, in which case a fixed prompt string is shown.
     */
    private void setPropertyNameInfo() {
        mInsuranceLayout.removeAllViews();
        if (mSkuDataModel.hasMultiSku) {
            mPropertyNameTv.setVisibility(VISIBLE);
            if (MapUtils.isEmpty(mSkuDataModel.selectedMap)) {
                mPropertyNameTv.setText(StringHelper.getStringRes(R.string.sku_base_view_text_3));
                mPropertyNameTv.setTextColor(0xFFFF8587);
            } else {
                mPropertyNameTv.setText(mSkuDataModel.findSelectedPropertyStr());
                mPropertyNameTv.setTextColor(getResources().getColor(R.color.r7));
            }

            if (mSkuDataModel.currSelectedSku != null) {
                if (ListUtils.isNotEmpty(mSkuDataModel.currSelectedSku.insuranceList)) {
                    // Uses mInsuranceDataModel, which is kept in step with the model in setData
                    // and notifySkuChange.
                    List<GoodsDetailInsurance.GoodsDetailInsuranceValue> insuranceValueList = mInsuranceDataModel.findSelectedInsuranceValueList();
                    if (ListUtils.isEmptyCollection(insuranceValueList)) {
                        mInsuranceLayout.setVisibility(GONE);
                    } else {
                        mInsuranceLayout.setVisibility(VISIBLE);
                        for (int i = 0; i < insuranceValueList.size(); i++) {
                            LinearLayout itemLayout = createInsuranceItemView(true, i, insuranceValueList.get(i));
                            if (itemLayout != null) {
                                mInsuranceLayout.addView(itemLayout);
                            }
                        }
                    }
                } else {
                    mInsuranceLayout.setVisibility(GONE);
                }
            } else {
                mInsuranceLayout.setVisibility(GONE);
            }
        } else {
            mPropertyNameTv.setVisibility(GONE);
            if (mSkuDataModel.currSelectedSku == null) {
                mInsuranceLayout.setVisibility(GONE);
            } else {
                if (ListUtils.isNotEmpty(mSkuDataModel.currSelectedSku.insuranceList)) {
                    List<GoodsDetailInsurance.GoodsDetailInsuranceValue> insuranceValueArrayList = mInsuranceDataModel.findSelectedInsuranceValueList();
                    if (ListUtils.isEmptyCollection(insuranceValueArrayList)) {
                        mInsuranceLayout.setVisibility(GONE);
                        mPropertyNameTv.setVisibility(VISIBLE);
                        mPropertyNameTv.setText(StringHelper.getStringRes(R.string.sku_base_view_text_4));
                        mPropertyNameTv.setTextColor(getResources().getColor(R.color.r7));
                    } else {
                        mInsuranceLayout.setVisibility(VISIBLE);
                        for (int i = 0; i < insuranceValueArrayList.size(); i++) {
                            // Passing false here removes the top padding from the first row, since
                            // in the single-SKU case it sits directly under the title.
                            LinearLayout itemLayout = createInsuranceItemView(false, i, insuranceValueArrayList.get(i));
                            if (itemLayout != null) {
                                mInsuranceLayout.addView(itemLayout);
                            }
                        }
                    }
                } else {
                    mInsuranceLayout.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Returns null for a null value, and callers skip it. The row is inflated with no parent, so
     * its layout params are set here. Top padding: a row built with hardCode false at position 0
     * gets 0; every other row gets 10dp, so position 1 gets 10dp. Type 1 rows show a prefix tag
     * and no price; other types show the price after a space. The count text is filled in now and
     * later refreshed by setInsuranceCountInfo.
     */
    private LinearLayout createInsuranceItemView(boolean hardCode, int position, final GoodsDetailInsurance.GoodsDetailInsuranceValue goodsDetailInsuranceValue) {
        if (goodsDetailInsuranceValue == null) {
            return null;
        }

        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.sku_base_view, null);
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        if (!hardCode && position == 0) {
            linearLayout.setPadding(0, 0, 0, 0);
        } else {
            linearLayout.setPadding(0, DensityUtils.dpToPx(10.0F), 0, 0);
        }
        TextView typeTv = linearLayout.findViewById(R.id.type_tv);
        TextView nameTv = linearLayout.findViewById(R.id.name_tv_2);
        TextView priceTv = linearLayout.findViewById(R.id.price_tv_4);
        TextView numTv = linearLayout.findViewById(R.id.insurance_count_text_view);
        typeTv.setTextColor(ColorDrawables.getColorRes(R.color.cf));
        nameTv.setTextColor(ColorDrawables.getColorRes(R.color.cf));
        priceTv.setTextColor(ColorDrawables.getColorRes(R.color.cf));
        numTv.setTextColor(ColorDrawables.getColorRes(R.color.cf));
        typeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        priceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        numTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        numTv.setText(String.format(getResources().getString(R.string.sku_base_view_text_2), String.valueOf(mNumComponent.getNum())));
        if (goodsDetailInsuranceValue.type == 1) {
            typeTv.setVisibility(VISIBLE);
            typeTv.setText("[赠送] ");
            nameTv.setText(goodsDetailInsuranceValue.name);
            priceTv.setVisibility(GONE);
        } else {
            typeTv.setVisibility(GONE);
            nameTv.setText(goodsDetailInsuranceValue.name);
            priceTv.setVisibility(VISIBLE);
            priceTv.setText(" " + goodsDetailInsuranceValue.price);
        }

        return linearLayout;
    }

    /**
     * These hold the sku id and number the server last reported (originSkuId and originNum), not
     * the values requested; getBuyLayerData compares against them to skip repeat requests.
     */
    private String mLastSelectedSkuId;
    private int mLastSelectedNum;

    /**
     * Clamps the number before requesting. It is at least 1, and it becomes 1 when a selected SKU
     * has no stock. A limit map raises it to the minimum buy number; an active account limit caps
     * it at the remaining allowance, or at 1 when the limit is disabled. For example, 7 with a
     * minimum of 2 and a limit of 5 with 1 bought gives max(2,7)=7, then min(7,4)=4.
     */
    private void getBuyLayerData(final int initNum, final CallbackHolder.Callback2<Void> callback2, boolean init) {
        int currNum = Math.max(initNum, 1);
        String currSkuId = null;
        if (mSkuDataModel.currSelectedSku != null) {
            currSkuId = mSkuDataModel.findSelectedSkuId();
            if (mSkuDataModel.currStore <= 0) {
                currNum = 1;
            }
        }

        // 限购
        GoodsXiangouMap goodsXiangouMap = mSkuDataModel.findSelectedXiangouMap();
        if (goodsXiangouMap != null) {
            currNum = Math.max(goodsXiangouMap.minBuyNum, currNum);
            if (goodsXiangouMap.accountLimitBuyCount != 0) {
                if (!goodsXiangouMap.disable) {
                    currNum = Math.min(currNum, goodsXiangouMap.accountLimitBuyCount - goodsXiangouMap.accountBuyCount);
                } else {
                    currNum = Math.min(currNum, 1);
                }
            }
        }

        // Unless init is set, a request for the same sku id and number as the last response is
        // skipped and reported as success, so the caller's callback still fires.
        if(!init && StringHelper.isSameString(currSkuId, mLastSelectedSkuId) && mLastSelectedNum == currNum){
            if(callback2 != null){
                callback2.onSuccess(null);
            }
            return;
        }
        // The builder's result callback passes its data back as the Activity's result with code
        // -1, which is Activity.RESULT_OK.
        BuyBuilder buyBuilder = new BuyBuilder().setContext(getContext()).setGoodsId(String.valueOf(mSkuDataModel.goodsId))
                .setQuantity(currNum).setSkuId(currSkuId).setCallback((requestCode, resultCode, data) -> {
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).setResult(-1, data);
                    }
                });
        // On success the caller is told first, then the reported sku and number are recorded (kept
        // as they were if goodsFloat is null), and the view re-renders from the new data.
        BuyNowManager.showFloatLayer(buyBuilder, new CallbackHolder.Callback2<BuyLayerData>() {
            @Override
            public void onSuccess(BuyLayerData buyLayerData) {
                if (callback2 != null) {
                    callback2.onSuccess(null);
                }

                if(buyLayerData.goodsFloat != null){
                    mLastSelectedNum = buyLayerData.goodsFloat.originNum;
                    mLastSelectedSkuId = buyLayerData.goodsFloat.originSkuId;
                }

                mLastBuyLayerData = buyLayerData;
                setBaseInfo(mLastBuyLayerData);

            }

            // On failure the last good data is rendered again; setXiangouInfo then restores its
            // originNum, which undoes a stepper tap that never reached the server.
            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback2 != null) {
                    callback2.onFail(errorCode, errorMsg);
                }
                setBaseInfo(mLastBuyLayerData);
            }
        });
    }

    /**
     * Tracking calls run before each listener callback; when no show listener is set, these
     * branches do nothing, tracking included.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.property_layout_2) {
            if (mOnShowListener != null) {
                if (mSkuStatisticsHelper != null) {
                    mSkuStatisticsHelper.onDismiss();
                }
                mOnShowListener.onShowExtend();
            }
        } else if (viewId == R.id.close_layout) {
            if (mOnShowListener != null) {
                if (mSkuStatisticsHelper != null) {
                    mSkuStatisticsHelper.onEvent("close", "主浮层");
                }
                mOnShowListener.onClose();
            }
        } else if (viewId == R.id.rate_layout_2) {
            if (mOnShowListener != null) {
                if (mSkuStatisticsHelper != null) {
                    mSkuStatisticsHelper.onBuyLayerData(mLastBuyLayerData);
                }
                mOnShowListener.onShowRate(mLastBuyLayerData);
            }
        } else if (viewId == R.id.rate_tip_tv) {
            if (mOnShowListener != null) {
                if (mSkuStatisticsHelper != null) {
                    mSkuStatisticsHelper.onBuyLayerData(mLastBuyLayerData);
                }
                mOnShowListener.onShowRate(mLastBuyLayerData);
            }
        } else if (viewId == R.id.member_layout) {
            // Only acts when the last response carries welfare data: it routes to the welfare URL
            // with a tracking extra and then closes the layer.
            if (mLastBuyLayerData != null && mLastBuyLayerData.goodsFloat != null && mLastBuyLayerData.goodsFloat.taxCouponWelfare != null) {
                RouterInitializer.createRouter(getContext()).setUrl(mLastBuyLayerData.goodsFloat.taxCouponWelfare.url).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildActionType("跳转")
                        .buildZone("黑卡税费券开通领取模块")
                        .buildScm(mLastBuyLayerData.goodsFloat.taxCouponWelfare.scmInfo).commit()).start();
                if (mOnShowListener != null) {
                    mOnShowListener.onClose();
                }
            }
        } else if (viewId == R.id.buy_now_btn_2){
            // 处理确认按钮
            boolean isValidate = false;
            // An alert in the last response blocks the purchase with no further message;
            // setRateInfo has already shown the alert text.
            if (mLastBuyLayerData != null && mLastBuyLayerData.goodsFloat != null) {
                GoodsFloat goodsFloat = mLastBuyLayerData.goodsFloat;
                isValidate = StringHelper.isNotEmpty(goodsFloat.alert);
            }
            if (isValidate) {
                return;
            }
            SkuList currentSkuList = mSkuDataModel.currSelectedSku;
            // With no resolved SKU, a toast names the missing properties. A resolved SKU with
            // properties still unselected returns with no message.
            if (currentSkuList == null) {
                // 提示选择属性
                ToastUtils.showTextToast(mSkuDataModel.findLackPropertyStrWithOther());
                return;
            }
            if (!mSkuDataModel.isAllPropertySelected()) {
                return;
            }
            if (mSkuDataModel.currStore > 0) {

                // A logged-out user is sent to login with request code 2000. The callback
                // re-checks login, so a cancelled login buys nothing; a successful one goes
                // through the same intercept-or-pay choice as the logged-in branch.
                AccountService accountService = ServiceRegistry.getService(AccountService.class);
                if (!accountService.isLogin()) {
                    // After the login page returns, the buy goes on only for a logged-in user,
                    // through the same intercept check as below.
                    accountService.loginForResult(getContext(), "login_trigger_sku_pop_window",
                            2000, (requestCode, resultCode, data) -> {
                                if (accountService.isLogin()) {
                                    if (mLastBuyLayerData != null && mLastBuyLayerData.goodsFloat != null
                                            && mLastBuyLayerData.goodsFloat.buyIntercept != null) {
                                        showPromotionInterceptDialog();
                                    } else {
                                        confirmPay();
                                    }
                                }
                            });
                } else {
                    if (mLastBuyLayerData != null && mLastBuyLayerData.goodsFloat != null
                            && mLastBuyLayerData.goodsFloat.buyIntercept != null) {
                        showPromotionInterceptDialog();
                    } else {
                        confirmPay();
                    }
                }
            } else {
                // Without stock, the SKU's sold-out toast wins. Otherwise a logged-out user is
                // sent to plain login, and a logged-in user gets the arrival-notice dialog for
                // this goods and SKU.
                if (StringHelper.isNotEmpty(currentSkuList.floatToastSoldOut4App)) {
                    ToastUtils.showTextToast(currentSkuList.floatToastSoldOut4App);
                } else if(!ServiceRegistry.getService(AccountService.class).isLogin()) {
                    ServiceRegistry.getService(AccountService.class).login(getContext());
                } else {
                    DialogUtils.showSafely(new ArrivalNotifyDialog(getContext(), String.valueOf(mSkuDataModel.goodsId),
                            currentSkuList.skuId, mSkuDataModel.arrivalNoticeMsg));
                }
            }
        }
    }

    /**
     * Callers only reach this after checking that the last response has intercept data. The
     * message is colored, centered and scrollable. With type 1, confirm pays and cancel adds the
     * selected SKU to the cart. With type 2, cancel pays and confirm does nothing. Other types
     * leave both buttons without action.
     */
    private void showPromotionInterceptDialog() {
        final GoodsFloat.FloatPromotionBuyIntercept floatPromotionBuyIntercept = mLastBuyLayerData.goodsFloat.buyIntercept;
        String buyInterceptContent = floatPromotionBuyIntercept.content;
        Spannable content = StringHelper.buildColoredText(getContext(), buyInterceptContent, R.color.i5, 12);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        MessageDialog promotionInterceptCancelDialog = DialogFactory.getInstance()
                .createBaseDialog(getContext(), null, null,
                        null, floatPromotionBuyIntercept.leftContent, floatPromotionBuyIntercept.rightContent)
                .setOnConfirm(() -> {
                    if (floatPromotionBuyIntercept.type == 1) {
                        confirmPay();
                    }
                })
                .setOnCancel(() -> {
                    if (floatPromotionBuyIntercept.type == 1) {
                        String skuId = mSkuDataModel.findSelectedSkuId();
                        if (StringHelper.isNotEmpty(skuId)) {
                            // The cart request carries the stepper number, the source scene, the
                            // extra data and the selected insurance ids, so it matches what the
                            // layer shows.
                            SkuBuyHelper.addToCart(new BuyBuilder().setContext(getContext()).setGoodsId(String.valueOf(mSkuDataModel.goodsId))
                                    .setSkuId(skuId).setExtraData(mExtraData)
                                    .setQuantity(mNumComponent.getNum()).setScene(mFromSource)
                                    .setAction(mSkuStatisticsHelper.trackAction).setSelectedIds(mSkuDataModel.insuranceDataModel.findSelectedInsuranceIntegerList())
                                    .setCallback((requestCode, resultCode, data) -> {
                                        if (data == null) {
                                            return;
                                        }
                                        // The result is always passed to the Activity. Closing the
                                        // layer and opening the cart page are skipped only when
                                        // the message is the invalid-goods marker and the result
                                        // flag is false.
                                        boolean showInvalidDialog = data.getBooleanExtra("result", false);
                                        String message = data.getStringExtra("message");
                                        if (getContext() instanceof Activity) {
                                            ((Activity) getContext()).setResult(Activity.RESULT_OK, data);
                                        }
                                        if (!showInvalidDialog && "showInvalidGoodsDialog".equals(message)) {
                                            return;
                                        }
                                        if (mOnShowListener != null) {
                                            mOnShowListener.onClose();
                                        }
                                        RouterInitializer.createRouter(getContext()).setPageName("cartPage").start();
                                    }));
                        }
                    } else if (floatPromotionBuyIntercept.type == 2) {
                        confirmPay();
                    }
                });
        promotionInterceptCancelDialog.setScrollableMessage(spannableString, Gravity.CENTER);
        promotionInterceptCancelDialog.show();
    }

    /**
     * Needs an Activity context, and it checks login again because the intercept dialog can call
     * it later. Gift cards skip the normal flow: the card data goes to the gift-card URL as JSON,
     * or as an empty string when the map is empty, and the layer closes.
     */
    private void confirmPay() {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = ((Activity) getContext());
        AccountService accountService = ServiceRegistry.getService(AccountService.class);
        if (!accountService.isLogin()) {
            ToastUtils.showTextToast("请先登录");
            return;
        }
        if (mLastBuyLayerData != null && mLastBuyLayerData.goodsFloat != null && mLastBuyLayerData.goodsFloat.isGiftCard == 1) {
            String openJsondata = !MapUtils.isEmpty(mLastBuyLayerData.goodsFloat.cardData) ? TimedJson.toJsonString(mLastBuyLayerData.goodsFloat.cardData) : "";
            RouterInitializer.createRouter(getContext()).setUrl(mLastBuyLayerData.goodsFloat.giftCardBuyUrl)
                    .putExtra("webviewParam", openJsondata).start();
            if (mOnShowListener != null) {
                mOnShowListener.onClose();
            }
            return;
        }
        // Each built entity must have a goods id other than "0", a non-blank sku id, a buy amount
        // of at least 1, a price of zero or more, and a non-blank inner source. The first failure
        // shows a toast and cancels the whole payment.
        List<GoodEntity> list = PayGoodsBuilder.buildPayGoodsList(mSkuDataModel, mNumComponent.getNum());
        if (list != null && list.size() != 0) {
            for (GoodEntity goodEntity : list) {
                String goodsId = goodEntity.getGoodsId();
                if (goodsId.equalsIgnoreCase("0")) {
                    ToastUtils.showTextToast("加载失败，请重试");
                    return;
                }
                if (StringHelper.isBlank(goodEntity.getSkuId())) {
                    ToastUtils.showTextToast("加载失败，请重试");
                    return;
                }
                if (goodEntity.getTempBuyAmount() < 1) {
                    ToastUtils.showTextToast("购买数量不能小于1");
                    return;
                }
                if (goodEntity.getTempCurrentPrice() < 0) {
                    ToastUtils.showTextToast("价格不能低于零");
                    return;
                }
                if (StringHelper.isBlank(goodEntity.getInnerSource())) {
                    // 商品的innerSource不能没有
                    ToastUtils.showTextToast("加载失败，请重试");
                    return;
                }
            }
            // The model gets the list, a fixed type value, the deposit id, an H5 flag for source 4
            // and the card type from the selection model.
            String depositId = PayGoodsBuilder.getDepositId(mSkuDataModel);
            LaunchPayModel launchPayModel = new LaunchPayModel(list, 2);
            launchPayModel.setDepositId(depositId);
            launchPayModel.isH5 = mFromSource == 4;
            launchPayModel.relatedBuyVipType = mSkuDataModel.openCardType;
            // Installment values default to 0 when their key is missing. Present values are cast
            // straight to int, so they must be Integer objects; any other type throws at the cast.
            if (mExtraData != null && mExtraData.getParams() != null) {
                Map<Object, Object> extraMap = mExtraData.getParams();
                int period, rate, discountRate;
                if (extraMap.containsKey("installmentPeriod")) {
                    period = (int) extraMap.get("installmentPeriod");
                } else {
                    period = 0;
                }
                if (extraMap.containsKey("installmentRate")) {
                    rate = (int) extraMap.get("installmentRate");
                } else {
                    rate = 0;
                }
                if (extraMap.containsKey("installmentDiscountRate")) {
                    discountRate = (int) extraMap.get("installmentDiscountRate");
                } else {
                    discountRate = 0;
                }
                launchPayModel.antCheckLater = new AntCheckLaterModel(period, rate, discountRate);
            }
            // extraString is only stored after the JSON parse succeeds; a parse error is printed
            // and the payment goes on without either field.
            try {
                if (mExtraString != null) {
                    launchPayModel.setOrderFormExt(TimedJson.parseJsonObject(mExtraString));
                    launchPayModel.extraString = mExtraString;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            if (mLastBuyLayerData != null && mLastBuyLayerData.goodsFloat != null) {
                launchPayModel.setSpecialDomain(mLastBuyLayerData.goodsFloat.medicineHKDomain);
            }
            PayLauncher service = ServiceRegistry.getService(PayLauncher.class);
            // The payment is launched with request code 303 and a callback that never intercepts.
            service.launchPay(activity, launchPayModel, 303, null, new PayLauncher.PayCallback() {
                @Override
                public boolean shouldIntercept() {
                    return false;
                }
            });
        } else {
            // A null or empty goods list only shows a toast and launches nothing.
            ToastUtils.showTextToast("请选择商品");
        }
    }
}

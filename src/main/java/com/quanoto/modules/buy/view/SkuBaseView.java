/*
 * Renders a buy panel as a vertical LinearLayout with a property and insurance row, a quantity
 * picker, price, promotion, tax, member welfare and a buy button. setData stores the model,
 * listeners and an optional first BuyLayerData, then fills every section. After that,
 * notifySkuChange and the picker's add and reduce callbacks go through getBuyLayerData. That
 * method clamps the quantity and either reports success straight away when the sku and quantity
 * match the last response, or asks BuyLayerManager for new BuyLayerData and renders it with
 * setBaseInfo. mLastBuyLayerData, mLastSelectedSkuId and mLastSelectedNum hold the last server
 * state, which the click handlers and confirmPay read. A buy click passes through a login check
 * and an optional intercept dialog before confirmPay checks the goods list and starts payment.
 */
package com.quanoto.modules.buy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.quanoto.R;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.HtmlTagHandler;
import com.quanoto.base.ui.NumComponent;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.LogUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.core.app.OnActivityResultListener;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.buy.helper.BuyLayerFlowDot;
import com.quanoto.modules.buy.helper.ClickDotCallback;
import com.quanoto.modules.buy.helper.OpenClickDot;
import com.quanoto.modules.buy.helper.ExceedResponseDot;
import com.quanoto.modules.buy.helper.SkuButtonHelper;
import com.quanoto.modules.buy.helper.SkuStatisticsHelper;
import com.quanoto.sku.manager.BuyBuilder;
import com.quanoto.modules.buy.manager.BuyLayerManager;
import com.quanoto.sku.manager.SkuBuyHelper;
import com.quanoto.modules.buy.model.BuyLayerData;
import com.quanoto.modules.buy.model.GoodsFloat;
import com.quanoto.modules.buy.model.GoodsXiangouMap;
import com.quanoto.modules.buy.model.InsuranceDataModel;
import com.quanoto.modules.buy.model.SkuDataModel;
import com.quanoto.modules.buy.model.SkuList;
import com.quanoto.modules.cart.CartContainerActivity;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogUtils;
import app.sku.PayGoodsBuilder;
import com.quanoto.modules.sku.model.GoodsDetailInsurance;
import com.quanoto.modules.goodsdetail.model.JoinCardWelfare;
import com.quanoto.modules.goodsdetail.widget.ArrivalNoticeDialog;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.pay.activity.PayPopWindowActivity;
import com.quanoto.modules.pay.launcher.PayLauncher;
import com.quanoto.modules.pay.model.BaiTiaoInfoForOrder;
import com.quanoto.modules.pay.model.GoodEntity;
import com.quanoto.modules.pay.model.LaunchPayModel;
import com.quanoto.modules.pay.model.Order;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;

import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks: initData registers this view as the click listener on the property,
 * close, buy, rate, rate tip and member views, and onClick switches on the view id.
 */
public class SkuBaseView extends LinearLayout implements View.OnClickListener {
    /**
     * The last BuyLayerData that was rendered, either the one given to setData or the latest
     * successful response. A failed request leaves it as it is, so the old state can be drawn
     * again. onClick, confirmPay and the intercept dialog all read it.
     */
    private BuyLayerData mLastBuyLayerData;
    private LinearLayout mWholeLayout;
    private TextView mWholeTv;
    private FrameLayout mCloseLayout;
    /**
     * Built from a ViewStub by setDepositPriceInfo the first time a deposit price is shown, and
     * null until then.
     */
    private View mDepositView;
    /**
     * Built from a ViewStub by setNormalPriceInfo the first time a normal price is shown, and null
     * until then.
     */
    private View mNormalView;
    private LinearLayout mPropertyLayout;
    private View mPropertyLine;
    private TextView mPropertyTitleTv;
    private TextView mPropertyNameTv;
    private LinearLayout mInsuranceLayout;
    private ImageView mPropertyOpenIv;
    private NumComponent mNumComponent;
    private TextView mExceedPurchaseTv;
    private TextView mPurchaseLimitTv;
    private RelativeLayout mRateLayout;
    private ImageView mRateOpenIv;
    private TextView mRateTv;
    private TextView mNoRateNoticeTv;
    private TextView mRateTipTv;
    private Space mRateSpace;
    private RelativeLayout mMemberLayout;
    private QuanotoImageView mMemberTagIv;
    private TextView mMemberDescTv;
    private TextView mMemberUrlDescTv;
    private TextView mBuyNowTv;
    private SkuDataModel mSkuDataModel;
    private InsuranceDataModel mInsuranceDataModel;
    private TextView mTipsTv;
    private SkuActivity.OnShowListener mOnShowListener;
    private OnActivityResultListener mOnActivityResultListener;
    /**
     * Compared with 14, which hides the member row and switches the buy button text, and with 4,
     * which sets the isH5 flags in confirmPay. The intercept dialog also passes it as the builder
     * scene.
     */
    private int mFromSource;
    /**
     * Extra order data as a JSON string. confirmPay parses it into the order form ext map and also
     * sets the raw string on the Order it builds.
     */
    private String mExtraString;
    private BuyBuilder.ExtraData mExtraData;
    /**
     * The originNum from the last response's float. getBuyLayerData compares its clamped count
     * with this value to decide whether a request is needed.
     */
    private int mLastSelectedNum;
    /**
     * The originSkuId from the last response's float, used together with mLastSelectedNum to skip
     * repeat requests.
     */
    private String mLastSelectedSkuId;
    private SkuStatisticsHelper mSkuStatisticsHelper;

    public SkuBaseView(Context context) {
        this(context, null);
    }

    public SkuBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initView runs in every constructor, so all view fields exist before setData or any click
        // can run.
        initView();
    }

    public void initView() {
        // 初始化
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.ng);
        // The layout has to be inflated into this view before the findViewById calls below, or
        // every lookup would return null.
        inflate(getContext(), R.layout.aim, this);
        // Replaces any layout params from XML with full width and content height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTipsTv = (TextView) findViewById(R.id.dq9);
        mWholeLayout = (LinearLayout) findViewById(R.id.dq_);
        mWholeTv = (TextView) findViewById(R.id.b4b);
        mCloseLayout = (FrameLayout) findViewById(R.id.dqa);
        mPropertyLayout = (LinearLayout) findViewById(R.id.dqb);
        mPropertyLine = findViewById(R.id.dqf);
        mPropertyTitleTv = (TextView) findViewById(R.id.dqc);
        mPropertyNameTv = (TextView) findViewById(R.id.dqd);
        mInsuranceLayout = (LinearLayout) findViewById(R.id.dqe);
        mPropertyOpenIv = (ImageView) findViewById(R.id.c8y);
        mNumComponent = (NumComponent) findViewById(R.id.dqg);
        mNumComponent.setUpdateNumAfterReq(true);
        mExceedPurchaseTv = (TextView) findViewById(R.id.dqh);
        mPurchaseLimitTv = (TextView) findViewById(R.id.dqi);
        mRateLayout = (RelativeLayout) findViewById(R.id.dqj);
        mRateOpenIv = (ImageView) findViewById(R.id.dql);
        mRateTv = (TextView) findViewById(R.id.dqm);
        mNoRateNoticeTv = (TextView) findViewById(R.id.buu);
        mRateTipTv = (TextView) findViewById(R.id.dqn);
        mRateSpace = (Space) findViewById(R.id.dqu);
        mMemberLayout = (RelativeLayout) findViewById(R.id.dqo);
        mMemberTagIv = (QuanotoImageView) findViewById(R.id.dqp);
        mMemberDescTv = (TextView) findViewById(R.id.dqt);
        mMemberUrlDescTv = (TextView) findViewById(R.id.dqs);
        mBuyNowTv = (TextView) findViewById(R.id.ac7);

    }

    /**
     * A null model returns early and leaves every field untouched. The order matters: initData
     * sets row visibility, picker limits and listeners; the property text and button are set next;
     * setBaseInfo then draws price, tax and limits from the given data, or from the model alone
     * when that data is null.
     */
    public void setData(SkuDataModel skuDataModel, SkuActivity.OnShowListener onShowListener, OnActivityResultListener onActivityResultListener, int fromSource, String extraString, BuyLayerData buyLayerData, BuyBuilder.ExtraData extraData, SkuStatisticsHelper skuStatisticsHelper) {
        if (skuDataModel == null) {
            return;
        }

        mSkuDataModel = skuDataModel;
        mInsuranceDataModel = mSkuDataModel.getInsuranceDataModel();
        mOnShowListener = onShowListener;
        mOnActivityResultListener = onActivityResultListener;
        mFromSource = fromSource;
        mExtraString = extraString;
        mLastBuyLayerData = buyLayerData;
        mExtraData = extraData;
        mSkuStatisticsHelper = skuStatisticsHelper;
        // initData runs on every setData call, so the picker limits and click listeners are set up
        // again each time.
        initData();
        // 属性设置
        setPropertyNameInfo();
        // 按钮信息设置
        setButtonInfo();
        // 基础信息设置（价格、活动信息等）
        setBaseInfo(mLastBuyLayerData);

        // The last sku id and quantity are taken from the given data after rendering. A
        // notifySkuChange that arrives with the same sku and quantity and isAlter false then skips
        // the network. Without a float the old values stay, null and 0 at first, so the next call
        // normally sends a request.
        if (mLastBuyLayerData != null && mLastBuyLayerData.getGoodsFloat() != null) {
            mLastSelectedNum = mLastBuyLayerData.getGoodsFloat().getOriginNum();
            mLastSelectedSkuId = mLastBuyLayerData.getGoodsFloat().getOriginSkuId();
        }
    }

    /**
     * 接收SKU变化通知
     */
    public void notifySkuChange(SkuDataModel skuDataModel, RequestCallbacks.RequestCallback2<Void> callback, boolean isAlter) {
        // A null model keeps the previous one, but the property, button and data refresh below
        // still run.
        if (skuDataModel != null) {
            mSkuDataModel = skuDataModel;
            mInsuranceDataModel = mSkuDataModel.getInsuranceDataModel();
        }
        // 属性设置
        setPropertyNameInfo();

        // 按钮信息设置
        setButtonInfo();

        // The picker's number is floored to 1 before clamping, so a picker showing 0 still asks
        // for one item.
        getBuyLayerData(Math.max(mNumComponent.getNum(), 1), callback, isAlter);
    }

    /**
     * 请求浮层数据，数量和规格未变化且非强制刷新时直接回调成功
     */
    private void getBuyLayerData(int num, final RequestCallbacks.RequestCallback2<Void> callback, boolean isAlter) {
        // The count is floored to 1 first, and every later clamp works from that value.
        int count = Math.max(num, 1);
        String selectedSkuId;
        if (mSkuDataModel.getCurrSelectedSku() != null) {
            selectedSkuId = mSkuDataModel.getSelectedSkuId();
            // With zero or negative stock the count is forced to 1, so the request still prices a
            // single item.
            if (mSkuDataModel.getCurrStore() <= 0) {
                count = 1;
            }
        } else {
            // With no sku selected the request goes out with a null sku id, and the comparison
            // below uses null as well.
            selectedSkuId = null;
        }
        GoodsXiangouMap xiangouMap = mSkuDataModel.getSelectedXiangouMap();
        if (xiangouMap != null) {
            // The minimum buy number raises the count first, then the account limit lowers it. For
            // example, with minimum 4, requested 3, limit 5 and 3 already bought, the count
            // becomes max(4,3)=4 and then min(4,5-3)=2, so the limit wins.
            count = Math.max(xiangouMap.getMinBuyNum(), count);
            // An account limit of 0 means no per-account cap is applied.
            if (xiangouMap.getAccountLimitBuyCount() != 0) {
                if (!xiangouMap.isDisable()) {
                    // The cap is the remaining allowance. For example, requested 3, limit 5 and
                    // bought 3 gives min(3,2)=2.
                    count = Math.min(count, xiangouMap.getAccountLimitBuyCount() - xiangouMap.getAccountBuyCount());
                } else {
                    // When the limit entry is disabled, at most one item is requested.
                    count = Math.min(count, 1);
                }
            }
        }
        // The request is skipped only when isAlter is false and both the sku id and the clamped
        // count match the last response. In that case the callback gets success and nothing is
        // redrawn.
        if (!isAlter && StringUtils.equals(selectedSkuId, mLastSelectedSkuId) && mLastSelectedNum == count) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else {
            // The builder carries only the context, goods id, clamped quantity and sku id; the
            // scene and insurance fields stay unset here.
            BuyBuilder builder = new BuyBuilder();
            builder.context = getContext();
            builder.goodsId = String.valueOf(mSkuDataModel.getGoodsId());
            builder.quantity = count;
            builder.skuId = selectedSkuId;
            BuyLayerManager.requestBuyLayerData(builder, new RequestCallbacks.RequestCallback2<BuyLayerData>() {
                @Override
                public void onFail(int code, String msg) {
                    if (callback != null) {
                        callback.onFail(code, msg);
                    }
                    // On failure the previous response is drawn again. Through setXiangouInfo this
                    // also resets the picker to that response's originNum, so the number goes back
                    // to the last confirmed quantity.
                    setBaseInfo(mLastBuyLayerData);
                }

                @Override
                public void onSuccess(BuyLayerData data) {
                    // The caller's callback runs before the new data is stored and drawn, so code
                    // in that callback still sees the old fields.
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                    if (data.getGoodsFloat() != null) {
                        // The server's originNum and originSkuId are stored, not the count that
                        // was sent. The next comparison therefore uses whatever quantity the
                        // server settled on.
                        mLastSelectedNum = data.getGoodsFloat().getOriginNum();
                        mLastSelectedSkuId = data.getGoodsFloat().getOriginSkuId();
                    }
                    mLastBuyLayerData = data;
                    setBaseInfo(data);
                }
            });
        }
    }

    private void initData() {
        // With several skus the property row always shows. Its title is the model's property title
        // when that title is non-empty and at most 5 characters long; otherwise R.string.avf is
        // used. For example, a 6-character title falls back to R.string.avf.
        if (mSkuDataModel.isHasMultiSku()) {
            mPropertyLayout.setVisibility(View.VISIBLE);
            mPropertyLine.setVisibility(View.VISIBLE);
            String propertyTitle = mSkuDataModel.getPropertyTitleStr();
            if (StringUtils.isNotEmpty(propertyTitle) && propertyTitle.length() <= 5) {
                mPropertyTitleTv.setText(propertyTitle);
            } else {
                mPropertyTitleTv.setText(StringUtils.getString(R.string.avf));
            }
        } else {
            // With a single sku the row is shown only when the selected sku has an insurance list,
            // and the title is then R.string.aty.
            SkuList skuListSosobuyInfo = mSkuDataModel.getCurrSelectedSku();
            if (skuListSosobuyInfo != null) {
                if (CollectionUtils.isNotEmpty(skuListSosobuyInfo.insuranceList)) {
                    mPropertyLayout.setVisibility(View.VISIBLE);
                    mPropertyLine.setVisibility(View.VISIBLE);
                    mPropertyTitleTv.setText(StringUtils.getString(R.string.aty));
                } else {
                    mPropertyLayout.setVisibility(View.GONE);
                    mPropertyLine.setVisibility(View.GONE);
                }
            } else {
                mPropertyLayout.setVisibility(View.GONE);
                mPropertyLine.setVisibility(View.GONE);
                // A single-SKU item with no selected SKU has no property row to show; the picker
                // and the click listeners below are still set up.
            }
        }

        // These starting values are provisional: setXiangouInfo, which runs inside every
        // setBaseInfo, sets the picker's initial number, minimum and maximum again.
        mNumComponent.setInitialNum(1);
        GoodsXiangouMap xiangouMap = mSkuDataModel.getSelectedXiangouMap();
        if (xiangouMap != null) {
            mNumComponent.setMin(xiangouMap.getMinBuyNum());
        } else {
            mNumComponent.setMin(1);
        }
        mNumComponent.setMax(mSkuDataModel.getCurrStore());
        // Add and reduce do not change the data themselves. Each sends a forced request (isAlter
        // true) for the current number plus or minus one. The number shown afterwards comes from
        // the response's originNum through setXiangouInfo, or from the previous response if the
        // request fails.
        mNumComponent.setListener(new NumComponent.NumListener() {
            @Override
            public void add(int num) {
                getBuyLayerData(mNumComponent.getNum() + 1, null, true);
            }

            @Override
            public void reduce(int num) {
                getBuyLayerData(mNumComponent.getNum() - 1, null, true);
            }
        });
        // Every clickable view is routed to onClick; the promotion row gets its own listener in
        // setActivityInfo instead.
        mPropertyLayout.setOnClickListener(this);
        mCloseLayout.setOnClickListener(this);
        mBuyNowTv.setOnClickListener(this);
        mRateLayout.setOnClickListener(this);
        mMemberLayout.setOnClickListener(this);
        mRateTipTv.setOnClickListener(this);
    }

    /**
     * 属性字段设置（规格、保险）
     */
    private void setPropertyNameInfo() {
        // Old insurance rows are removed first so that repeated calls from setData and
        // notifySkuChange do not stack duplicate rows.
        mInsuranceLayout.removeAllViews();
        if (mSkuDataModel.isHasMultiSku()) {
            mPropertyNameTv.setVisibility(View.VISIBLE);
            // An empty selection map shows the R.string.ak8 prompt in color k6; otherwise the
            // selected property string is shown in color nv.
            if (CollectionUtils.isEmpty(mSkuDataModel.getSelectedMap())) {
                mPropertyNameTv.setText(StringUtils.getString(R.string.ak8));
                mPropertyNameTv.setTextColor(getResources().getColor(R.color.k6));
            } else {
                mPropertyNameTv.setText(mSkuDataModel.getSelectedPropertyStr());
                mPropertyNameTv.setTextColor(getResources().getColor(R.color.nv));
            }
            // In multi-sku mode insurance rows appear under the property name, but only when the
            // selected sku has an insurance list and some insurance values are selected.
            SkuList currSku = mSkuDataModel.getCurrSelectedSku();
            if (currSku == null) {
                mInsuranceLayout.setVisibility(View.GONE);
            } else {
                // 具备多规格的情况下，保险条款在多规格下面显示
                if (CollectionUtils.isNotEmpty(currSku.insuranceList)) {
                    // One row is added per selected insurance value, and null entries are skipped
                    // by createInsuranceItemView.
                    List<GoodsDetailInsurance.GoodsDetailInsuranceValue> insuranceValueList = mInsuranceDataModel.getSelectedInsuranceValueList();
                    if (!CollectionUtils.isEmpty(insuranceValueList)) {
                        mInsuranceLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < insuranceValueList.size(); i++) {
                            LinearLayout insuranceItemView = createInsuranceItemView(true, i, insuranceValueList.get(i));
                            if (insuranceItemView != null) {
                                mInsuranceLayout.addView(insuranceItemView);
                            }
                        }
                    } else {
                        mInsuranceLayout.setVisibility(View.GONE);
                    }
                } else {
                    mInsuranceLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // In single-sku mode the property name is hidden unless insurance exists but none is
            // selected. In that case the name shows R.string.atx in place of the rows.
            mPropertyNameTv.setVisibility(View.GONE);
            SkuList currSku = mSkuDataModel.getCurrSelectedSku();
            if (currSku == null) {
                mInsuranceLayout.setVisibility(View.GONE);
            } else {
                // 不具备多规格的情况下，保险条款显示在标题展示
                if (CollectionUtils.isNotEmpty(currSku.insuranceList)) {
                    List<GoodsDetailInsurance.GoodsDetailInsuranceValue> insuranceValueList = mInsuranceDataModel.getSelectedInsuranceValueList();
                    if (CollectionUtils.isEmpty(insuranceValueList)) {
                        mInsuranceLayout.setVisibility(View.GONE);
                        mPropertyNameTv.setVisibility(View.VISIBLE);
                        mPropertyNameTv.setText(StringUtils.getString(R.string.atx));
                        mPropertyNameTv.setTextColor(getResources().getColor(R.color.nv));
                    } else {
                        mInsuranceLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < insuranceValueList.size(); i++) {
                            // Passing false here lets the first row go without top padding, so it
                            // lines up with the row title.
                            LinearLayout insuranceItemView = createInsuranceItemView(false, i, insuranceValueList.get(i));
                            if (insuranceItemView != null) {
                                mInsuranceLayout.addView(insuranceItemView);
                            }
                        }
                    }
                } else {
                    mInsuranceLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 创建保险条项
     *
     * @param isHasMultiSku 是否有多规格
     * @param index         保险条款项下标
     * @param insuranceItem 保险条款项
     */
    private LinearLayout createInsuranceItemView(boolean isHasMultiSku, int index, final GoodsDetailInsurance.GoodsDetailInsuranceValue insuranceItem) {
        // Returns null for a null item; both callers skip null results.
        if (insuranceItem == null) {
            return null;
        }
        // The item is inflated without a parent, so the layout params are set explicitly before it
        // is added.
        LinearLayout insuranceItemView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.aij, null);
        insuranceItemView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        insuranceItemView.setGravity(Gravity.CENTER_VERTICAL);
        // Every row in multi-sku mode gets 10dp top padding. In single-sku mode only rows after
        // the first get it: index 0 has none, and indexes 1 and up have 10dp.
        if (isHasMultiSku || index != 0) {
            insuranceItemView.setPadding(0, DensityUtils.dpToPx(10.0F), 0, 0);
        } else {
            insuranceItemView.setPadding(0, 0, 0, 0);
        }
        TextView freeTagTv = (TextView) insuranceItemView.findViewById(R.id.c_l);
        TextView desTv = (TextView) insuranceItemView.findViewById(R.id.c_m);
        TextView priceTv = (TextView) insuranceItemView.findViewById(R.id.c_n);
        TextView numTv = (TextView) insuranceItemView.findViewById(R.id.dq3);
        // Color and 14sp size are applied in code to all four text views, so every row looks the
        // same whatever the inflated layout sets.
        freeTagTv.setTextColor(ColorUtils.getColor(R.color.x));
        desTv.setTextColor(ColorUtils.getColor(R.color.x));
        priceTv.setTextColor(ColorUtils.getColor(R.color.x));
        numTv.setTextColor(ColorUtils.getColor(R.color.x));
        freeTagTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        desTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        priceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        numTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The count reflects the picker at creation time. setInsuranceCountInfo rewrites this same
        // view after every base info refresh.
        numTv.setText(String.format(getResources().getString(R.string.a22), String.valueOf(mNumComponent.getNum())));
        // Type 1 items get a literal free-gift prefix and no price. Every other type shows the
        // name followed by a space and the price.
        if (insuranceItem.type == 1) {
            freeTagTv.setVisibility(View.VISIBLE);
            freeTagTv.setText("[赠送] ");
            desTv.setText(insuranceItem.name);
            priceTv.setVisibility(View.GONE);
        } else {
            freeTagTv.setVisibility(View.GONE);
            desTv.setText(insuranceItem.name);
            priceTv.setVisibility(View.VISIBLE);
            priceTv.setText(" " + insuranceItem.price);
        }
        return insuranceItemView;
    }

    /**
     * 基础信息设置（价格、活动信息等）
     */
    private void setBaseInfo(BuyLayerData data) {
        // 设置购买信息（价格、价格后缀）
        setPriceInfo(data);
        // 设置活动信息（整个活动）
        setActivityInfo(data);
        // 设置购买信息（海淘）
        setRateInfo(data);
        // 设置专享价信息（限购专享价和抢购的文案显示）
        setXiangouInfo(data);
        // 设置保险数量信息
        setInsuranceCountInfo();
        // 设置会员信息
        setMemberInfo(data);
    }

    private void setMemberInfo(BuyLayerData data) {
        // The member row is hidden when the source is 14, when there is no float, when the float
        // has tax bottom text, when there is no welfare, or when isGiftCard is 1. It is shown only
        // in the remaining case.
        if (mFromSource == 14) {
            mMemberLayout.setVisibility(GONE);
        } else if (data != null && data.getGoodsFloat() != null) {
            String bottomTip = data.getGoodsFloat().getTaxBottom();
            if (StringUtils.isNotEmpty(bottomTip)) {
                mMemberLayout.setVisibility(GONE);
            } else if (null == data.getGoodsFloat().taxCouponWelfare) {
                mMemberLayout.setVisibility(GONE);
            } else {
                JoinCardWelfare welfare=data.getGoodsFloat().taxCouponWelfare;
                // The welfare tag image is loaded into the 13 by 13 tag view; size returns the
                // request, which is assigned back before the target is set.
                ImageRequest builder = new ImageRequest();
                builder.mImgUrl = welfare.tag;
                builder=builder.size(13, 13);
                builder.targetView = mMemberTagIv;
                ImageLoader.load(builder);

                // An empty urlDesc or description leaves whatever text the view held before.
                if (StringUtils.isNotEmpty(welfare.urlDesc)) {
                    mMemberUrlDescTv.setText(welfare.urlDesc);
                }

                if (StringUtils.isNotEmpty(welfare.description)) {
                    // The description is parsed as HTML, so its markup is shown as styled text.
                    mMemberDescTv.setText(Html.fromHtml(welfare.description));
                }

                // An exposure event with the welfare's scm info is tracked every time this branch
                // draws, before the gift-card check decides visibility.
                TrackUtils.track(getContext(), new ResponseAction()
                        .startBuild()
                        .buildActionType("出现")
                        .buildZone("黑卡税费券开通领取模块")
                        .buildScm(welfare.scmInfo)
                        .commit());

                // Gift-card floats hide the row even after its content and tracking have been set
                // up.
                if(data.getGoodsFloat().isGiftCard==1){
                    mMemberLayout.setVisibility(GONE);
                } else {
                    mMemberLayout.setVisibility(VISIBLE);
                }
            }
        } else {
            mMemberLayout.setVisibility(GONE);
        }
    }

    /**
     * 设置专享价信息（限购专享价和抢购的文案显示）
     */
    private void setXiangouInfo(BuyLayerData data) {
        // Both texts come from the selected limit entry: the tips view from priceXiangouDesc and
        // the limit view from desc. Without an entry both are hidden.
        int currStock = mSkuDataModel.getCurrStore();
        GoodsXiangouMap goodsXiangouMap = mSkuDataModel.getSelectedXiangouMap();
        if (goodsXiangouMap != null) {
            if (StringUtils.isNotEmpty(goodsXiangouMap.getPriceXiangouDesc())) {
                mTipsTv.setVisibility(View.VISIBLE);
                mTipsTv.setText(goodsXiangouMap.getPriceXiangouDesc());
            } else {
                mTipsTv.setVisibility(View.GONE);
            }
            if (StringUtils.hasContent(goodsXiangouMap.getDesc())) {
                mPurchaseLimitTv.setVisibility(View.VISIBLE);
                mPurchaseLimitTv.setText(goodsXiangouMap.getDesc());
            } else {
                mPurchaseLimitTv.setVisibility(View.GONE);
            }
        } else {
            mTipsTv.setVisibility(View.GONE);
            mPurchaseLimitTv.setVisibility(View.GONE);
        }

        if (data != null && data.getGoodsFloat() != null) {
            // The picker starts from the server's originNum before its limits are applied. This is
            // how a response decides the number the user sees.
            mNumComponent.setInitialNum(data.getGoodsFloat().getOriginNum());
        }

        if (goodsXiangouMap != null) {
            // A nonzero account limit caps the picker at the smaller of stock and the remaining
            // allowance. For example, stock 10, limit 5 and bought 2 give a maximum of
            // min(10,3)=3, and the minimum is minBuyNum floored to 1.
            if (goodsXiangouMap.getAccountLimitBuyCount() != 0) {
                if (!goodsXiangouMap.isDisable()) {
                    int max = goodsXiangouMap.getAccountLimitBuyCount() - goodsXiangouMap.getAccountBuyCount();
                    mNumComponent.setAllNormal();
                    mNumComponent.setMin(Math.max(goodsXiangouMap.getMinBuyNum(), 1));
                    mNumComponent.setMax(Math.min(currStock, max));
                } else {
                    // A disabled entry fixes the picker at defaultNum (at least 1), sets its
                    // maximum to 0 and calls setAllAsh; setAllNormal in the branch above is what
                    // brings the picker back.
                    mNumComponent.setInitialNum(Math.max(goodsXiangouMap.getDefaultNum(), 1));
                    mNumComponent.setMax(0);
                    mNumComponent.setText(Math.max(goodsXiangouMap.getDefaultNum(), 1));
                    mNumComponent.setAllAsh();
                }
            } else {
                // Without an account limit the range runs from minBuyNum (floored to 1) to the
                // current stock.
                mNumComponent.setMin(Math.max(goodsXiangouMap.getMinBuyNum(), 1));
                mNumComponent.setMax(currStock);
            }
        } else {
            // Without a limit entry the range runs from 1 to the current stock.
            mNumComponent.setMin(1);
            mNumComponent.setMax(currStock);
        }
    }

    /**
     * 设置购买信息（海淘）
     */
    private void setRateInfo(BuyLayerData data) {
        if (data != null && data.getGoodsFloat() != null) {
            GoodsFloat goodsFloat = data.getGoodsFloat();
            // The tax text is the R.string.azl prefix joined to the float's tax string.
            mRateTv.setText(getResources().getString(R.string.azl) + goodsFloat.getTax());
            // A taxUnderline of 1 strikes the text through in color o1. Otherwise setFlags(0)
            // clears every paint flag, including anti-aliasing, which is why anti-aliasing is
            // turned back on straight after.
            if (goodsFloat.getTaxUnderline() == 1) {
                Paint paint = mRateTv.getPaint();
                paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mRateTv.setTextColor(getResources().getColor(R.color.o1));
            } else {
                mRateTv.getPaint().setFlags(0);
                mRateTv.getPaint().setAntiAlias(true);
                mRateTv.setTextColor(getResources().getColor(R.color.nv));
            }

            // A non-empty tax tag is shown in its own view and marked selected; an empty one hides
            // it.
            if (StringUtils.isNotEmpty(goodsFloat.getTaxTag())) {
                mNoRateNoticeTv.setVisibility(View.VISIBLE);
                mNoRateNoticeTv.setText(goodsFloat.getTaxTag());
                mNoRateNoticeTv.setSelected(true);
            } else {
                mNoRateNoticeTv.setVisibility(View.GONE);
            }

            // The bottom tax tip shows only when it is non-empty and the goods are not a gift
            // card.
            if (StringUtils.isNotEmpty(goodsFloat.getTaxBottom()) && goodsFloat.isGiftCard!=1) {
                mRateTipTv.setText(goodsFloat.getTaxBottom());
                mRateTipTv.setVisibility(View.VISIBLE);
            } else {
                mRateTipTv.setVisibility(View.GONE);
            }

            // A non-empty alert shows the exceed text and disables the buy button, and onClick
            // then ignores buy clicks. The limit text is hidden here, but setXiangouInfo runs
            // after this method in setBaseInfo and sets that view's visibility again from the
            // limit desc.
            if (StringUtils.isNotEmpty(goodsFloat.getAlert())) {
                mExceedPurchaseTv.setVisibility(View.VISIBLE);
                mExceedPurchaseTv.setText(goodsFloat.getAlert());

                mPurchaseLimitTv.setVisibility(GONE);

                SkuButtonHelper.setDisableStyle(mBuyNowTv);
                if (mSkuStatisticsHelper != null) {
                    SkuStatisticsHelper statisticsHelper = mSkuStatisticsHelper;
                    if (statisticsHelper.mDotBuilder != null) {
                        // The response dot is sent only when both the statistics helper and its
                        // dot builder are present.
                        statisticsHelper.mDotBuilder.responseDot("buyLayer", new ExceedResponseDot(statisticsHelper));
                    }
                }
            } else {
                mExceedPurchaseTv.setVisibility(View.GONE);
                // Without an alert, setButtonInfo restores the button text and style from stock,
                // which undoes a disabled style left by an earlier alert.
                setButtonInfo();
            }

            // Gift-card floats hide the rate row and its spacer; every other float shows them.
            if(goodsFloat.isGiftCard==1){
                mRateLayout.setVisibility(View.GONE);
                mRateSpace.setVisibility(View.GONE);
            } else {
                mRateLayout.setVisibility(View.VISIBLE);
                mRateSpace.setVisibility(View.VISIBLE);
            }
        } else {
            // Without float data only the tax text is reset to the prefix followed by 0.0; every
            // other rate view keeps its previous state.
            mRateTv.setText(getResources().getString(R.string.azl) + "0.0");
        }
    }

    /**
     * 活动信息设置（整个活动）
     */
    private void setActivityInfo(BuyLayerData data) {
        // The promotion row shows only when the float has a promotion. Its click listener is
        // replaced on each refresh, so the lambda always opens the url of the promotion currently
        // shown.
        if (data != null && data.getGoodsFloat() != null && data.getGoodsFloat().getPromotion() != null) {
            mWholeLayout.setVisibility(View.VISIBLE);
            GoodsFloat.GoodsFloatPromotion promotion = data.getGoodsFloat().getPromotion();
            mWholeTv.setText(promotion.getContent());
            mWholeLayout.setOnClickListener((v) -> {
                Router.with(getContext()).url(promotion.getUrl()).start();
                if (mSkuStatisticsHelper != null) {
                    SkuStatisticsHelper statisticsHelper = mSkuStatisticsHelper;
                    String url = promotion.getUrl();
                    if (statisticsHelper.mDotBuilder != null) {
                        // The flow dot is logged after routing, with the same promotion url.
                        statisticsHelper.mDotBuilder.flowDotByLayer("buyLayer", false, new BuyLayerFlowDot(statisticsHelper, url));
                    }
                }
            });
        } else {
            mWholeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置购买信息（价格、价格后缀）
     */
    private void setPriceInfo(BuyLayerData data) {
        // A deposit presale in the response takes priority over the normal price. Without a
        // response the model's deposit info is used, and without that the model's current price
        // and suffix.
        if (data != null && data.getGoodsFloat() != null) {
            GoodsFloat goodsFloat = data.getGoodsFloat();
            if (goodsFloat.getFloatDepositPreSale() != null) {
                GoodsFloat.FloatDepositPreSale floatDepositPreSale = goodsFloat.getFloatDepositPreSale();
                setDepositPriceInfo(floatDepositPreSale.getDepositPrice(), floatDepositPreSale.getTotalDepositPrice4APP(), floatDepositPreSale.getDeductionPriceDesc4App());
            } else {
                // Only the normal-price path passes a suffix, and setNormalPriceInfo decides
                // whether to add it.
                setNormalPriceInfo(StringUtils.getString(R.string.azl) + goodsFloat.getTotalPrice(), goodsFloat.priceSuffix);
            }
        } else {
            SkuList.DepositSkuInfo depositSkuInfo = mSkuDataModel.getSkuDepositInfo();
            if (depositSkuInfo != null) {
                setDepositPriceInfo(depositSkuInfo.getDepositPrice(), depositSkuInfo.getTotalDepositPrice4APP(), depositSkuInfo.getDeductionPriceDesc4App());
            } else {
                setNormalPriceInfo(StringUtils.getString(R.string.azl) + mSkuDataModel.getCurrPrice(), mSkuDataModel.getCurrPriceSuffix());
            }
        }
    }

    /**
     * 设置普通商品价格展示
     */
    private void setNormalPriceInfo(String priceTxt, String priceSuffix) {
        // The views already built are toggled first. The stub is inflated only on first use: once
        // inflated, a ViewStub leaves the hierarchy, so later lookups return null and mNormalView
        // is reused.
        if (mNormalView != null) {
            mNormalView.setVisibility(VISIBLE);
        }
        if (mDepositView != null) {
            mDepositView.setVisibility(GONE);
        }
        ViewStub normalViewStub = (ViewStub) this.findViewById(R.id.dq7);
        if (mNormalView == null && normalViewStub != null) {
            mNormalView = normalViewStub.inflate();
            // The params the stub gave the inflated view are changed in place to full width and
            // content height.
            ViewGroup.LayoutParams layoutParams = mNormalView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        TextView priceTv = (TextView) mNormalView.findViewById(R.id.dq6);
        TextView stockLeftTv = (TextView) mNormalView.findViewById(R.id.dq4);

        // The suffix is added only while some property is still unselected. For example, price
        // text P and suffix S give PS before every property is chosen and P after.
        priceTxt = !mSkuDataModel.isAllPropertySelected() ? priceTxt + (StringUtils.isNotEmpty(priceSuffix) ? priceSuffix : "") : priceTxt;
        priceTv.setText(priceTxt);

        // The stock text is the second value of getStockPair in parentheses. An empty value leaves
        // the previous stock text in the view.
        Pair<Integer, String> result = SkuButtonHelper.getStockPair(getContext(), mSkuDataModel.getCurrStore());
        if (StringUtils.isNotEmpty(result.second)) {
            stockLeftTv.setText("(" + result.second + ")");
        }
    }

    /**
     * 设置预售商品价格展示
     */
    private void setDepositPriceInfo(float preSalePriceTxt, String totalPriceTxt, String priceDiscountTxt) {
        // Works like setNormalPriceInfo with the roles reversed: the normal view is hidden and the
        // deposit stub is inflated once and reused.
        if (mNormalView != null) {
            mNormalView.setVisibility(GONE);
        }
        if (mDepositView != null) {
            mDepositView.setVisibility(VISIBLE);
        }
        ViewStub depositViewStub = (ViewStub) this.findViewById(R.id.dq8);
        if (mDepositView == null && depositViewStub != null) {
            mDepositView = depositViewStub.inflate();
            ViewGroup.LayoutParams layoutParams = mDepositView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        TextView depositPrice = (TextView) mDepositView.findViewById(R.id.aak);
        TextView stockLeftTv = (TextView) mDepositView.findViewById(R.id.dq4);
        TextView totalPriceLabel = (TextView) mDepositView.findViewById(R.id.bo2);
        TextView totalPrice = (TextView) mDepositView.findViewById(R.id.dq5);
        // The float deposit price is formatted by StringUtils.formatPrice and given the
        // R.string.azl prefix.
        depositPrice.setText(StringUtils.getString(R.string.azl) + StringUtils.formatPrice(preSalePriceTxt));

        Pair<Integer, String> result = SkuButtonHelper.getStockPair(getContext(), mSkuDataModel.getCurrStore());
        if (StringUtils.isNotEmpty(result.second)) {
            stockLeftTv.setText("(" + result.second + ")");
        }
        // The total price text goes into the label view and the deduction text, in parentheses,
        // into the totalPrice view; each is hidden when its text is empty.
        if (StringUtils.isNotEmpty(totalPriceTxt)) {
            totalPriceLabel.setVisibility(VISIBLE);
            totalPriceLabel.setText(totalPriceTxt);
        } else {
            totalPriceLabel.setVisibility(GONE);
        }
        if (StringUtils.isNotEmpty(priceDiscountTxt)) {
            totalPrice.setVisibility(VISIBLE);
            totalPrice.setText("(" + priceDiscountTxt + ")");
        } else {
            totalPrice.setVisibility(GONE);
        }
    }


    /**
     * 设置保险数量信息
     */
    private void setInsuranceCountInfo() {
        // Runs after setXiangouInfo in setBaseInfo, so each insurance row shows the picker number
        // that the new response set. Children without a count view are skipped.
        int insuranceChildCount = mInsuranceLayout.getChildCount();
        for (int i = 0; i < insuranceChildCount; i++) {
            View child = mInsuranceLayout.getChildAt(i);
            if (child != null) {
                TextView numTv = (TextView) child.findViewById(R.id.dq3);
                if (numTv != null) {
                    numTv.setText(String.format(getResources().getString(R.string.a22), String.valueOf(mNumComponent.getNum())));
                }
            }
        }
    }

    /**
     * 设置按钮信息
     */
    private void setButtonInfo() {
        int currStock = mSkuDataModel.getCurrStore();
        // Out of stock: a sold-out text from the sku uses the disabled style; otherwise the
        // default R.string.h7 text uses the sold-out style.
        if (currStock <= 0) {
            SkuList skuListSosobuyInfo = mSkuDataModel.getCurrSelectedSku();
            if (skuListSosobuyInfo != null && StringUtils.isNotEmpty(skuListSosobuyInfo.getFloatButtonSoldOut4App())) {
                mBuyNowTv.setText(skuListSosobuyInfo.getFloatButtonSoldOut4App());
                SkuButtonHelper.setDisableStyle(mBuyNowTv);
            } else {
                mBuyNowTv.setText(StringUtils.getString(R.string.h7));
                SkuButtonHelper.setSoldOutStyle(mBuyNowTv);
            }
        } else {
            // In stock with source 14 and no deposit, the button shows HTML text with the
            // installment period; in every other in-stock case it shows R.string.nd.
            boolean isDepositOpen = mSkuDataModel.getSkuDepositInfo() != null;
            boolean isFromInstallmentActivity = mFromSource == 14;
            if (!isDepositOpen && isFromInstallmentActivity) {
                String buyBtnText = "打白条购买此商品";
                if (mExtraData != null) {
                    // A period of 0 adds the no-installment note. Any other period is written into
                    // the note, so period 3 reads 分3期 inside the font tag.
                    if (mExtraData.getInstallmentPeriod() == 0) {
                        buyBtnText += "<font size=\"24px\">（不分期）</font>";
                    } else {
                        buyBtnText += "<font size=\"24px\">（分" + mExtraData.getInstallmentPeriod() + "期）</font>";
                    }
                }
                HtmlTagHandler tagHandler = new HtmlTagHandler();
                // The markup goes through HtmlTagHandler.overrideTags and is then parsed by
                // Html.fromHtml with a HtmlTagHandler as the tag handler.
                mBuyNowTv.setText(Html.fromHtml(HtmlTagHandler.overrideTags(buyBtnText), null, tagHandler));
                SkuButtonHelper.setNormalStyle(mBuyNowTv);
            } else {
                mBuyNowTv.setText(StringUtils.getString(R.string.nd));
                SkuButtonHelper.setNormalStyle(mBuyNowTv);
            }
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // The close event is tracked and onClose called only when a show listener exists;
            // without one the click does nothing.
            case R.id.dqa:
                if (mOnShowListener != null) {
                    if (mSkuStatisticsHelper != null) {
                        mSkuStatisticsHelper.trackAction("close", "主浮层");
                    }
                    mOnShowListener.onClose();
                }
                break;
            // A property row click logs an open dot when the helper and its dot builder exist,
            // then asks the listener to show the extended view.
            case R.id.dqb:
                if (mOnShowListener != null) {
                    if (mSkuStatisticsHelper != null) {
                        SkuStatisticsHelper statisticsHelper = mSkuStatisticsHelper;
                        if (statisticsHelper.mDotBuilder != null) {
                            statisticsHelper.mDotBuilder.clickDot("buyLayer", new OpenClickDot(statisticsHelper));
                        }
                    }
                    mOnShowListener.showExtendView();
                }
                break;
            // The rate row and the rate tip share this handler. The dot needs the last data to
            // exist, but showRateView is called even when that data is null.
            case R.id.dqj:
            case R.id.dqn:
                if (mOnShowListener != null) {
                    if (mSkuStatisticsHelper != null) {
                        SkuStatisticsHelper statisticsHelper = mSkuStatisticsHelper;
                        BuyLayerData buyLayerData = mLastBuyLayerData;
                        if (statisticsHelper.mDotBuilder != null && buyLayerData != null) {
                            statisticsHelper.mDotBuilder.clickDot("buyLayer", new ClickDotCallback(statisticsHelper, buyLayerData));
                        }
                    }
                    mOnShowListener.showRateView(mLastBuyLayerData);
                }
                break;
            case R.id.ac7:
                // While the last response has an alert, buy clicks return silently; setRateInfo
                // has already styled the button as disabled.
                if (mLastBuyLayerData != null && mLastBuyLayerData.getGoodsFloat() != null && StringUtils.isNotEmpty(mLastBuyLayerData.getGoodsFloat().getAlert())) {
                    return;
                }
                SkuList currSku = mSkuDataModel.getCurrSelectedSku();
                // With no sku selected a toast lists the missing properties. If a sku exists but
                // some property is still unselected, the click does nothing.
                if (currSku == null) {
                    ToastUtils.showLong(mSkuDataModel.getLackPropertyStrWithOther());
                } else if (mSkuDataModel.isAllPropertySelected()) {
                    if (mSkuDataModel.getCurrStore() > 0) { // 有货
                        // A user who is not logged in is sent to login with request code 2000, and
                        // this click stops here.
                        if (!ServiceRegistry.get(AccountService.class).isLogin()) {
                            // After the login page returns, the purchase goes on only for a
                            // logged-in user, through the same intercept check as below.
                            ServiceRegistry.get(AccountService.class).loginForResult(getContext(), "login_trigger_sku_pop_window", 2000, new OnActivityResultListener() {
                                @Override
                                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                    // 登录返回时直接走之前的购买流程
                                    if (ServiceRegistry.get(AccountService.class).isLogin()) {
                                        if (mLastBuyLayerData != null && mLastBuyLayerData.getGoodsFloat() != null && mLastBuyLayerData.getGoodsFloat().getBuyIntercept() != null) {
                                            showPromotionInterceptDialog();
                                        } else {
                                            confirmPay();
                                        }
                                    }
                                }
                            });
                            return;
                        }
                        // 看是否有拦截弹窗
                        if (mLastBuyLayerData != null && mLastBuyLayerData.getGoodsFloat() != null && mLastBuyLayerData.getGoodsFloat().getBuyIntercept() != null) {
                            // A buy intercept in the last response opens a dialog first; otherwise
                            // payment starts at once.
                            showPromotionInterceptDialog();
                        } else {
                            confirmPay();
                        }
                    } else { // 无货
                        // Out of stock: the sku's sold-out toast takes priority. Without it a
                        // logged-in user gets an arrival notice dialog; anyone else is sent to
                        // plain login and has to tap again afterwards.
                        if (StringUtils.isNotEmpty(currSku.getFloatToastSoldOut4App())) {
                            ToastUtils.showLong(currSku.getFloatToastSoldOut4App());
                        } else {
                            if (!ServiceRegistry.get(AccountService.class).isLogin()) {
                                ServiceRegistry.get(AccountService.class).login(getContext());
                                return;
                            }
                            // The dialog receives the goods id as a string, the selected sku id
                            // and the model's arrival notice message.
                            app.util.DialogUtils.show(new ArrivalNoticeDialog(getContext(), "" + mSkuDataModel.getGoodsId(), currSku.getSkuId(), mSkuDataModel.getArrivalNoticeMsg()));
                        }
                    }
                }
                break;
            case R.id.dqo:
                // A member row click opens the welfare url with a tracked SkipAction carrying its
                // scm info, then closes the panel. Without a welfare the click does nothing.
                if (mLastBuyLayerData != null && mLastBuyLayerData.getGoodsFloat() != null && mLastBuyLayerData.getGoodsFloat().taxCouponWelfare != null) {
                    Router.with(getContext()).url(mLastBuyLayerData.getGoodsFloat().taxCouponWelfare.url)
                            .param("com_quanoto_modules_track_skip_action", new SkipAction()
                                    .startBuild()
                                    .buildActionType("跳转")
                                    .buildZone("黑卡税费券开通领取模块")
                                    .buildScm(mLastBuyLayerData.getGoodsFloat().taxCouponWelfare.scmInfo)
                                    .commit())
                            .start();
                    if (mOnShowListener != null) {
                        mOnShowListener.onClose();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 确认购买
     */
    private void confirmPay() {
        // Nothing happens unless the context is an Activity, because payment needs one to start
        // activities for a result.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            // Login is checked again because this method is also reached from the intercept
            // dialog's positive button.
            if (!ServiceRegistry.get(AccountService.class).isLogin()) {
                ToastUtils.show(StringUtils.getString(R.string.a7t));
                return;
            }
            // Gift-card floats skip payment entirely: they route to giftCardBuyUrl with the card
            // data as JSON, or an empty string when there is no card data, and close the panel.
            if (mLastBuyLayerData != null && mLastBuyLayerData.getGoodsFloat() != null && mLastBuyLayerData.getGoodsFloat().isGiftCard==1) {
                String param = "";
                if (!CollectionUtils.isEmpty(mLastBuyLayerData.getGoodsFloat().cardData)) {
                    param = JsonUtils.toJSONString(mLastBuyLayerData.getGoodsFloat().cardData);
                }
                Router.with(getContext()).url(mLastBuyLayerData.getGoodsFloat().giftCardBuyUrl).param("webviewParam", param).start();
                if (mOnShowListener != null) {
                    mOnShowListener.onClose();
                }
                return;
            }

            // The goods list is built from the model and the picker's current number; a null or
            // empty list shows a toast and stops.
            final List<GoodEntity> list = PayGoodsBuilder.buildPayGoodsList(mSkuDataModel, mNumComponent.getNum());
            if (list == null || list.size() == 0) {
                ToastUtils.show(StringUtils.getString(R.string.atf));
                return;
            }

            // The items are checked in order, and the first failure shows its toast and stops:
            // goods id 0, empty sku id, amount below 1, negative price, empty inner source.
            for (GoodEntity item : list) {
                String goodsId = item.getGoodsId();
                if (goodsId.equalsIgnoreCase("0")) {
                    ToastUtils.show(StringUtils.getString(R.string.zv));
                    return;
                }
                if (StringUtils.isEmpty(item.getSkuId())) {
                    ToastUtils.show(StringUtils.getString(R.string.avd));
                    return;
                }
                if (item.getTempBuyAmount() < 1) {
                    ToastUtils.show(StringUtils.getString(R.string.j3));
                    return;
                }
                if (item.getTempCurrentPrice() < 0) {
                    ToastUtils.show(StringUtils.getString(R.string.akh));
                    return;
                }
                if (StringUtils.isEmpty(item.getInnerSource())) {
                    ToastUtils.show(StringUtils.getString(R.string.a1v));
                    return;
                }
            }
            String depositId = PayGoodsBuilder.getDepositId(mSkuDataModel);
            // The value 2 passed here is also put as the from extra on the pay intent in onLaunch.
            LaunchPayModel launchPayModel = new LaunchPayModel(list, 2);
            launchPayModel.setDepositId(depositId);
            // isH5 is true only for source 4, the same test used for the intent extra below.
            launchPayModel.isH5 = (mFromSource == 4);
            launchPayModel.relatedBuyVipType = mSkuDataModel.getOpenCardType();
            // Installment period and rate are attached only when extra data exists.
            if (mExtraData != null) {
                BaiTiaoInfoForOrder baiTiaoInfoForOrder = new BaiTiaoInfoForOrder();
                baiTiaoInfoForOrder.numbers = mExtraData.getInstallmentPeriod();
                baiTiaoInfoForOrder.rate = mExtraData.getInstallmentRate();
                launchPayModel.baiTiaoInfo = baiTiaoInfoForOrder;
            }
            // A parse failure is logged and leaves the order form ext unset; payment goes ahead
            // without it.
            try {
                if (mExtraString != null) {
                    Map<String, Object> map = JsonUtils.parseObject(mExtraString);
                    launchPayModel.setOrderFormExt(map);
                }
            } catch (Throwable e) {
                LogUtils.e("Sku_pay", e);
            }
            // The medicine domain from the last float goes on the model here and on the intent in
            // onLaunch.
            if (mLastBuyLayerData != null && mLastBuyLayerData.getGoodsFloat() != null) {
                launchPayModel.setSpecialDomain(mLastBuyLayerData.getGoodsFloat().getMedicineHKDomain());
            }
            // interceptPay always returns false. onLaunch builds an Order from the same list,
            // extra string and deposit id and starts the pay activity with request code 303, the
            // same code passed to launch.
            PayLauncher.launch(activity, launchPayModel, 303, new PayLauncher.PayCallback() {
                @Override
                public boolean interceptPay() {
                    return false;
                }

                @Override
                public void onLaunch() {
                    Order order = new Order();
                    order.setAllOrderFormGoods(list);
                    order.setOrderForm(mExtraString);
                    order.setDepositId(depositId);
                    Intent intent = new Intent(activity, PayPopWindowActivity.class);
                    intent.putExtra("order", order);
                    intent.putExtra("from", 2);
                    // Evaluates to mFromSource == 4, matching launchPayModel.isH5.
                    intent.putExtra("isH5", mFromSource == 4 ? true : false);
                    if (mLastBuyLayerData != null && mLastBuyLayerData.getGoodsFloat() != null) {
                        intent.putExtra("hk_domain", mLastBuyLayerData.getGoodsFloat().getMedicineHKDomain());
                    }
                    activity.startActivityForResult(intent, 303);
                }
            });
        }
    }

    /**
     * 显示拦截弹窗
     */
    private void showPromotionInterceptDialog() {
        // Callers open this dialog only after checking that the buy intercept is non-null, since
        // it is read without a check.
        GoodsFloat.FloatPromotionBuyIntercept buyIntercept = mLastBuyLayerData.getGoodsFloat().getBuyIntercept();
        String interceptContent = buyIntercept.getContent();
        // The intercept content is formatted into a spannable with color j_ and the value 12, then
        // copied into a builder to set as the dialog body.
        Spannable spannable = StringUtils.formatSpannable(getContext(), interceptContent, R.color.j_, 12);
        CharSequence text = new SpannableStringBuilder(spannable);

        DialogUtils.getInstance();
        // The dialog is created with the intercept's left and right content as its last two
        // arguments. The positive listener continues to confirmPay; the negative listener goes
        // down the SkuBuyHelper path instead.
        CommonDialog showPromotionDialog = DialogUtils.createDialog(getContext(), null, null, null, buyIntercept.getLeftContent(), buyIntercept.getRightContent()).
                setPositiveListener(new CommonDialog.PositiveListener() {
                    @Override
                    public void onPositive() {
                        // 确认支付
                        confirmPay();
                    }
                }).setNegativeListener(new CommonDialog.NegativeListener() {
                    @Override
                    public void onNegative() {
                        // Without a selected sku id the negative button does nothing further.
                        String skuId = mSkuDataModel.getSelectedSkuId();
                        if (StringUtils.isNotEmpty(skuId)) {
                            BuyBuilder builder = new BuyBuilder();
                            builder.context = getContext();
                            builder.goodsId = String.valueOf(mSkuDataModel.getGoodsId());
                            builder.skuId = skuId;
                            // This path carries the picker number, the source as scene, the
                            // helper's source page when present, and the selected insurance ids.
                            builder.quantity = mNumComponent.getNum();
                            builder.scene = mFromSource;
                            if (mSkuStatisticsHelper != null) {
                                builder.sourcePage = mSkuStatisticsHelper.sourcePage;
                            }
                            builder.selectedIds = mSkuDataModel.getInsuranceDataModel().getSelectedInsuranceIntegerList();
                            builder.resultCallback = new OnActivityResultListener() {
                                @Override
                                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                    // A null result intent is ignored. Otherwise the outer
                                    // listener gets the result first; then the panel closes and
                                    // the cart opens, unless result is false and the message is
                                    // showInvalidGoodsDialog. For example, result false with
                                    // another message still opens the cart.
                                    if (data != null) {
                                        boolean result = data.getBooleanExtra("result", false);
                                        String message = data.getStringExtra("message");

                                        if (mOnActivityResultListener != null) {
                                            mOnActivityResultListener.onActivityResult(requestCode, resultCode, data);
                                        }
                                        if (result || !"showInvalidGoodsDialog".equals(message)) {
                                            if (mOnShowListener != null) {
                                                mOnShowListener.onClose();
                                            }
                                            Router.with(getContext()).activity(CartContainerActivity.class).start();
                                        }
                                    }
                                }
                            };
                            SkuBuyHelper.buy(builder);
                        }
                    }
                });
        // The formatted content is set centered after the listeners are attached, and then the
        // dialog is shown.
        showPromotionDialog.setContent(text, Gravity.CENTER);
        showPromotionDialog.show();
    }
}

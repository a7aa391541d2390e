/*
 * Renders a product option panel: a header with image, price, stock and pre-sale text, one row of
 * option buttons per property, an insurance section, and a confirm or bottom buy button. The
 * constructor only inflates the layout and finds views. setData must run before anything else,
 * because every render method reads the model and processor it stores. A tap on an option button
 * updates the selection through SkuProcessor, rebuilds the insurance choices, redraws the buttons
 * and posts message 110 on the application event bus. notify() handles codes 110, 114 and 111 by
 * redrawing the matching parts. The confirm paths either hand the chosen SKU back through the
 * result listener, handle sold-out items, or add to cart with this view as result listener;
 * onActivityResult then closes the panel.
 */
package com.quanoto.modules.buy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.msg.QuanotoMessage;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.HtmlTagHandler;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.base.util.ColorUtils;
import app.util.DialogUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.app.OnActivityResultListener;
import com.quanoto.core.center.router.Router;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.buy.helper.InsuranceProcessor;
import com.quanoto.modules.buy.helper.SkuButtonHelper;
import com.quanoto.modules.buy.helper.SkuProcessor;
import com.quanoto.modules.buy.helper.SkuStatisticsCallback10;
import com.quanoto.modules.buy.helper.SkuStatisticsCallback11;
import com.quanoto.modules.buy.helper.SkuStatisticsCallback4;
import com.quanoto.modules.buy.helper.SkuStatisticsCallback9;
import com.quanoto.modules.buy.helper.SkuStatisticsHelper;
import com.quanoto.sku.manager.BuyBuilder;
import com.quanoto.sku.manager.SkuBuyHelper;
import com.quanoto.modules.buy.model.GoodsXiangouMap;
import com.quanoto.modules.buy.model.InsuranceDataModel;
import com.quanoto.modules.buy.model.PropertyValues;
import com.quanoto.modules.buy.model.SkuDataModel;
import com.quanoto.modules.buy.model.SkuList;
import com.quanoto.modules.buy.model.SkuPair;
import com.quanoto.modules.goodsdetail.PromotionTagsHelper;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.goodsdetail.widget.ArrivalNoticeDialog;
import com.quanoto.modules.goodsdetail.widget.BottomBuyButtonView;
import com.quanoto.modules.image.BannerImagePopActivity;
import com.quanoto.modules.image.BannerImgPopBuilder;
import com.quanoto.modules.image.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Vertical panel that is its own click handler for the header, the image and the confirm button,
 * and is also passed to the add-to-cart builder as its result listener.
 */
@SuppressWarnings("serial")
public class SkuExtendView extends LinearLayout implements OnClickListener, OnActivityResultListener {
    /**
     * Current selection model; setData sets it and notify replaces it. setBaseInfo, setInsurance
     * and onClick dereference it, so they depend on setData having stored a non-null model.
     */
    private SkuDataModel mSkuDataModel;
    /**
     * Header behaviour: 1 closes the panel and 2 returns to the base view. Any other value leaves
     * the layout's default icon and makes header clicks do nothing.
     */
    private int mShowType;
    private SkuProcessor mSkuProcessor;
    /**
     * Entry scene. 1 shows the bottom buy button, 2 returns the selection through the result
     * listener, and 14 shows the installment label. It is also sent as mArg1 of message 110 and as
     * the cart builder's scene.
     */
    private int mFromSource;
    /**
     * Outer listener. onActivityResult forwards every non-null result to it, and source 2 sends
     * its result intent to it with request code 1.
     */
    private OnActivityResultListener mOnActivityResultListener;
    private SkuActivity.OnShowListener mOnShowListener;
    /**
     * Price header for the normal layout, inflated from its ViewStub the first time setPriceInfo
     * needs it and then only toggled.
     */
    private View mNormalView;
    /**
     * Price header for the deposit layout (showTopType 1), inflated lazily like mNormalView. When
     * both exist, at most one of them is visible.
     */
    private View mDepositView;
    private LinearLayout mTitleLl;
    private FrameLayout mOpenFl;
    private ImageView mOpenIv;
    private TextView mTitleTv;
    private TextView mConfirmTv;
    private BottomBuyButtonView mBottomBuyButtonView;
    private LinearLayout mSelectLl;
    private View mInsuranceLl;
    private TextView mInsuranceTttle;
    private InsuranceView mInsuranceView;
    /**
     * Hash code supplied by the caller. It goes out as mArg2 of message 110 and is passed to
     * InsuranceView.setData.
     */
    private int mFromHashCode;
    private TextView mSkuPreTv;
    private RelativeLayout mBaseLl;
    private QuanotoImageView mSkuColorIv;
    private BuyBuilder.ExtraData mExtraData;
    /**
     * Optional statistics helper; every tracking call checks it, and its mDotBuilder, for null
     * first.
     */
    private SkuStatisticsHelper mSkuStatisticsHelper;

    public SkuExtendView(Context context) {
        this(context, null);
    }

    public SkuExtendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so the layout is always inflated. Content that
     * depends on data waits for setData.
     */
    public SkuExtendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Inflates the panel layout directly into this view and caches the child views that the render
     * methods update later.
     */
    private void initView() {
        this.setOrientation(VERTICAL);
        setBackgroundResource(R.color.ng);
        inflate(getContext(), R.layout.air, this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        // The minimum height is 270 dp converted to pixels, so the panel keeps that height even
        // when it has few property rows.
        setMinimumHeight(DensityUtils.dpToPx(270.0F));
        mTitleLl = (LinearLayout) findViewById(R.id.dr4);
        mOpenFl = (FrameLayout) findViewById(R.id.c8x);
        mOpenIv = (ImageView) findViewById(R.id.c8y);
        mTitleTv = (TextView) findViewById(R.id.dqc);
        mConfirmTv = (TextView) findViewById(R.id.dra);
        mBottomBuyButtonView = (BottomBuyButtonView) findViewById(R.id.acy);
        mSkuPreTv = (TextView) findViewById(R.id.dr_);
        mSkuColorIv = (QuanotoImageView) findViewById(R.id.dr6);
        mSelectLl = (LinearLayout) findViewById(R.id.dr9);
        mBaseLl = (RelativeLayout) findViewById(R.id.dr5);
    }

    /**
     * Stores all collaborators, then builds the view in a fixed order. Property rows are added to
     * mSelectLl before the insurance block, so insurance appears below them. After that come the
     * title, the icon and the listeners, and finally setBaseInfo and setInsurance. Each call
     * appends another full set of rows to mSelectLl.
     */
    public void setData(SkuProcessor skuProcessor, SkuDataModel skuDataModel,
                        int source, int showType, SkuActivity.OnShowListener onShowListener, OnActivityResultListener onActivityResultListener,
                        int fromHashCode, BuyBuilder.ExtraData extraData, SkuStatisticsHelper skuStatisticsHelper) {
        // With a null model nothing is stored, no rows are built and no listeners are attached.
        if (skuDataModel == null) {
            return;
        }
        mSkuProcessor = skuProcessor;
        mSkuDataModel = skuDataModel;
        mShowType = showType;
        mFromSource = source;
        mOnShowListener = onShowListener;
        mOnActivityResultListener = onActivityResultListener;
        mFromHashCode = fromHashCode;
        mExtraData = extraData;
        mSkuStatisticsHelper = skuStatisticsHelper;

        addPropertyInfo();
        addInsuranceInfo();

        // A single-SKU item gets a title built from two string resources, in the form "A(B)".
        // Multi-SKU items use the model's property title.
        if (!mSkuDataModel.isHasMultiSku()) {
            mTitleTv.setText(StringUtils.getString(R.string.aty) + "(" + StringUtils.getString(R.string.atx) + ")");
        } else {
            mTitleTv.setText(mSkuDataModel.getPropertyTitleStr());
        }
        // The open icon depends on the show type and matches how the header click behaves in
        // onClick.
        if (mShowType == 1) {
            mOpenIv.setImageResource(R.drawable.axg);
        } else if (mShowType == 2) {
            mOpenIv.setImageResource(R.drawable.aqo);
        }
        mTitleLl.setOnClickListener(this);
        mOpenFl.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);
        mSkuColorIv.setOnClickListener(this);
        setBaseInfo();
        setInsurance();
    }

    /**
     * Inflates the insurance block with no parent, so the root's layout_* attributes are not
     * applied. Its title is shown only for multi-SKU items. The block is appended to mSelectLl,
     * and setInsurance later decides whether the whole block is visible.
     */
    private void addInsuranceInfo() {
        mInsuranceLl = LayoutInflater.from(getContext()).inflate(R.layout.ain, null);
        mInsuranceTttle = (TextView) mInsuranceLl.findViewById(R.id.dqv);
        if (mSkuDataModel.isHasMultiSku()) {
            mInsuranceTttle.setVisibility(View.VISIBLE);
        } else {
            mInsuranceTttle.setVisibility(View.GONE);
        }
        mInsuranceView = (InsuranceView) mInsuranceLl.findViewById(R.id.dqw);
        mSelectLl.addView(mInsuranceLl);
    }

    /**
     * Builds one row for each property id whose value list is not empty, in the key iteration
     * order of the model's map. Each row holds the property name, an optional chart link and the
     * option buttons. The buttons are not created here: each is taken from
     * mSkuProcessor.skuBtnViewMap by value id, and a value with no entry there has no button.
     */
    private void addPropertyInfo() {
        Map<String, List<PropertyValues>> propertyValueBtnMap = mSkuDataModel.getPropertyValueBtnMap();
        Map<String, String> nameValueMap = mSkuDataModel.getNameValueMap();
        Map<String, SkuPair<String, String>> chartMap = mSkuDataModel.getChartMap();

        // count includes only rows that are actually built. If the first key's list is empty, the
        // second key's row gets count 1, so that row is the one whose divider is hidden.
        int count = 0;
        for (String propertyId : propertyValueBtnMap.keySet()) {
            List<PropertyValues> propertyValuesList = propertyValueBtnMap.get(propertyId);
            if (CollectionUtils.isEmpty(propertyValuesList)) {
                continue;
            }

            count++;
            View view = LayoutInflater.from(getContext()).inflate(R.layout.aio, null);
            View split = view.findViewById(R.id.dqx);
            TextView nameTv = (TextView) view.findViewById(R.id.dqy);
            TextView chartTv = (TextView) view.findViewById(R.id.dqz);
            FlowHorizontalLayout valueLl = (FlowHorizontalLayout) view.findViewById(R.id.bg6);
            nameTv.setText(nameValueMap.get(propertyId));
            final SkuPair<String, String> pair = chartMap.get(propertyId);
            // The chart link is shown only when both its label (first) and its route URL (second)
            // are non-empty. A click opens the route through Router and logs a flow dot carrying
            // that URL.
            if (pair != null && !StringUtils.isEmpty(pair.first) && !StringUtils.isEmpty(pair.second)) {
                chartTv.setVisibility(VISIBLE);
                chartTv.setText(pair.first);
                chartTv.setOnClickListener(v -> {
                    Router.with(getContext()).url(pair.second).start();
                    if (mSkuStatisticsHelper != null) {
                        if (mSkuStatisticsHelper.mDotBuilder != null) {
                            mSkuStatisticsHelper.mDotBuilder.flowDotByLayer("buyLayer", false,
                                    new SkuStatisticsCallback4(mSkuStatisticsHelper, pair.second));
                        }
                    }
                });

                // Showing the link also logs a response dot right away, once for each row that has
                // a link.
                if (mSkuStatisticsHelper != null) {
                    if (mSkuStatisticsHelper.mDotBuilder != null) {
                        mSkuStatisticsHelper.mDotBuilder.responseDot("buyLayer",
                                new SkuStatisticsCallback9(mSkuStatisticsHelper));
                    }
                }
            } else {
                chartTv.setVisibility(GONE);
            }
            for (int i = 0; i < propertyValuesList.size(); i++) {
                final PropertyValues propertyValues = propertyValuesList.get(i);
                // Null entries are skipped without a button, but they still take up an index in
                // the list.
                if (propertyValues == null) {
                    continue;
                }

                String propertyValueId = propertyValues.getPropertyValueId();
                SkuBtnView skuBtnView = null;
                // The map stores general views, so the value is cast. A missing key leaves
                // skuBtnView null and no button is added.
                if (mSkuProcessor.skuBtnViewMap.containsKey(propertyValueId)) {
                    skuBtnView = (SkuBtnView) mSkuProcessor.skuBtnViewMap.get(propertyValueId);
                }
                if (skuBtnView != null) {
                    // Setting this listener replaces any earlier one on the shared button. A tap
                    // runs in a fixed order: update the selected value, refresh all button states,
                    // rebuild insurance for the new selection, mark the SKU as initialised, then
                    // post message 110. The order matters because the refresh and the insurance
                    // choice both read the selection that was just updated.
                    skuBtnView.setOnClickListener(v -> {
                        // The context hash goes out as mArg3, next to the source (mArg1) and
                        // mFromHashCode (mArg2).
                        int contextHashCode = getContext().hashCode();
                        if (mSkuDataModel != null) {
                            mSkuProcessor.updateSelectedProperty(mSkuDataModel, propertyValues.getPropertyNameId(), propertyValues.getPropertyValueId());
                            mSkuProcessor.refreshState(mSkuDataModel);
                            InsuranceProcessor insuranceProcessor = mSkuProcessor.mInsuranceProcessor;
                            InsuranceDataModel insuranceDataModel = mSkuDataModel.getInsuranceDataModel();
                            if (insuranceProcessor != null && insuranceDataModel != null) {
                                // The has-init flag is cleared before the list is swapped, so the
                                // init call that follows starts from the new list.
                                insuranceDataModel.setInsuranceHasInit(false);
                                SkuList currSelectedSku = mSkuDataModel.getCurrSelectedSku();
                                // With no complete SKU selected, the item's initial insurance list
                                // is used (flag false) with default init. Otherwise the selected
                                // SKU's own list is used (flag true) with SKU init.
                                if (currSelectedSku == null) {
                                    insuranceDataModel.setInsuranceList(false, mSkuDataModel.getInitInsuranceList());
                                    insuranceProcessor.initDefaultInsurance(insuranceDataModel);
                                } else {
                                    insuranceDataModel.setInsuranceList(true, currSelectedSku.insuranceList);
                                    insuranceProcessor.initSkuInsurance(insuranceDataModel);
                                }
                                mSkuDataModel.setInsuranceDataModel(insuranceDataModel);
                            }
                            mSkuDataModel.setSkuHasInit(true);
                            QuanotoMessage updateMessage = new QuanotoMessage();
                            updateMessage.mWhat = 110;
                            updateMessage.mObj = mSkuDataModel;
                            updateMessage.mArg1 = mFromSource;
                            updateMessage.mArg2 = mFromHashCode;
                            updateMessage.mArg3 = contextHashCode;
                            // The update goes out on HTApplication's bus. The 115 message below
                            // goes on EventBus.getDefault() instead.
                            HTApplication.getEventBus().post(updateMessage);
                        }
                        // Message 115 carries the button and its value as a Pair. It is posted
                        // only when the value has sub-property values and the button status, after
                        // the refresh above, is one of the two selected states. Any exception here
                        // is logged and swallowed, so the tap still counts as handled.
                        try {
                            SkuBtnView btnView = (SkuBtnView) v;
                            if (CollectionUtils.isNotEmpty(propertyValues.subSkuPropertyValueList)
                                    && (btnView.getStatus() == SkuBtnView.Status.NO_STORE_SELECTED
                                    || btnView.getStatus() == SkuBtnView.Status.HAS_STORE_SELECTED)) {
                                QuanotoMessage quanotoMessage = new QuanotoMessage();
                                quanotoMessage.mWhat = 115;
                                quanotoMessage.mObj = new Pair<>(v, propertyValues);
                                EventBus.getDefault().post(quanotoMessage);
                            }
                        } catch (Throwable throwable) {
                            LogUtils.logException(throwable);
                        }
                    });
                    // The shared button is attached to this row. A View that already has a parent
                    // makes addView throw, so each button can be placed in only one row.
                    valueLl.addView(skuBtnView);
                }
            }

            // The first built row has no divider above it. Every later row shows one.
            if (count == 1) {
                split.setVisibility(View.GONE);
            } else {
                split.setVisibility(View.VISIBLE);
            }

            mSelectLl.addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced with AT_MOST SkuActivity.MAX_HEIGHT, so the panel
        // is never taller than that. The width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(SkuActivity.MAX_HEIGHT, MeasureSpec.AT_MOST));
    }

    /**
     * Redraws after a change made elsewhere. 110 refreshes the header, the button and insurance,
     * then refreshes the button states. 114 redraws insurance only. 111 redraws the header and the
     * button and refreshes states. A null message or model, or any other code, does nothing. The
     * model is replaced before any redraw so the redraw reads the new data.
     */
    public void notify(QuanotoMessage quanotoMessage, SkuDataModel skuDataModel) {
        if (quanotoMessage == null || skuDataModel == null) {
            return;
        }
        switch (quanotoMessage.mWhat) {
            case 110: {
                mSkuDataModel = skuDataModel;
                setBaseInfo();
                setInsurance();
                mSkuProcessor.refreshState(mSkuDataModel);
                break;
            }
            case 114: {
                mSkuDataModel = skuDataModel;
                setInsurance();
                break;
            }
            case 111: {
                mSkuDataModel = skuDataModel;
                setBaseInfo();
                mSkuProcessor.refreshState(mSkuDataModel);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The image, price and pre-sale header appears only for multi-SKU items. In the single-SKU
     * case the pre-sale text is hidden explicitly, since setPreSaleInfo does not run. The action
     * button is updated in both cases.
     */
    private void setBaseInfo() {
        if (mSkuDataModel.isHasMultiSku()) {
            mBaseLl.setVisibility(View.VISIBLE);
            setImageInfo();
            setPriceInfo();
            setPreSaleInfo();
        } else {
            mBaseLl.setVisibility(View.GONE);
            mSkuPreTv.setVisibility(View.GONE);
        }
        setButtonInfo();
    }

    /**
     * Source 1 uses the bottom buy button, with its listener set again on every call. Every other
     * source uses the confirm text, styled by stock, source and deposit state.
     */
    private void setButtonInfo() {
        if (mFromSource == 1) {
            mConfirmTv.setVisibility(View.GONE);
            mBottomBuyButtonView.setVisibility(View.VISIBLE);
            mBottomBuyButtonView.setOnButtonClickListener((id, baseButton) -> {
                boolean needLogin = false;
                Object springGoods = mSkuDataModel.getSpringGoods();
                // Login is needed only when the goods object is a GoodsDetail whose bottom-left
                // button type is 3, 4 or 5.
                if (springGoods != null && springGoods instanceof GoodsDetail) {
                    GoodsDetail goodsDetail = (GoodsDetail) springGoods;

                    if (goodsDetail.mainPictureBottomLeftButton != null) {
                        int buttonType = goodsDetail.mainPictureBottomLeftButton.buttonType;
                        if (3 == buttonType
                                || 4 == buttonType
                                || 5 == buttonType) {
                            needLogin = true;
                        }
                    }
                }
                if (needLogin) {
                    // When login is needed and the user is logged out, login starts and the tap is
                    // dropped. The user has to tap again afterwards.
                    if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                        ServiceRegistry.getService(AccountService.class).login(getContext());
                        return;
                    }
                }

                // 验证属性选中状态
                if (!mSkuDataModel.isAllPropertySelected()) {
                    // If any property is still unselected, a toast lists the missing ones and
                    // neither button action runs.
                    ToastUtils.showToast(mSkuDataModel.getLackPropertyStrWithOther());
                    return;
                }
                switch (id) {
                    // The ac6 button adds the selected SKU to the cart, then logs a click dot. The
                    // ac7 button logs and returns to the base view, but only when mOnShowListener
                    // is set.
                    case R.id.ac6: {
                        invokeAddCartAndClose();
                        if (mSkuStatisticsHelper != null) {
                            if (mSkuStatisticsHelper.mDotBuilder != null) {
                                mSkuStatisticsHelper.mDotBuilder.clickDot("buyLayer",
                                        new SkuStatisticsCallback10(mSkuStatisticsHelper));
                            }
                        }
                        break;
                    }
                    case R.id.ac7: {
                        if (mOnShowListener != null) {
                            if (mSkuStatisticsHelper != null) {
                                if (mSkuStatisticsHelper.mDotBuilder != null) {
                                    mSkuStatisticsHelper.mDotBuilder.clickDot("buyLayer",
                                            new SkuStatisticsCallback11(mSkuStatisticsHelper));
                                }
                            }
                            mOnShowListener.showBaseView();
                        }
                        break;
                    }
                    default:
                        break;
                }
            });
            // Lets the bottom button view set its own state from the current model.
            mBottomBuyButtonView.setViewStatus(mSkuDataModel);
        } else {
            mConfirmTv.setVisibility(View.VISIBLE);
            mBottomBuyButtonView.setVisibility(View.GONE);

            // Out of stock (store 0 or below): source 2 shows a fixed string with sold-out
            // styling. Other sources show the selected SKU's own sold-out text if it has one.
            // Otherwise they show the out-of-stock string with out-of-stock styling. For example,
            // with no SKU selected and store 0 from source 3, the out-of-stock string is used.
            if (mSkuDataModel.getCurrStore() <= 0) {
                if (mFromSource == 2) {
                    mConfirmTv.setText(getContext().getString(R.string.atl));
                    mConfirmTv.setTextColor(getContext().getResources().getColor(R.color.o1));
                    SkuButtonHelper.setSoldOut(mConfirmTv);
                } else {
                    SkuList currSkuList = mSkuDataModel.getCurrSelectedSku();
                    if (currSkuList != null && StringUtils.isNotEmpty(currSkuList.getFloatButtonSoldOut4App())) {
                        mConfirmTv.setText(currSkuList.getFloatButtonSoldOut4App());
                        SkuButtonHelper.setSoldOut(mConfirmTv);
                    } else {
                        mConfirmTv.setText(getContext().getString(R.string.h7));
                        SkuButtonHelper.setOutOfStock(mConfirmTv);
                    }
                }
            } else if (mSkuDataModel.getSkuDepositInfo() == null && mFromSource == 14) {
                String buyTxt = mExtraData != null ? (mExtraData.getInstallmentPeriod() == 0 ?
                        ("打白条购买此商品" + "<font size=\"24px\">（不分期）</font>") :
                        ("打白条购买此商品" + "<font size=\"24px\">（分" + mExtraData.getInstallmentPeriod() + "期）</font>")) : "打白条购买此商品";
                HtmlTagHandler handler = new HtmlTagHandler();
                mConfirmTv.setText(Html.fromHtml(HtmlTagHandler.overrideTags(buyTxt), null, handler));
                SkuButtonHelper.setPurchasable(mConfirmTv);
            } else {
                // In every remaining in-stock case, the confirm button shows the standard purchase
                // string and is styled as purchasable.
                mConfirmTv.setText(getResources().getString(R.string.a1c));
                SkuButtonHelper.setPurchasable(mConfirmTv);
            }
        }
    }

    /**
     * Insurance is shown only when both the model and the processor exist and
     * InsuranceView.setData returns true. The title is null once all properties are selected;
     * otherwise it is the missing-property hint.
     */
    private void setInsurance() {
        if (mSkuDataModel.getInsuranceDataModel() != null && mSkuProcessor.mInsuranceProcessor != null) {
            InsuranceDataModel insuranceDataModel = mSkuDataModel.getInsuranceDataModel();
            InsuranceProcessor insuranceProcessor = mSkuProcessor.mInsuranceProcessor;
            String titleStr = mSkuDataModel.isAllPropertySelected() ? null : mSkuDataModel.getLackPropertyStrWithOther();
            if (mInsuranceView.setData(titleStr, insuranceDataModel, insuranceProcessor, mFromSource, mFromHashCode)) {
                mInsuranceLl.setVisibility(VISIBLE);
            } else {
                mInsuranceLl.setVisibility(GONE);
            }
        } else {
            mInsuranceLl.setVisibility(GONE);
        }
    }

    /**
     * Picks the header image and records the chosen value id in the image's tag for the click
     * handler. It starts from the default URL with tag "default". Then it keeps the selected value
     * ids that have an entry in the colour image map and takes the first one whose URL is
     * non-empty. Example: selected {color: v1, size: v2}, with only v1 in the map and a URL
     * present, gives tag v1 and v1's URL. If v1's URL is empty, the tag becomes v1 but the default
     * URL stays.
     */
    private void setImageInfo() {
        String url = mSkuDataModel.getDefaultImageUrl();
        mSkuColorIv.setTag("default");
        Map<String, String> selectedMap = mSkuDataModel.getSelectedMap();
        Map<String, SkuPair<String, Integer>> colorImageDataMap = mSkuDataModel.getColorImageDataMap();
        // do/while(false) serves as a block that break can leave. Empty maps skip straight to
        // loading the default image.
        do {
            if (CollectionUtils.isEmpty(selectedMap) || CollectionUtils.isEmpty(colorImageDataMap)) {
                break;
            }
            Set<String> keySet = colorImageDataMap.keySet();
            List<String> tempList = new ArrayList<>();
            tempList.addAll(selectedMap.values());
            // retainAll keeps the selected values that are colour-image keys, in the order of
            // selectedMap's values.
            tempList.retainAll(keySet);
            boolean breakDo = false;
            for (int i = 0; i < tempList.size(); i++) {
                String selectedValues = tempList.get(i);
                mSkuColorIv.setTag(selectedValues);
                SkuPair<String, Integer> pair = colorImageDataMap.get(selectedValues);
                if (pair != null && StringUtils.isNotEmpty(pair.first)) {
                    breakDo = true;
                    url = pair.first;
                    break;
                }
            }
            if (breakDo) {
                break;
            }
        } while (false);
        // The image is requested at 70 by 70 into the header image view. setSize returns the
        // request that is then used.
        ImageRequest request = new ImageRequest();
        request.mImgUrl = url;
        ImageRequest sizedRequest = request.setSize(70, 70);
        sizedRequest.imageView = mSkuColorIv;
        ImageLoader.load(sizedRequest);

    }

    /**
     * Pre-sale text appears only when a SKU is selected and its getPreSale() is exactly 1.
     */
    private void setPreSaleInfo() {
        SkuList currSkuList = mSkuDataModel.getCurrSelectedSku();
        if (currSkuList != null && currSkuList.getPreSale() == 1) {
            mSkuPreTv.setVisibility(View.VISIBLE);
            mSkuPreTv.setText(currSkuList.getPreSaleDesc());
        } else {
            mSkuPreTv.setVisibility(View.GONE);
        }
    }

    /**
     * showTopType 1 shows the deposit header and any other value shows the normal one. Each header
     * is inflated from its ViewStub at most once: inflating removes the stub from the tree, so
     * later calls find null and reuse the cached view. Both branches then fill stock, the
     * selected-property text and promotion tags.
     */
    private void setPriceInfo() {
        SkuList currSkuList = null;
        int showTopType = mSkuDataModel.getShowTopType();
        if (showTopType == 1) {
            if (mNormalView != null) {
                mNormalView.setVisibility(View.GONE);
            }
            if (mDepositView != null) {
                mDepositView.setVisibility(View.VISIBLE);
            }
            ViewStub viewStub = (ViewStub) (findViewById(R.id.dr8));
            if (mDepositView == null && viewStub != null) {
                mDepositView = viewStub.inflate();
                // The inflated view's params are forced to full width and wrap-content height.
                ViewGroup.LayoutParams layoutParams = mDepositView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            TextView priceTv = (TextView) mDepositView.findViewById(R.id.aak);
            TextView receiveTv = (TextView) mDepositView.findViewById(R.id.dq5);
            TextView totalPriceTv = (TextView) mDepositView.findViewById(R.id.bo2);
            TextView stockTv = (TextView) mDepositView.findViewById(R.id.dq4);
            TextView choseTv = (TextView) mDepositView.findViewById(R.id.dr1);
            LinearLayout tagsLl = (LinearLayout) mDepositView.findViewById(R.id.dr0);

            // An online status of 0 hides the stock line. Otherwise the colour and text come from
            // SkuButtonHelper.getStoreStatus for the current store count.
            if (mSkuDataModel.getGoodsOnlineStatus() == 0) {
                stockTv.setVisibility(View.GONE);
            } else {
                stockTv.setVisibility(View.VISIBLE);
                Pair<Integer, String> storeStatus = SkuButtonHelper.getStoreStatus(getContext(), mSkuDataModel.getCurrStore());
                stockTv.setTextColor(ColorUtils.getColor(storeStatus.first));
                stockTv.setText(storeStatus.second);
            }

            choseTv.setText(mSkuDataModel.getSelectedPropertyStrWithOther());
            SkuList.DepositSkuInfo depositSkuInfo = mSkuDataModel.getSkuDepositInfo();
            // The deposit price is prefixed with the R.string.azl text. With no deposit info, the
            // three deposit fields keep their previous text.
            if (depositSkuInfo != null) {
                priceTv.setText(getContext().getString(R.string.azl)
                        + StringUtils.formatPrice(depositSkuInfo.getDepositPrice()));
                receiveTv.setText(depositSkuInfo.getDeductionPriceDesc4App());
                totalPriceTv.setText(depositSkuInfo.getTotalDepositPrice4APP());
            }
            // Tags are cleared on every call so that repeated redraws do not stack them. They come
            // from the selected SKU, or from the initial tags when nothing is selected.
            tagsLl.removeAllViews();
            tagsLl.setVisibility(View.GONE);
            List<String> promotionTags;
            currSkuList = mSkuDataModel.getCurrSelectedSku();
            if (currSkuList != null) {
                promotionTags = currSkuList.getPromotionTags();
            } else {
                promotionTags = mSkuDataModel.getInitPromotionTags();
            }
            if (CollectionUtils.isNotEmpty(promotionTags)) {
                tagsLl.setVisibility(VISIBLE);
                PromotionTagsHelper.bindTags(getContext(), promotionTags, tagsLl);
            }

        } else {
            if (mNormalView != null) {
                mNormalView.setVisibility(View.VISIBLE);
            }
            if (mDepositView != null) {
                mDepositView.setVisibility(View.GONE);
            }
            ViewStub viewStub = (ViewStub) (findViewById(R.id.dr7));
            if (mNormalView == null && viewStub != null) {
                mNormalView = viewStub.inflate();
                ViewGroup.LayoutParams layoutParams = mNormalView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            TextView priceTv = (TextView) mNormalView.findViewById(R.id.dr3);
            TextView stockTv = (TextView) mNormalView.findViewById(R.id.dq4);
            TextView choseTv = (TextView) mNormalView.findViewById(R.id.dr1);
            LinearLayout tagsLl = (LinearLayout) mNormalView.findViewById(R.id.dr0);

            if (mSkuDataModel.getGoodsOnlineStatus() == 0) {
                stockTv.setVisibility(View.GONE);
            } else{
                stockTv.setVisibility(View.VISIBLE);
                Pair<Integer, String> storeStatus = SkuButtonHelper.getStoreStatus(getContext(), mSkuDataModel.getCurrStore());
                stockTv.setTextColor(ColorUtils.getColor(storeStatus.first));
                stockTv.setText(storeStatus.second);
            }

            choseTv.setText(mSkuDataModel.getSelectedPropertyStrWithOther());
            // A non-empty string price is shown as is. Otherwise the text is prefix + R.string.azl
            // text + formatPrice(currPrice) + suffix, with a missing prefix or suffix treated as
            // empty.
            priceTv.setText(StringUtils.isNotEmpty(mSkuDataModel.getCurrStringPrice()) ? mSkuDataModel.getCurrStringPrice() : ((StringUtils.isNotEmpty(mSkuDataModel.getCurrPricePrefix()) ? mSkuDataModel.getCurrPricePrefix() : "") +
                    getContext().getString(R.string.azl) + StringUtils.formatPrice(mSkuDataModel.getCurrPrice()) + (StringUtils.isNotEmpty(mSkuDataModel.getCurrPriceSuffix()) ? mSkuDataModel.getCurrPriceSuffix() : "")));

            // Only showTopType 2 with a member VIP type other than 3 gets colour nc. Every other
            // combination, including type 2 with VIP type 3, gets mg.
            if (showTopType == 3 || (showTopType == 2 && mSkuDataModel.getMemberVipType() == 3)) {
                priceTv.setTextColor(ColorUtils.getColor(R.color.mg));
            } else if (showTopType == 2 && mSkuDataModel.getMemberVipType() != 3) {
                priceTv.setTextColor(ColorUtils.getColor(R.color.nc));
            } else {
                priceTv.setTextColor(ColorUtils.getColor(R.color.mg));
            }

            tagsLl.removeAllViews();
            tagsLl.setVisibility(View.GONE);
            List<String> promotionTags;
            currSkuList = mSkuDataModel.getCurrSelectedSku();
            if (currSkuList != null) {
                promotionTags = currSkuList.getPromotionTags();
            } else {
                promotionTags = mSkuDataModel.getInitPromotionTags();
            }
            if (CollectionUtils.isNotEmpty(promotionTags)) {
                tagsLl.setVisibility(VISIBLE);
                PromotionTagsHelper.bindTags(getContext(), promotionTags, tagsLl);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dr6: {
                // The tag is whatever setImageInfo stored last. If it has no entry in the colour
                // map, or the map is empty, the click does nothing.
                String tag = (String) mSkuColorIv.getTag();
                Map<String, SkuPair<String, Integer>> colorImageDataMap = mSkuDataModel.getColorImageDataMap();
                if (CollectionUtils.isEmpty(colorImageDataMap)) {
                    break;
                }
                SkuPair<String, Integer> pair = colorImageDataMap.get(tag);
                if (pair == null) {
                    break;
                }
                // pair.second is the start index in the colour image URL list, so the gallery
                // opens on that image, without page dots and with the colour labels.
                int pictureIndex = pair.second;
                BannerImgPopBuilder builder = new BannerImgPopBuilder(mSkuDataModel.getColorImageUrlList());
                builder.setPosition(pictureIndex)
                        .setShowPageIndicator(false)
                        .setImageLabelList(mSkuDataModel.getColorLabelList());
                BannerImagePopActivity.launchActivity(getContext(),builder);
                break;
            }
            case R.id.c8x:
            // The header and the open icon share one action. Mode 1 records "close" and closes the
            // panel. Mode 2 records "return", goes back to the base view and tracks a page jump.
            // Neither does anything without mOnShowListener.
            case R.id.dr4: {
                if (mShowType == 1) {
                    if (mOnShowListener != null) {
                        if (mSkuStatisticsHelper != null) {
                            mSkuStatisticsHelper.recordClick("close", "sku");
                        }
                        mOnShowListener.onClose();
                    }
                } else if (mShowType == 2) {
                    if (mOnShowListener != null) {
                        if (mSkuStatisticsHelper != null) {
                            mSkuStatisticsHelper.recordClick("return", "sku");
                        }
                        mOnShowListener.showBaseView();
                        SkuStatisticsHelper.trackPageEvent(getContext(), "pageJump", "undefined", "undefined", new HashMap() {{
                            put("id", "486");
                            put("pageName", "商品详情页");
                            put("pageType", "productPage");
                            put("type", "productPage");
                            put("actionType", "page");
                            put("action", "pageJump");
                            put("category", "pageJump");
                            put("Zone", "选SKU颜色浮层");
                            put("position", "右上角按钮");
                        }});
                    }
                }
                break;
            }
            // Confirm needs a fully selected SKU; otherwise a toast lists the missing properties.
            case R.id.dra: {
                SkuList skuList = mSkuDataModel.getCurrSelectedSku();
                if (skuList == null) {
                    ToastUtils.showToast(mSkuDataModel.getLackPropertyStrWithOther());
                    return;
                }

                // Source 2 does not add to cart. When in stock, it returns the selection in an
                // intent with request code 1 and RESULT_OK, then closes. When out of stock, the
                // tap is ignored silently.
                if (mFromSource == 2) {
                    if (mSkuDataModel.getCurrStore() <= 0) {
                        return;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("selected_sku_text", mSkuDataModel.getSelectedPropertyStr());
                    intent.putExtra("selected_sku_id", skuList.getSkuId());
                    intent.putExtra("selected_sku_price", skuList.getActualCurrentPrice());
                    intent.putExtra("selected_sku_combo_num", skuList.getNum());
                    intent.putExtra("goods_id", mSkuDataModel.getGoodsId());
                    intent.putExtra("combo_id", mSkuDataModel.getComboId());

                    if (mOnActivityResultListener != null) {
                        mOnActivityResultListener.onActivityResult(1, Activity.RESULT_OK, intent);
                    }
                    if (mOnShowListener != null) {
                        mOnShowListener.onClose();
                    }
                    break;
                }

                // For other sources, an out-of-stock SKU shows its own sold-out toast if it has
                // one. Otherwise a logged-in user gets the arrival-notice dialog, and a logged-out
                // user is sent to login.
                if (mSkuDataModel.getCurrStore() <= 0) {
                    if (StringUtils.isNotEmpty(skuList.getFloatToastSoldOut4App())) {
                        ToastUtils.showToast(skuList.getFloatToastSoldOut4App());
                    } else {
                        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                            ServiceRegistry.getService(AccountService.class).login(getContext());
                        } else {
                            DialogUtils.show(new ArrivalNoticeDialog(getContext(), mSkuDataModel.getGoodsId() + "", skuList.getSkuId(),
                                    mSkuDataModel.getArrivalNoticeMsg()));
                        }
                    }
                    break;
                }

                // When in stock, mode 2 only returns to the base view, with no cart call. Any
                // other mode adds to the cart. The tracking event below fires in both cases.
                if (mShowType == 2) {
                    if (mOnShowListener != null) {
                        mOnShowListener.showBaseView();
                    }
                } else {
                    invokeAddCartAndClose();
                }

                SkuStatisticsHelper.trackPageEvent(getContext(), "pageJump", "undefined", "undefined", new HashMap() {{
                    put("id", "487");
                    put("pageName", "商品详情页");
                    put("pageType", "productPage");
                    put("type", "productPage");
                    put("actionType", "page");
                    put("action", "pageJump");
                    put("category", "pageJump");
                    put("Zone", "选SKU颜色浮层");
                    put("position", "确认");
                }});
                break;
            }
        }
    }

    /**
     * Adds the selected SKU to the cart through SkuBuyHelper, with this view as resultListener.
     * Closing is not done here: onActivityResult closes the panel when it is called. With no
     * selected SKU the method returns before building anything.
     */
    private void invokeAddCartAndClose() {
        SkuList skuList = mSkuDataModel.getCurrSelectedSku();
        if (skuList == null) {
            return;
        }

        String skuId = skuList.getSkuId();
        GoodsXiangouMap xiangouMap = mSkuDataModel.getSelectedXiangouMap();
        // The quantity is the minimum buy number from the selected purchase-limit map, or 1 when
        // there is no such map.
        int num = xiangouMap != null ? xiangouMap.getMinBuyNum() : 1;
        BuyBuilder builder = new BuyBuilder();
        builder.context = getContext();
        builder.goodsId = String.valueOf(mSkuDataModel.getGoodsId());
        builder.skuId = skuId;
        builder.quantity = num;
        builder.resultListener = this;
        builder.scene = mFromSource;
        // The tracking source and insurance ids are passed only when mSkuStatisticsHelper and the
        // insurance model are present.
        if (mSkuStatisticsHelper != null) {
            builder.trackSource = mSkuStatisticsHelper.trackSource;
        }
        if (mSkuDataModel.getInsuranceDataModel() != null) {
            builder.selectedIds = mSkuDataModel.getInsuranceDataModel().getSelectedInsuranceIntegerList();
        }
        SkuBuyHelper.addToCart(builder);
    }

    /**
     * Handles the add-to-cart result. A null intent is ignored entirely and is not forwarded.
     * Otherwise the intent always goes to the outer listener first. The panel then closes in every
     * case except result false together with message "showInvalidGoodsDialog". For example, result
     * true with that message still closes, and result false with any other message also closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        boolean result = data.getBooleanExtra("result", false);
        String message = data.getStringExtra("message");

        if (mOnActivityResultListener != null) {
            mOnActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }

        if (!result && "showInvalidGoodsDialog".equals(message)) {
            // 什么都不做
        } else {
            if (mOnShowListener != null) {
                mOnShowListener.onClose();
            }
        }
    }
}

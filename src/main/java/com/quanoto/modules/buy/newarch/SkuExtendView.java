/*
 * Renders an expandable SKU picker. Once setData gets a model with several SKUs, it fills one row
 * per property group with the processor's prebuilt value buttons, then the thumbnail, price block,
 * action button and pre-sale line. Taps on value buttons go to SkuProcessor.onPropertyClick, and
 * the host pushes a refreshed model back through notify, which redraws the base info and, for
 * message 111, the buttons too. The show type and source stored in setData decide what the header
 * and confirm button do. Add-to-cart results come back through onActivityResult, which forwards
 * them to the host listener and then closes the panel in most cases.
 */
package com.quanoto.modules.buy.newarch;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.router.core.ActionRouter;
import com.quanoto.router.core.action.RouteAction;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.app.ActivityResultListener;
import com.quanoto.modules.account.login.LoginHelper;
import com.quanoto.modules.account.LoginLauncher;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.buy.model.GoodsXiangouMap;
import com.quanoto.modules.buy.model.PropertyValues;
import com.quanoto.modules.buy.model.SkuList;
import com.quanoto.modules.buy.newarch.request.BuyApi;
import com.quanoto.modules.buy.newarch.request.BuyRequest;
import com.quanoto.modules.event.QuanotoMessage;
import com.quanoto.modules.goodsdetail.PromotionTagHelper;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.goodsdetail.widget.BottomBuyButtonView;
import com.quanoto.modules.goodsdetail.widget.ArrivalNoticeDialog;
import com.quanoto.modules.image.BannerImagePopActivity;
import com.quanoto.modules.image.BannerImgPopBuilder;
import com.quanoto.modules.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles its own clicks for the header, collapse area, confirm button and thumbnail, and serves
 * as the ActivityResultListener given to BuyRequest, so cart results are reported to this view.
 */
public class SkuExtendView extends LinearLayout implements ActivityResultListener, View.OnClickListener {
    private ImageView mOpenIv;
    private LinearLayout mTitleLl;
    private TextView mTitleTv;
    private FrameLayout mOpenFl;
    private LinearLayout mSelectLl;
    private SkuDataModel mSkuDataModel;
    private SkuProcessor mSkuProcessor;
    private TextView mConfirmTv;
    private BottomBuyButtonView mBottomBuyButtonView;
    /**
     * Only 1 and 2 are handled: 1 pairs the close icon with onClose, 2 pairs the up arrow with
     * onBaseShow, and any other value leaves the header and the in-stock confirm path doing
     * nothing.
     */
    private int mShowType;
    /**
     * Source 1 replaces the confirm button with the bottom buy bar, and source 2 makes confirm
     * return the chosen SKU through the result listener instead of adding to cart. The value is
     * also copied into property clicks and cart requests.
     */
    private int mFromSource;
    private SkuActivity.OnSkuStateListener mOnShowListener;
    private ActivityResultListener mOnActivityResultListener;
    /**
     * Passed unchanged to onPropertyClick, together with the hash code of this view's context.
     */
    private int mFromHashCode;
    private long mCurrGoodsId;
    private TextView mSkuPreTv;

    /**
     * Each stub is inflated at most once, in setPriceInfo. Afterwards the null checks on
     * mNormalView and mDepositView, not the stubs, decide whether to inflate, because a ViewStub
     * cannot be inflated twice.
     */
    private ViewStub mNormalVs;
    private ViewStub mDepositVs;
    private View mNormalView;
    private View mDepositView;
    /**
     * Its tag holds the color value id shown last, or "default". The click handler reads it to
     * choose where the color gallery opens.
     */
    private QuanotoImageView mSkuColorIv;

    private SkuStatisticsHelper mSkuStatisticsHelper;

    public SkuExtendView(Context context) {
        this(context, null);
    }

    public SkuExtendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuExtendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the fixed layout into this view and caches its children. Rows and price blocks are
     * added later, so the fill methods assume setData has already run.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.sku_pop_window_bg);
        inflate(getContext(), R.layout.sku_extend_view, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTitleLl = (LinearLayout) findViewById(R.id.sku_properties_title_ll);
        mOpenFl = (FrameLayout) findViewById(R.id.sku_open_fl);
        mOpenIv = (ImageView) findViewById(R.id.sku_open_iv);
        mTitleTv = (TextView) findViewById(R.id.sku_properties_title_tv);
        mConfirmTv = (TextView) findViewById(R.id.confirm_btn);
        mBottomBuyButtonView = (BottomBuyButtonView) findViewById(R.id.bottom_buy_button_view);
        mSkuPreTv = (TextView) findViewById(R.id.sku_pre_sale_tv);
        mSkuColorIv = (QuanotoImageView) findViewById(R.id.sku_color_iv);
        mNormalVs = (ViewStub) findViewById(R.id.viewstub_type_normal);
        mDepositVs = (ViewStub) findViewById(R.id.viewstub_type_deposit);
        mSelectLl = (LinearLayout) findViewById(R.id.sku_cascade_container);
    }

    /**
     * A null model returns before any field is stored. A single-SKU model stores the references
     * but leaves the layout unfilled and its listeners unset. Call this once per view, because
     * addPropertyInfo appends rows to mSelectLl without clearing it.
     */
    public void setData(SkuProcessor skuProcessor, SkuDataModel skuDataModel, int fromSource, int showType, SkuActivity.OnSkuStateListener onShowListener, ActivityResultListener onActivityResultListener, int fromHashCode, SkuStatisticsHelper skuStatisticsHelper) {
        if (skuDataModel == null) {
            return;
        }
        this.mSkuProcessor = skuProcessor;
        this.mSkuDataModel = skuDataModel;
        this.mCurrGoodsId = this.mSkuDataModel.getGoodsId();
        this.mShowType = showType;
        this.mFromSource = fromSource;
        this.mOnShowListener = onShowListener;
        this.mOnActivityResultListener = onActivityResultListener;
        this.mFromHashCode = fromHashCode;
        this.mSkuStatisticsHelper = skuStatisticsHelper;
        if (this.mSkuDataModel.isHasMultiSku()) {
            addPropertyInfo();
            mTitleTv.setText(this.mSkuDataModel.getPropertyTitleStr());
            if (this.mShowType == 1) {
                mOpenIv.setImageResource(R.drawable.ic_sku_close);
            } else if (this.mShowType == 2) {
                mOpenIv.setImageResource(R.drawable.ic_arrow_up);
            }
            mTitleLl.setOnClickListener(this);
            mOpenFl.setOnClickListener(this);
            mConfirmTv.setOnClickListener(this);
            mSkuColorIv.setOnClickListener(this);
            setBaseInfo();
        }
    }

    /**
     * Adds one row for each property group whose value list is not empty. The row is labelled from
     * nameValueMap and can carry a chart link from chartMap. Value buttons are not created here:
     * each is looked up by value id in mSkuProcessor.propertyViewMap, relabelled and given a new
     * listener, and values with no prebuilt button are skipped.
     */
    private void addPropertyInfo() {
        Map<String, List<PropertyValues>> propertyValueBtnMap = mSkuDataModel.getPropertyValueBtnMap();
        Map<String, String> nameValueMap = mSkuDataModel.getNameValueMap();
        Map<String, SkuPair<String, String>> chartMap = mSkuDataModel.getChartMap();
        // Counts only rows that are actually added, so skipped empty groups do not affect the
        // divider rule below.
        int total = 0;
        for (String key : propertyValueBtnMap.keySet()) {
            final List<PropertyValues> propertyValues = propertyValueBtnMap.get(key);
            if (CollectionUtils.isEmpty(propertyValues)) {
                continue;
            }
            total++;
            // Inflated without a parent, so the row takes default layout params when
            // mSelectLl.addView adds it.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.sku_extend_property_view, null);
            View dividerView = view.findViewById(R.id.sku_divider);
            TextView propertyNameTv = (TextView) view.findViewById(R.id.sku_property_name);
            TextView chartTv = (TextView) view.findViewById(R.id.sku_chart);
            FlowHorizontalLayout skuPropertyValuesContainer = (FlowHorizontalLayout) view.findViewById(R.id.sku_property_container);
            propertyNameTv.setText(nameValueMap.get(key));
            final SkuPair<String,String> skuPair = chartMap.get(key);
            // The chart link needs both a non-blank label (first) and a non-blank route (second).
            // If either is missing, the label stays hidden and no exposure event is sent.
            if (skuPair != null && !StringUtils.isBlank(skuPair.first) && !StringUtils.isBlank(skuPair.second)) {
                chartTv.setVisibility(VISIBLE);
                chartTv.setText(skuPair.first);
                chartTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routes to the chart target first, then records a click event on the
                        // "buyLayer" flow if a dot builder exists.
                        ActionRouter.route(new RouteAction(getContext(), skuPair.second));
                        if (mSkuStatisticsHelper != null) {
                            SkuStatisticsHelper statisticsHelper = mSkuStatisticsHelper;
                            if (statisticsHelper.mDotBuilder != null) {
                                statisticsHelper.mDotBuilder.flowDotByLayer("buyLayer", false,
                                        statisticsHelper.chartClickAction(skuPair.second));
                            }
                        }
                    }
                });
                // Sends one exposure event per row that shows a chart link, at the moment the row
                // is built rather than when it scrolls into view.
                if (mSkuStatisticsHelper != null) {
                    if (mSkuStatisticsHelper.mDotBuilder != null) {
                        mSkuStatisticsHelper.mDotBuilder.responseDot("buyLayer", mSkuStatisticsHelper.chartExposureAction());
                    }
                }
            } else {
                chartTv.setVisibility(GONE);
            }
            for (int j = 0; j < propertyValues.size(); j++) {
                final PropertyValues propertyValue = propertyValues.get(j);
                if (propertyValue != null) {
                    String propertyValueId = propertyValue.getPropertyValueId();
                    TextView viewItem;
                    if (mSkuProcessor.propertyViewMap.containsKey(propertyValueId)) {
                        viewItem = (SkuBtnView) mSkuProcessor.propertyViewMap.get(propertyValueId);
                    } else {
                        viewItem = null;
                    }
                    if (viewItem != null) {
                        // Example: value "Red" with note "new" becomes "Red new" before
                        // formatText, and an empty note adds nothing.
                        String note = "";
                        if (StringUtils.isNotEmpty(propertyValue.getNote())) {
                            note = " " + propertyValue.getNote();
                        } else {
                            note = "";
                        }
                        viewItem.setText(StringUtils.formatText(propertyValue.getPropertyValue() + note));
                        viewItem.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Hands the model, the group's name id and the value id to the
                                // processor, with true, the source, the caller hash and this
                                // context's hash. The view changes no state of its own here.
                                mSkuProcessor.onPropertyClick(mSkuDataModel, propertyValue.getPropertyNameId(), propertyValue.getPropertyValueId(), true, mFromSource, mFromHashCode, getContext().hashCode());
                            }
                        });
                        // Moves the shared button into this row. Android's addView throws if the
                        // button is still attached to another parent.
                        skuPropertyValuesContainer.addView(viewItem);
                    }
                }
            }
            // Only the first added row hides its divider, and every later row shows it.
            if (total == 1) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
            mSelectLl.addView(view);
        }
    }

    /**
     * Redraws everything that depends on the current selection. It runs from setData and from
     * notify, so each step reads the model again instead of keeping values.
     */
    private void setBaseInfo() {
        setImageInfo();
        setPriceInfo();
        setButtonInfo();
        setPreSaleInfo();
    }

    /**
     * Source 1 uses the two-button bottom bar. Every other source uses the single confirm button,
     * whose label and style follow the current stock.
     */
    private void setButtonInfo() {
        if (mFromSource == 1) {
            mConfirmTv.setVisibility(GONE);
            mBottomBuyButtonView.setVisibility(VISIBLE);
            // Checks the login gate first, then whether every property is selected, before either
            // button acts. A missing selection shows the model's lack message and stops there.
            mBottomBuyButtonView.setOnButtonClickListener((id, type) -> {
                SpringGoods springGoods = mSkuDataModel.getSpringGoods();
                if (springGoods != null) {
                    if (springGoods instanceof GoodsDetail) {
                        GoodsDetail goodsDetail = (GoodsDetail) springGoods;
                        // Goods tagged with type "1" can only be bought after logging in
                        boolean onlyLogin = goodsDetail.getMainPictureBottomLeftTag() != null
                                && "1".equals(goodsDetail.getMainPictureBottomLeftTag().getType());
                        if (onlyLogin && !LoginHelper.isLogin()) {
                            LoginLauncher.startLogin(getContext(), null, -1, null);
                            return;
                        }
                    }
                }
                if (!mSkuDataModel.isAllPropertySelected()) {
                    ToastUtils.show(mSkuDataModel.getLackPropertyStrWithOther());
                    return;
                }
                switch (id) {
                    case R.id.add_cart_btn:
                        invokeAddCartAndClose();
                        if (mSkuStatisticsHelper != null) {
                            if (mSkuStatisticsHelper.mDotBuilder != null) {
                                mSkuStatisticsHelper.mDotBuilder.clickDot("buyLayer", mSkuStatisticsHelper.addCartClickAction());
                            }
                        }
                        break;
                    // Buy now only records the click and calls onBaseShow. Without a show listener
                    // nothing happens, not even the click event.
                    case R.id.buy_now_btn:
                        if (mOnShowListener != null) {
                            if (mSkuStatisticsHelper != null) {
                                if (mSkuStatisticsHelper.mDotBuilder != null) {
                                    mSkuStatisticsHelper.mDotBuilder.clickDot("buyLayer", mSkuStatisticsHelper.buyNowClickAction());
                                }
                            }
                            mOnShowListener.onBaseShow();
                        }
                        break;
                    default:
                        break;
                }
            });
            // Passes the model to the bar so the bar can draw its own button state.
            mBottomBuyButtonView.setSkuDataModel(mSkuDataModel);
        } else {
            mConfirmTv.setVisibility(VISIBLE);
            mBottomBuyButtonView.setVisibility(GONE);
            // At zero or negative stock, source 2 shows a gray "select other" label. Other sources
            // prefer the selected SKU's sold-out text in gray, and fall back to the arrival-notice
            // label and style. Positive stock shows the normal confirm label.
            if (mSkuDataModel.getCurrStore() <= 0) {
                if (mFromSource == 2) {
                    mConfirmTv.setText(getContext().getString(R.string.select_other_sku));
                    mConfirmTv.setTextColor(getContext().getResources().getColor(R.color.text_color_gray));
                    SkuButtonHelper.setGrayStyle(mConfirmTv);
                } else {
                    SkuList skuList = mSkuDataModel.getCurrSelectedSku();
                    if (skuList != null && StringUtils.isNotBlank(skuList.getFloatButtonSoldOut4App())) {
                        mConfirmTv.setText(skuList.getFloatButtonSoldOut4App());
                        SkuButtonHelper.setGrayStyle(mConfirmTv);
                    } else {
                        mConfirmTv.setText(getContext().getString(R.string.arrival_notice_text));
                        SkuButtonHelper.setNoticeStyle(mConfirmTv);
                    }
                }
            } else {
                mConfirmTv.setText(getResources().getString(R.string.i_sure));
                SkuButtonHelper.setNormalStyle(mConfirmTv);
            }
        }
    }

    /**
     * Chooses the thumbnail. It starts from the default URL with the tag "default", keeps only the
     * selected value ids that are also color map keys, and uses the first one with a non-blank
     * URL. Example: selection {color: c1, size: s2} and color keys {c1, c3} leave [c1]. If c1's
     * URL is non-blank, that image loads and the tag becomes c1.
     */
    private void setImageInfo() {
        String imageUrl = mSkuDataModel.getDefaultImageUrl();
        mSkuColorIv.setTag("default");
        Map<String, String> selectMap = mSkuDataModel.getSelectedMap();
        Map<String, SkuPair<String, Integer>> colorMap = mSkuDataModel.getColorImageDataMap();
        if (!CollectionUtils.isEmpty(selectMap) && !CollectionUtils.isEmpty(colorMap)) {
            Set<String> colorPropertyValues = colorMap.keySet();
            List<String> mergedSelectList = new ArrayList<>();
            mergedSelectList.addAll(selectMap.values());
            mergedSelectList.retainAll(colorPropertyValues);
            for (int i = 0; i < mergedSelectList.size(); i++) {
                String propertyValue = mergedSelectList.get(i);
                // The tag is set before the URL check, so a matched value with a blank URL still
                // becomes the tag while the default image loads.
                mSkuColorIv.setTag(propertyValue);
                SkuPair<String, Integer> url = colorMap.get(propertyValue);
                if (url != null) {
                    String tempUrl = url.first;
                    if (StringUtils.isNotBlank(tempUrl)) {
                        imageUrl = tempUrl;
                        break;
                    }
                }
            }
        }
        ImageLoadRequest imageLoadRequest = new ImageLoadRequest();
        imageLoadRequest.imageUrl = imageUrl;
        // Asks for a 70 by 70 load and keeps the request object that setSize returns.
        imageLoadRequest = imageLoadRequest.setSize(70, 70);
        imageLoadRequest.imageView = mSkuColorIv;
        ImageLoader.load(imageLoadRequest);
    }

    /**
     * Shows the pre-sale line only when a full SKU is selected and its preSale value equals 1.
     * With no selection the line is hidden.
     */
    private void setPreSaleInfo() {
        SkuList skuList = mSkuDataModel.getCurrSelectedSku();
        if (skuList != null && skuList.getPreSale() == 1) {
            mSkuPreTv.setVisibility(VISIBLE);
            mSkuPreTv.setText(skuList.getPreSaleDesc());
        } else {
            mSkuPreTv.setVisibility(GONE);
        }
    }

    /**
     * Top type 1 shows the deposit block, and any other type shows the normal block. The needed
     * stub is inflated once and afterwards only shown or hidden. Both branches rewrite the
     * inventory, the selection text and the promotion tags from the model.
     */
    private void setPriceInfo() {
        int showType = mSkuDataModel.getShowTopType();
        if (showType == 1) {
            if (mNormalView != null) {
                mNormalView.setVisibility(GONE);
            }
            if (mDepositView != null) {
                mDepositView.setVisibility(VISIBLE);
            }
            // Inflated on first use, with the other block already hidden above if it exists. Its
            // layout params are edited in place before the view's first layout, so they take
            // effect without a setLayoutParams call.
            if (mDepositView == null && mDepositVs != null) {
                mDepositView = mDepositVs.inflate();
                ViewGroup.LayoutParams layoutParams = mDepositView.getLayoutParams();
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.height = LayoutParams.WRAP_CONTENT;
            }
            TextView priceTv = (TextView) mDepositView.findViewById(R.id.deposit_price);
            TextView deductionTv = (TextView) mDepositView.findViewById(R.id.deposit_deduction_desc);
            TextView totalTv = (TextView) mDepositView.findViewById(R.id.deposit_total_price);
            TextView inventoryTv = (TextView) mDepositView.findViewById(R.id.sku_inventory_tv);
            TextView selectTv = (TextView) mDepositView.findViewById(R.id.sku_selected_tv);
            LinearLayout skuTagContainer = (LinearLayout) mDepositView.findViewById(R.id.sku_tag_container);
            // Online status 0 hides the inventory line. Otherwise the helper turns the current
            // stock into a color resource and text pair.
            if (mSkuDataModel.getGoodsOnlineStatus() != 0) {
                inventoryTv.setVisibility(VISIBLE);
                Pair<Integer, String> info = SkuButtonHelper.getInventoryInfo(getContext(), mSkuDataModel.getCurrStore());
                inventoryTv.setTextColor(ColorUtils.getColor(info.first));
                inventoryTv.setText(info.second);
            } else {
                inventoryTv.setVisibility(GONE);
            }
            selectTv.setText(mSkuDataModel.getSelectedPropertyStrWithOther());
            SkuList.DepositSkuInfo depositSkuInfo = mSkuDataModel.getSkuDepositInfo();
            // With no deposit info, the three deposit texts keep whatever they showed before.
            if (depositSkuInfo != null) {
                priceTv.setText(getContext().getString(R.string.unit_of_monkey) + StringUtils.formatPrice(depositSkuInfo.getDepositPrice()));
                deductionTv.setText(depositSkuInfo.getDeductionPriceDesc4App());
                totalTv.setText(depositSkuInfo.getTotalDepositPrice4APP());
            }

            // The container is cleared and hidden first, so a refresh never adds tags on top of
            // those from the previous selection. The selected SKU's tags take priority over the
            // model's initial tags.
            skuTagContainer.removeAllViews();
            skuTagContainer.setVisibility(View.GONE);
            List<String> tagNameList = null;
            SkuList skuList = mSkuDataModel.getCurrSelectedSku();
            if (skuList != null) {
                tagNameList = skuList.getPromotionTags();
            } else {
                tagNameList = mSkuDataModel.getInitPromotionTags();
            }
            if (CollectionUtils.isNotEmpty(tagNameList)) {
                skuTagContainer.setVisibility(View.VISIBLE);
                PromotionTagHelper.addPromotionTags(getContext(), false, tagNameList, skuTagContainer);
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
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.height = LayoutParams.WRAP_CONTENT;
            }
            TextView priceTv = (TextView) mNormalView.findViewById(R.id.sku_price_tv);
            TextView inventoryTv = (TextView) mNormalView.findViewById(R.id.sku_inventory_tv);
            TextView selectTv = (TextView) mNormalView.findViewById(R.id.sku_selected_tv);
            LinearLayout skuTagContainer = (LinearLayout) mNormalView.findViewById(R.id.sku_tag_container);
            if (mSkuDataModel.getGoodsOnlineStatus() != 0) {
                inventoryTv.setVisibility(VISIBLE);
                Pair<Integer, String> info = SkuButtonHelper.getInventoryInfo(getContext(), mSkuDataModel.getCurrStore());
                inventoryTv.setTextColor(ColorUtils.getColor(info.first));
                inventoryTv.setText(info.second);
            } else {
                inventoryTv.setVisibility(GONE);
            }
            selectTv.setText(mSkuDataModel.getSelectedPropertyStrWithOther());
            // A non-blank string price from the model wins. Otherwise type 2 puts the member-price
            // label before the unit and formatted number, and other types show only the unit and
            // formatted number. Example: with no string price, type 2 and price 99, the text is
            // the member label, then the unit, then formatPrice(99).
            priceTv.setText(StringUtils.isNotBlank(mSkuDataModel.getCurrStringPrice()) ? mSkuDataModel.getCurrStringPrice() : (showType == 2)
                    ? getContext().getString(R.string.member_price) + getContext().getString(R.string.unit_of_monkey) + StringUtils.formatPrice(mSkuDataModel.getCurrPrice())
                    : getContext().getString(R.string.unit_of_monkey) + StringUtils.formatPrice(mSkuDataModel.getCurrPrice()));
            // Type 2 gets the member price color and every other type the red color, even when the
            // string price was used.
            if (showType == 2) {
                priceTv.setTextColor(ColorUtils.getColor(R.color.sku_member_price_text_color));
            } else {
                priceTv.setTextColor(ColorUtils.getColor(R.color.red_e31436));
            }

            skuTagContainer.removeAllViews();
            skuTagContainer.setVisibility(View.GONE);
            List<String> tagNameList = null;
            SkuList skuList = mSkuDataModel.getCurrSelectedSku();
            if (skuList != null) {
                tagNameList = skuList.getPromotionTags();
            } else {
                tagNameList = mSkuDataModel.getInitPromotionTags();
            }
            if (CollectionUtils.isNotEmpty(tagNameList)) {
                skuTagContainer.setVisibility(View.VISIBLE);
                PromotionTagHelper.addPromotionTags(getContext(), false, tagNameList, skuTagContainer);
            }
        }
    }

    /**
     * Handles only messages 110 and 111, and only with a non-null model. Both replace the model
     * and redraw the base info, and 111 also has the processor update the property buttons against
     * the new model. Other codes are ignored.
     */
    public void notify(QuanotoMessage message, SkuDataModel skuDataModel) {
        if (message != null && skuDataModel != null) {
            switch (message.mWhat) {
                case 110: {
                    this.mSkuDataModel = skuDataModel;
                    setBaseInfo();
                    break;
                }
                case 111: {
                    this.mSkuDataModel = skuDataModel;
                    setBaseInfo();
                    mSkuProcessor.updatePropertyViews(this.mSkuDataModel);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * A null intent is ignored. Any other result goes to the host listener first, and the panel
     * then closes unless "result" is false and the message is "showInvalidGoodsDialog".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            boolean result = data.getBooleanExtra("result", false);
            String message = data.getStringExtra("message");
            if (mOnActivityResultListener != null) {
                mOnActivityResultListener.onActivityResult(requestCode, resultCode, data);
            }
            if (!result && "showInvalidGoodsDialog".equals(message)) {
                return;
            }
            if (mOnShowListener != null) {
                mOnShowListener.onClose();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sku_open_fl:
            case R.id.sku_properties_title_ll:
                // The same tap closes the panel for show type 1 and calls onBaseShow for type 2,
                // each sending a different dot label. Nothing happens without a show listener.
                if (mShowType == 1) {
                    if (mOnShowListener != null) {
                        if (mSkuStatisticsHelper != null) {
                            mSkuStatisticsHelper.clickSkuDot("close", "sku");
                        }
                        mOnShowListener.onClose();
                    }
                } else if (mShowType == 2) {
                    if (mOnShowListener != null) {
                        if (mSkuStatisticsHelper != null) {
                            mSkuStatisticsHelper.clickSkuDot("return", "sku");
                        }
                        mOnShowListener.onBaseShow();
                    }
                }
                break;
            case R.id.sku_color_iv:
                // The tag written by setImageInfo selects the map entry. "default" opens nothing
                // unless the map has that key.
                String colorPropertyValue = (String)mSkuColorIv.getTag();
                Map<String, SkuPair<String, Integer>> colorMap = mSkuDataModel.getColorImageDataMap();
                if (!CollectionUtils.isEmpty(colorMap)) {
                    SkuPair<String, Integer> pair = colorMap.get(colorPropertyValue);
                    if (pair != null) {
                        // The pair's second value is an index into the color image list, so the
                        // popup opens on the image that matches the color and hides the page
                        // indicator.
                        int position = pair.second;
                        BannerImgPopBuilder bannerBuilder = new BannerImgPopBuilder(mSkuDataModel.getColorImageUrlList())
                                .setPosition(position)
                                .setShowPageIndicator(false)
                                .setImageLabelList(mSkuDataModel.getColorLabelList());
                        BannerImagePopActivity.launchActivity(getContext(), bannerBuilder);
                    }
                }
                break;
            case R.id.confirm_btn:
                // With no selected SKU, the lack-of-property message is shown and nothing else
                // happens.
                SkuList skuList = mSkuDataModel.getCurrSelectedSku();
                if (skuList == null) {
                    ToastUtils.show(mSkuDataModel.getLackPropertyStrWithOther());
                } else if (mFromSource == 2) {
                    if (mSkuDataModel.getCurrStore() > 0) {
                        Intent data = new Intent();
                        data.putExtra("selected_sku_text", mSkuDataModel.getSelectedPropertyStr());
                        data.putExtra("selected_sku_id", skuList.getSkuId());
                        data.putExtra("selected_sku_price", skuList.getActualCurrentPrice());
                        data.putExtra("selected_sku_combo_num", skuList.getNum());
                        data.putExtra("goods_id", mSkuDataModel.getGoodsId());
                        data.putExtra("combo_id", mSkuDataModel.getComboId());
                        if (mOnActivityResultListener != null) {
                            mOnActivityResultListener.onActivityResult(1, -1, data);
                        }
                        if (mOnShowListener != null) {
                            mOnShowListener.onClose();
                        }
                    }
                } else if (mSkuDataModel.getCurrStore() <= 0) {
                    if (StringUtils.isNotBlank(skuList.getFloatToastSoldOut4App())) {
                        ToastUtils.show(skuList.getFloatToastSoldOut4App());
                    } else if (!LoginHelper.isLogin()) {
                        LoginLauncher.startLogin(getContext(), null, -1, null);
                    } else {
                        // The goods id is turned into a string by concatenation with an empty
                        // string.
                        new ArrivalNoticeDialog(getContext(), mSkuDataModel.getGoodsId() + "", skuList.getSkuId(), mSkuDataModel.getArrivalNoticeMsg()).show();
                    }
                } else if (mShowType == 1) {
                    invokeAddCartAndClose();
                } else if (mShowType == 2) {
                    if (mOnShowListener != null) {
                        mOnShowListener.onBaseShow();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends an add-to-cart request for the selected SKU, and sends nothing when no SKU is
     * selected. The quantity is the selected map's min buy num, or 1 when that map is absent. The
     * panel is not closed here: resultListener is this view, whose onActivityResult closes it once
     * it is called with a result.
     */
    private void invokeAddCartAndClose() {
        SkuList skuList = mSkuDataModel.getCurrSelectedSku();
        if (skuList != null) {
            String skuId = skuList.getSkuId();
            GoodsXiangouMap goodsXiangouMap = mSkuDataModel.getSelectedXiangouMap();
            int buyNum = 1;
            if (goodsXiangouMap != null) {
                buyNum = goodsXiangouMap.getMinBuyNum();
            }
            BuyRequest buyRequest = new BuyRequest().withContext(getContext());
            buyRequest.goodsId = String.valueOf(mSkuDataModel.getGoodsId());
            buyRequest.skuId = skuId;
            buyRequest.count = buyNum;
            buyRequest.resultListener = this;
            buyRequest.fromSource = mFromSource;
            // Uses an empty page id when there is no statistics helper.
            buyRequest.statisticsPageId = mSkuStatisticsHelper != null ? String.valueOf(mSkuStatisticsHelper.mDotPageId) : "";
            BuyApi.addCart(buyRequest);
        }
    }

    /**
     * AT_MOST replaces the height the parent offered. Content shorter than MAX_HEIGHT wraps,
     * longer content is capped, and any tighter limit from the parent is ignored.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Limit the view's height to SkuActivity.MAX_HEIGHT
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(SkuActivity.MAX_HEIGHT, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

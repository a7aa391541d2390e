/*
 * A vertical panel for choosing a product SKU. It builds one row per property, filled with
 * selectable buttons supplied by SkuButtonManager. Below the rows sit an insurance section, a
 * header with image, price, stock and pre-sale details, and either a confirm label or a
 * BottomBuyButtonView. setData must run first: it stores the collaborators and the SkuDataModel,
 * builds every section and registers the click listeners. notify later swaps in a new model and
 * rebuilds only the sections that the message code names. Clicks lead to a cart add, a result
 * Intent for the calling Activity, navigation or EventBus messages, and the OnShowListener is told
 * to close or return.
 */
package com.quanoto.sku.widget;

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

import app.sku.InsuranceItemManager;
import app.sku.SkuBuyLayerHelper;
import app.sku.SkuButtonManager;
import app.sku.SkuTrackInfo;
import app.sku.StockStyleHelper;

import account.AccountService;
import account.ServiceRegistry;

import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.bottombuy.view.BottomBuyButtonView;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.MainPictureButton;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.goodsdetail.msg.GoodsMsg;
import com.quanoto.modules.sku.model.PropertyValues;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.sku.SkuActivity;
import com.quanoto.sku.datamodel.InsuranceDataModel;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.sku.manager.BuyBuilder;
import com.quanoto.sku.manager.SkuBuyHelper;
import com.quanoto.sku.model.GoodsXiangouMap;
import com.quanoto.sku.model.SkuPair;
import com.quanoto.sku.model.SkuTriplet;

import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.DialogUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;
import app.util2.MapUtils;

import router.RouterInitializer;

import de.greenrobot.event.EventBus;

import app.popup.ArrivalNotifyDialog;
import app.log2.ErrorReporter;
import app.image2.ImageLoaderManager;
import app.goodsdetail2.GoodsDetailMapper;
import app.callback3.AbstractPageListener;
import goodsdetail.TagViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the current SkuDataModel in mSkuDataModel, which every render and click handler reads.
 * notify replaces it, so handlers always see the latest model rather than the one given to
 * setData.
 */
public class SkuExtendView extends LinearLayout implements View.OnClickListener {
    private LinearLayout mTitleLl;
    private FrameLayout mOpenFl;
    private ImageView mOpenIv;
    private TextView mTitleTv;

    private TextView mConfirmTv;

    /** 底部购买按钮 */
    private BottomBuyButtonView mBottomBuyButtonView;

    private TextView mSkuPreTv;

    private QuanotoImageView mSkuColorIv;

    private LinearLayout mSelectLl;

    private RelativeLayout mBaseLl;

    private View mNormalView;

    private View mDepositView;

    /**
     * A value of 1 shows the close icon and makes the header close the panel. A value of 2 shows
     * the back icon and makes the header and confirm call onShowBase. Any other value leaves the
     * icon as inflated, and the header click does nothing.
     */
    private int mShowType;

    /**
     * Receives the close and return requests. Every call site null-checks it, so panels built
     * without a listener still render, but they never close themselves.
     */
    private SkuActivity.OnShowListener mOnShowListener;

    /**
     * Supplies the button view for each property value, the insurance UI helper and status
     * refreshes after a model change.
     */
    private SkuButtonManager mSkuProcessor;
    private SkuDataModel mSkuDataModel;

    /**
     * Passed, together with the hosting context's hash code, to postSkuChange and
     * InsuranceView.setData along with mFromSource.
     */
    private int mFromHashCode;

    private BuyBuilder.ExtraData mExtraData;

    /**
     * Scene code: 2 switches confirm into a return-the-selection mode, 21 adds a GoodsMsg post
     * after buy-now, and SkuBuyLayerHelper.isSpecialSource decides which button set is shown.
     */
    private int mFromSource;

    private SkuTrackInfo mSkuStatisticsHelper;

    /**
     * Recreated on every property rebuild, so it only points at the container currently attached
     * to mSelectLl.
     */
    private View mInsuranceLl;
    private TextView mInsuranceTttle;

    private InsuranceView mInsuranceView;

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
     * Inflates the layout into this view and caches the child views. Data and listeners come later
     * in setData, so clicks cannot reach handlers before a model is stored.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.sku_extend_background);
        View.inflate(getContext(), R.layout.sku_extend_layout, this);

        // Default params make the panel full width and content height when it is added without its
        // own params; an addView call with explicit params replaces them.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // This floor of 270dp is still bounded by the AT_MOST cap that onMeasure applies.
        setMinimumHeight(DensityUtils.dpToPx(270.0F));
        mTitleLl = (LinearLayout) findViewById(R.id.sku_title_ll);
        mOpenFl = (FrameLayout) findViewById(R.id.sku_open_fl);
        mOpenIv = (ImageView) findViewById(R.id.sku_open_iv);
        mTitleTv = (TextView) findViewById(R.id.sku_title_tv);

        mConfirmTv = (TextView) findViewById(R.id.sku_confirm_tv);

        mBottomBuyButtonView = (BottomBuyButtonView) findViewById(R.id.buttonView);

        mSkuPreTv = (TextView) findViewById(R.id.sku_pre_tv);

        mSkuColorIv = (QuanotoImageView) findViewById(R.id.sku_color_iv);

        mSelectLl = (LinearLayout) findViewById(R.id.sku_select_ll);
        mBaseLl = (RelativeLayout) findViewById(R.id.sku_base_ll);
    }

    /**
     * A null model returns before any field is set, which leaves the panel empty and without click
     * listeners. Otherwise every argument is stored before building starts, because the building
     * code reads mSkuProcessor, mFromSource and mFromHashCode.
     */
    public void setData(SkuButtonManager skuButtonManager, SkuDataModel skuDataModel, int fromSource, int showType,
                        SkuActivity.OnShowListener onShowListener, int fromHashCode, BuyBuilder.ExtraData extraData, SkuTrackInfo skuStatisticsHelper) {
        if (skuDataModel == null) {
            return;
        }

        this.mSkuProcessor = skuButtonManager;
        this.mSkuDataModel = skuDataModel;
        this.mShowType = showType;
        this.mFromSource = fromSource;
        this.mOnShowListener = onShowListener;
        this.mFromHashCode = fromHashCode;
        this.mExtraData = extraData;
        mSkuStatisticsHelper = skuStatisticsHelper;

        // Rows and insurance are built before setBaseInfo; setInsurance depends on mInsuranceView,
        // which this call inflates.
        addPropertyAndInsuranceInfo();
        // A single-SKU item gets the default label followed by the all-dates resource in
        // parentheses. A multi-SKU item gets the model's joined property titles.
        if (!mSkuDataModel.hasMultiSku) {
            mTitleTv.setText(StringHelper.getStringRes(R.string.sku_default) + "(" + StringHelper.getStringRes(R.string.date_all) + ")");
        } else {
            mTitleTv.setText(mSkuDataModel.findPropertyTitleStr());
        }

        if (mShowType == 1) {
            mOpenIv.setImageResource(R.drawable.sku_close_icon);
        } else if (mShowType == 2) {
            mOpenIv.setImageResource(R.drawable.sku_back_icon);
        }

        // Registered last, so a click can only happen once mSkuDataModel and the other fields hold
        // this call's values.
        mTitleLl.setOnClickListener(this);
        mOpenFl.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);
        mSkuColorIv.setOnClickListener(this);

        setBaseInfo();
    }

    /**
     * Clears mSelectLl first, so a repeated call such as notify code 111 replaces the rows instead
     * of stacking them. The insurance container is appended after the property rows, which keeps
     * it at the bottom, and setInsurance then fills the freshly inflated InsuranceView.
     */
    private void addPropertyAndInsuranceInfo() {
        removeViews(mSelectLl);
        addPropertyInfo();
        addInsuranceInfo();
        setInsurance();
    }

    /**
     * The insurance title is shown only for multi-SKU items, matching the header, which is also
     * hidden for single-SKU items.
     */
    private void addInsuranceInfo() {
        mInsuranceLl = LayoutInflater.from(getContext()).inflate(R.layout.sku_item_insurance_container_layout, null);
        mInsuranceTttle = (TextView) mInsuranceLl.findViewById(R.id.insurance_title);
        if (mSkuDataModel.hasMultiSku) {
            mInsuranceTttle.setVisibility(View.VISIBLE);
        } else {
            mInsuranceTttle.setVisibility(View.GONE);
        }
        mInsuranceView = (InsuranceView) mInsuranceLl.findViewById(R.id.instance_view);
        mSelectLl.addView(mInsuranceLl);
    }

    /**
     * Builds one row per entry of propertyValueBtnMap, in that map's iteration order. Each row has
     * a title from nameValueMap, optional size-recommend and size-chart links taken from the two
     * triplet maps, and a flow layout of value buttons. Entries with an empty or null value list
     * produce no row at all.
     */
    private void addPropertyInfo() {
        Map<String, List<PropertyValues>> propertyValueBtnMap = mSkuDataModel.propertyValueBtnMap;
        Map<String, String> nameValueMap = mSkuDataModel.nameValueMap;
        Map<String, SkuTriplet<String, String, String>> chartMap = mSkuDataModel.chartMap;
        Map<String, SkuTriplet<String, String, String>> recommendChartMap = mSkuDataModel.recommendChartMap;

        // Counts only the rows actually built, so the divider is hidden on the first visible row
        // even when earlier map entries were skipped. For example, if the entries are an empty
        // list, then list A, then list B, A gets count 1 and no divider, and B gets a divider.
        int titleCount = 0;
        for (Map.Entry<String, List<PropertyValues>> item : propertyValueBtnMap.entrySet()) {

            final String propertyNameId = item.getKey();
            final List<PropertyValues> propertyValuesList = item.getValue();

            if (ListUtils.isEmptyCollection(propertyValuesList)) {
                continue;
            }

            titleCount++;
            View view = LayoutInflater.from(getContext()).inflate(R.layout.sku_item_property_layout, null);

            View dividerView = view.findViewById(R.id.divider);
            TextView titleTv = (TextView) view.findViewById(R.id.title_name_tv);
            TextView sizeRecommendTv = (TextView) view.findViewById(R.id.size_recommend_tv);
            TextView sizeChartTv = (TextView) view.findViewById(R.id.size_chart_tv);
            FlowHorizontalLayout valueLl = (FlowHorizontalLayout) view.findViewById(R.id.value_ll);

            // A property id missing from nameValueMap yields a null title and no exception.
            titleTv.setText(nameValueMap.get(propertyNameId));

            SkuTriplet<String, String, String> recommendTriplet = recommendChartMap.get(propertyNameId);

            // The link is shown only when both the label (first) and the target URL (second) are
            // non-blank. The label is parsed as HTML, so markup in it is rendered.
            if (recommendTriplet != null && !StringHelper.isBlank(recommendTriplet.first)
                    && !StringHelper.isBlank(recommendTriplet.second)) {
                sizeRecommendTv.setVisibility(VISIBLE);
                sizeRecommendTv.setText(Html.fromHtml(recommendTriplet.first));
                sizeRecommendTv.setOnClickListener(v -> {
                    // A user who is not logged in gets logout(context) and no navigation; the
                    // router is reached only when isLogin is true.
                    if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                        ServiceRegistry.getService(AccountService.class).logout(getContext());
                        return;
                    }
                    // Starts the page for result with request code 3000. The callback ignores the
                    // result code and data and always posts a QuanotoMessage with mWhat 5 on the
                    // default EventBus.
                    RouterInitializer.createRouter(getContext()).url(recommendTriplet.second)
                            .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildID(String.valueOf(mSkuDataModel.goodsId)).buildZone("选sku颜色浮层").commit())
                            .startForResult(3000, (requestCode, resultCode, data) -> {
                                QuanotoMessage message = new QuanotoMessage();
                                message.mWhat = 5;
                                EventBus.getDefault().post(message);
                            });
                });
            } else {
                sizeRecommendTv.setVisibility(GONE);

            }

            // Unlike the recommend link, the size chart needs no login, shows plain text, and has
            // its URL extended by GoodsDetailUtils.appendSizeProperty with this property id and
            // the model.
            SkuTriplet<String, String, String> sizeChartTriplet = chartMap.get(propertyNameId);
            if (sizeChartTriplet != null && !StringHelper.isBlank(sizeChartTriplet.first)
                    && !StringHelper.isBlank(sizeChartTriplet.second)) {
                sizeChartTv.setVisibility(View.VISIBLE);
                sizeChartTv.setText(sizeChartTriplet.first);
                sizeChartTv.setOnClickListener(v -> {
                    RouterInitializer.createRouter(getContext()).
                            url(GoodsDetailUtils.appendSizeProperty(sizeChartTriplet.second, propertyNameId, mSkuDataModel)).
                            putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildID(String.valueOf(mSkuDataModel.goodsId)).buildZone("选sku颜色浮层").commit()).
                            start();
                });
            } else {
                sizeChartTv.setVisibility(GONE);
            }

            // Null values and values for which mSkuProcessor has no button are skipped, so a row
            // can end up with fewer buttons than values, or with none.
            for (int i = 0; i < propertyValuesList.size(); i++) {
                final PropertyValues propertyValues = propertyValuesList.get(i);
                if (propertyValues == null) {
                    continue;
                }
                // The button views come from mSkuProcessor rather than being inflated here; this
                // loop only replaces their click listener and attaches them to this row.
                View btnView = mSkuProcessor.getBtnView(propertyValues.propertyValueId);
                if (btnView == null) {
                    continue;
                }

                final PropertyValues finalPropertyValues = propertyValues;
                // A click first reports the change through postSkuChange and only then reads the
                // button's status. The message 115 check therefore sees whatever status exists
                // after that call. Message 115, carrying the view and its values, is posted only
                // when the value has a non-empty subSkuPropertyValueList and the button is in one
                // of the two selected states.
                btnView.setOnClickListener(v -> {
                    mSkuProcessor.postSkuChange(mSkuDataModel, finalPropertyValues.propertyNameId,
                            finalPropertyValues.propertyValueId, mFromSource, mFromHashCode, getContext().hashCode());

                    // If a button is not a SkuBtnView, the cast throws after postSkuChange has
                    // already run; the error is reported through ErrorReporter and the click is
                    // otherwise complete.
                    try {
                        SkuBtnView skuBtnView = (SkuBtnView) v;
                        if (ListUtils.isNotEmpty(finalPropertyValues.subSkuPropertyValueList)
                                && (skuBtnView.getStatus() == SkuBtnView.Status.NO_STORE_SELECTED
                                || skuBtnView.getStatus() == SkuBtnView.Status.HAS_STORE_SELECTED)) {
                            QuanotoMessage msg = new QuanotoMessage();
                            msg.mWhat = 115;
                            msg.mObj = new Pair<>(v, finalPropertyValues);
                            EventBus.getDefault().post(msg);
                        }
                    } catch (Throwable e) {
                        ErrorReporter.upload(e);
                    }
                });

                valueLl.addView(btnView);

            }

            if (titleCount == 1) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }

            mSelectLl.addView(view);
        }
    }

    @SuppressWarnings("unchecked")
    public void notify(QuanotoMessage message, SkuDataModel model) {
        if (message == null || model == null) {
            return;
        }

        switch (message.mWhat) {
            case 110:
                mSkuDataModel = model;
                setBaseInfo();
                setInsurance();
                mSkuProcessor.refreshStatus(mSkuDataModel);
                break;
            case 111:
                mSkuDataModel = model;
                // No separate setInsurance call is needed here, because
                // addPropertyAndInsuranceInfo already ends with one.
                addPropertyAndInsuranceInfo();
                setBaseInfo();
                mSkuProcessor.refreshStatus(mSkuDataModel);
                break;
            case 114:
                //保险切换通知
                mSkuDataModel = model;
                setInsurance();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the container when the model has no insurance data or the processor has no
     * skuUiHelper. Otherwise InsuranceView.setData decides, and its boolean return sets the
     * container's visibility. Requires mInsuranceLl and mInsuranceView, which only
     * addInsuranceInfo creates.
     */
    private void setInsurance() {
        InsuranceDataModel insuranceDataModel = mSkuDataModel.insuranceDataModel;
        if (null == insuranceDataModel || null == mSkuProcessor.skuUiHelper) {
            mInsuranceLl.setVisibility(GONE);
            return;
        }
        InsuranceItemManager insuranceUiHelper = mSkuProcessor.skuUiHelper;
        // Stays null when every property is selected. Otherwise it carries the model's text about
        // missing properties, which InsuranceView receives.
        String lackPropertyStr = null;
        if (!mSkuDataModel.isAllPropertySelected()) {
            lackPropertyStr = mSkuDataModel.findLackPropertyStrWithOther();
        }
        boolean containerIsVisible = mInsuranceView.setData(lackPropertyStr, insuranceDataModel, insuranceUiHelper, mFromSource, mFromHashCode);
        if (containerIsVisible) {
            mInsuranceLl.setVisibility(VISIBLE);
        } else {
            mInsuranceLl.setVisibility(GONE);
        }
    }

    /**
     * Walks the tree depth-first: it clears nested groups before their parents, removes leaf
     * children directly, and finally empties the parent with removeAllViews. A null parent is
     * ignored.
     */
    private void removeViews(ViewGroup parent) {
        if(parent == null) {
            return ;
        }

        int count = parent.getChildCount();
        for(int i = 0;i<count;i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                removeViews((ViewGroup)child);
            } else {
                parent.removeView(child);
            }
        }
        parent.removeAllViews();
    }

    /**
     * Multi-SKU items show the header block with image, price and pre-sale text. Single-SKU items
     * hide both the header and the pre-sale label. The buttons are refreshed in either case.
     */
    private void setBaseInfo() {
        if (mSkuDataModel.hasMultiSku) {
            mBaseLl.setVisibility(VISIBLE);
            setImageInfo();
            setPriceInfo();
            setPreSaleInfo();
        } else {
            mBaseLl.setVisibility(GONE);
            mSkuPreTv.setVisibility(GONE);
        }

        setButtonInfo();
    }

    /**
     * Special sources hide the confirm label and delegate to BottomBuyButtonView with a page
     * listener. All other sources show the confirm label, whose text and style depend on stock and
     * source.
     */
    private void setButtonInfo() {
        if (SkuBuyLayerHelper.isSpecialSource(mFromSource)) {
            mConfirmTv.setVisibility(GONE);
            mBottomBuyButtonView.setVisibility(VISIBLE);

            mBottomBuyButtonView.setData(GoodsDetailMapper.fromGoodsDetail(mSkuDataModel.goodsDetail)
                    , mSkuDataModel, null, new AbstractPageListener() {
                        @Override
                        public void onPageSelected(int position) {
                            GoodsDetail goodsDetail = mSkuDataModel.goodsDetail;
                            if (goodsDetail != null) {
                                MainPictureButton leftButton = goodsDetail.mainPictureBottomLeftButton;
                                // Button types 3, 4 and 5 on the main picture's bottom-left button
                                // require login. When logged out, logout is called and the tap
                                // stops before the selection check.
                                boolean isForbidButton = leftButton != null &&
                                        (3 == leftButton.buttonType ||
                                                4 == leftButton.buttonType ||
                                                5 == leftButton.buttonType);
                                if (isForbidButton) {
                                    if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                                        ServiceRegistry.getService(AccountService.class).logout(getContext());
                                        return;
                                    }
                                }
                            }

                            // An incomplete selection shows a toast naming what is missing, and
                            // neither cart nor buy-now runs.
                            if (!mSkuDataModel.isAllPropertySelected()) {
                                ToastUtils.showTextToast(mSkuDataModel.findLackPropertyStrWithOther());
                                return;
                            }
                            // The position here is compared against view ids, so the listener
                            // receives the tapped button's id rather than an index.
                            if (position == R.id.add_cart_button) {
                                invokeAddCartAndClose();
                                if (mSkuStatisticsHelper != null) {
                                    mSkuStatisticsHelper.onShow();
                                }
                            } else if (position == R.id.buy_now_button) {
                                if (mOnShowListener != null) {
                                    mOnShowListener.onShowBase();
                                    if (mSkuStatisticsHelper != null) {
                                        mSkuStatisticsHelper.onHide();
                                    }
                                }
                                if (mFromSource == 21) {
                                    GoodsMsg msg = new GoodsMsg(304, mExtraData != null ? mExtraData.getParams() : null);
                                    EventBus.getDefault().post(msg);
                                }
                            }
                        }

                        @Override
                        public void onPageRangeChanged(int oldRange, int newRange) {
                            onPageSelected(oldRange);
                        }
                    }, null);
        } else {
            mConfirmTv.setVisibility(VISIBLE);
            mBottomBuyButtonView.setVisibility(GONE);

            // Out of stock with source 2 shows a fixed label and the disabled text color. Other
            // sources show the SKU's floatButtonSoldOut4App text when present, or otherwise the
            // purchased_out string with the sold-out style. In stock, the panel shows a fixed
            // confirm label with the low-stock style.
            if (mSkuDataModel.currStore <= 0) {
                if (mFromSource == 2) {
                    mConfirmTv.setText("请选择其他规格");
                    mConfirmTv.setTextColor(getContext().getResources().getColor(R.color.sku_confirm_disabled_text));
                    StockStyleHelper.applyInStockStyle(mConfirmTv);
                } else {
                    SkuList skuList = mSkuDataModel.currSelectedSku;
                    if (skuList != null && StringHelper.isNotEmpty(skuList.floatButtonSoldOut4App)) {
                        mConfirmTv.setText(skuList.floatButtonSoldOut4App);
                        StockStyleHelper.applyInStockStyle(mConfirmTv);
                    } else {
                        mConfirmTv.setText(getContext().getString(R.string.purchased_out));
                        StockStyleHelper.applySoldOutStyle(mConfirmTv);
                    }
                }
            } else {
                mConfirmTv.setText("确认");
                StockStyleHelper.applyLowStockStyle(mConfirmTv);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void setImageInfo() {
        // Starts from the default image and the tag "default". The tag is what the image click
        // later uses to look up a gallery position.
        String url = mSkuDataModel.defaultImageUrl;

        mSkuColorIv.setTag("default");

        Map<String, String> selectedMap = mSkuDataModel.selectedMap;
        Map<String, SkuPair<String, Integer>> colorImages = mSkuDataModel.colorImageDataMap;

        if (!MapUtils.isEmptyMap(selectedMap) && !MapUtils.isEmptyMap(colorImages)) {
            Set<String> imageKeySet = colorImages.keySet();

            // The selected value ids are intersected with the keys that have color images, in the
            // order of selectedMap's values. For example, with selected values [c1, s2] and images
            // only for c1, the list becomes [c1].
            List<String> selectedValuesList = new ArrayList<>();
            selectedValuesList.addAll(selectedMap.values());
            selectedValuesList.retainAll(imageKeySet);

            // The tag is updated for every key that is tried, and the loop stops at the first key
            // with a non-empty URL. If no key has a URL, the tag ends at the last key tried while
            // the default URL is kept, so a later click can still open that key's position.
            for (int i = 0; i < selectedValuesList.size(); i++) {
                String key = selectedValuesList.get(i);
                mSkuColorIv.setTag(key);
                SkuPair<String, Integer> skuPair = colorImages.get(key);

                if (skuPair != null) {
                    String colorUrl = skuPair.first;
                    if (StringHelper.isNotEmpty(colorUrl)) {
                        url = colorUrl;
                        break;
                    }
                }
            }
        }

        // Loads the chosen URL at 70 by 70 into the color image, which is also the click target
        // for the enlarged gallery.
        ImageOptions2 options =
                new ImageOptions2().setUrl(url).setSize(70, 70).setDraweeView(mSkuColorIv);
        ImageLoaderManager.displayImage(options);
    }

    /**
     * Only preSale == 1 shows the pre-sale text. A null selected SKU or any other value hides it.
     */
    private void setPreSaleInfo() {
        SkuList skuList = mSkuDataModel.currSelectedSku;
        if (skuList == null || skuList.preSale != 1) {
            mSkuPreTv.setVisibility(GONE);
            return;
        }

        mSkuPreTv.setVisibility(VISIBLE);
        mSkuPreTv.setText(skuList.preSaleDesc);
    }

    @SuppressWarnings("MagicConstant")
    private void setPriceInfo() {
        final int showTopType = mSkuDataModel.showTopType;
        if (showTopType == 1) {
            if (mNormalView != null) {
                mNormalView.setVisibility(GONE);
            }

            if (mDepositView != null) {
                mDepositView.setVisibility(VISIBLE);
            }

            // After a stub has been inflated it leaves the hierarchy and this lookup returns null,
            // so the null check on the cached view keeps the layout from being inflated twice.
            ViewStub viewStub = (ViewStub) findViewById(R.id.sku_deposit_stub);
            if (mDepositView == null && viewStub != null) {
                mDepositView = viewStub.inflate();
                ViewGroup.LayoutParams params = mDepositView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            TextView priceTv = null;
            if (mDepositView != null) {
                priceTv = (TextView) mDepositView.findViewById(R.id.deposit_price_tv);
            }
            TextView deductionTv = null;
            if (mDepositView != null) {
                deductionTv = (TextView) mDepositView.findViewById(R.id.deposit_deduction_tv);
            }
            TextView endPriceTv = null;
            if (mDepositView != null) {
                endPriceTv = (TextView) mDepositView.findViewById(R.id.deposit_end_price_tv);
            }
            TextView onlineStateTv = null;
            if (mDepositView != null) {
                onlineStateTv = (TextView) mDepositView.findViewById(R.id.sku_online_state_tv);
            }
            TextView selectedPropertyTv = null;
            if (mDepositView != null) {
                selectedPropertyTv = (TextView) mDepositView.findViewById(R.id.sku_selected_property_tv);
            }
            FlowHorizontalLayout tagLayout = null;
            if (mDepositView != null) {
                tagLayout = (FlowHorizontalLayout) mDepositView.findViewById(R.id.sku_tag_layout);
            }

            // A nonzero goodsOnlineStatus shows the stock hint. StockStyleHelper derives its color
            // resource and text from currStore.
            if (mSkuDataModel.goodsOnlineStatus != 0 && onlineStateTv != null) {
                onlineStateTv.setVisibility(View.VISIBLE);
                Pair<Integer, String> stockHint = StockStyleHelper.getStockHint(getContext(), mSkuDataModel.currStore);
                onlineStateTv.setTextColor(ColorDrawables.getColorRes(stockHint.first));
                onlineStateTv.setText(stockHint.second);
            } else if (onlineStateTv != null) {
                onlineStateTv.setVisibility(View.GONE);
            }

            if (selectedPropertyTv != null) {
                selectedPropertyTv.setText(mSkuDataModel.findSelectedPropertyStrWithOther());

            }
            // Deposit prices are written only when deposit info exists and all three views are
            // found. Otherwise the texts from the previous refresh remain.
            SkuList.DepositSkuInfo info = mSkuDataModel.findSkuDepositInfo();
            if (info != null && priceTv != null && deductionTv != null && endPriceTv != null) {
                priceTv.setText(getContext().getString(R.string.s_yuan_1) + StringHelper.formatFloatTrimmed2(info.depositPrice));
                deductionTv.setText(info.deductionPriceDesc4App);
                endPriceTv.setText(info.totalDepositPrice4APP);
            }

            // Tags are cleared on every refresh before being re-added, so repeated notify calls do
            // not duplicate them. A selected SKU's promotionTags take precedence over
            // initPromotionTags, even when the SKU's list is empty.
            if (tagLayout != null) {
                tagLayout.removeAllViews();
                tagLayout.setVisibility(View.GONE);
            }
            List<String> tags = null;
            SkuList currSelectedSku = mSkuDataModel.currSelectedSku;
            if (currSelectedSku != null) {
                tags = currSelectedSku.promotionTags;
            } else {
                tags = mSkuDataModel.initPromotionTags;
            }
            if (ListUtils.isNotEmpty(tags)) {
                if (tagLayout != null) {
                    tagLayout.setVisibility(View.VISIBLE);
                }
                TagViewHelper.addTagViews(getContext(), false, tags, tagLayout);
            }
        } else {
            if (mNormalView != null) {
                mNormalView.setVisibility(VISIBLE);
            }

            if (mDepositView != null) {
                mDepositView.setVisibility(GONE);
            }

            ViewStub viewStub = (ViewStub) findViewById(R.id.sku_normal_stub);
            if (mNormalView == null && viewStub != null) {
                mNormalView = viewStub.inflate();
                ViewGroup.LayoutParams params = mNormalView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            TextView priceTv = null;
            if (mNormalView != null) {
                priceTv = (TextView) mNormalView.findViewById(R.id.sku_price_tv);
            }
            TextView onlineStateTv = null;
            if (mNormalView != null) {
                onlineStateTv = (TextView) mNormalView.findViewById(R.id.sku_online_state_tv);
            }
            TextView selectedPropertyTv = null;
            if (mNormalView != null) {
                selectedPropertyTv = (TextView) mNormalView.findViewById(R.id.sku_selected_property_tv);
            }
            FlowHorizontalLayout tagLayout = null;
            if (mNormalView != null) {
                tagLayout = (FlowHorizontalLayout) mNormalView.findViewById(R.id.sku_tag_layout);
            }
            if (mSkuDataModel.goodsOnlineStatus != 0 && onlineStateTv != null) {
                onlineStateTv.setVisibility(View.VISIBLE);
                Pair<Integer, String> stockHint = StockStyleHelper.getStockHint(getContext(), mSkuDataModel.currStore);
                onlineStateTv.setTextColor(ColorDrawables.getColorRes(stockHint.first));
                onlineStateTv.setText(stockHint.second);
            } else if (onlineStateTv != null) {
                onlineStateTv.setVisibility(View.GONE);
            }

            if (selectedPropertyTv != null) {
                selectedPropertyTv.setText(mSkuDataModel.findSelectedPropertyStrWithOther());
            }

            // A non-empty currStringPrice is used as-is. Otherwise the text is built as prefix,
            // the s_yuan_1 currency text, the price from formatFloatTrimmed2, then the suffix. For
            // example, prefix P, price 12.5 and suffix S give P, the currency text, the formatted
            // 12.5, then S.
            String priceStr;
            if (StringHelper.isNotEmpty(mSkuDataModel.currStringPrice)) {
                priceStr = mSkuDataModel.currStringPrice;
            } else {
                StringBuilder sb = new StringBuilder();
                if (StringHelper.isNotEmpty(mSkuDataModel.currPricePrefix)) {
                    sb.append(mSkuDataModel.currPricePrefix);
                }
                sb.append(getContext().getString(R.string.s_yuan_1));
                sb.append(StringHelper.formatFloatTrimmed2(mSkuDataModel.currPrice));
                if (StringHelper.isNotEmpty(mSkuDataModel.currPriceSuffix)) {
                    sb.append(mSkuDataModel.currPriceSuffix);
                }
                priceStr = sb.toString();
            }

            if (priceTv != null) {
                priceTv.setText(priceStr);
            }

            // Only types 2 and 3 and the default path reach here, since type 1 takes the deposit
            // branch. Type 2 uses one of two fixed ARGB colors depending on whether memberVipType
            // is 3; the other types use the sku_price_text resource.
            if (showTopType == 3 && priceTv != null) {
                priceTv.setTextColor(ColorDrawables.getColorRes(R.color.sku_price_text));
            } else if (showTopType == 2) {
                if (mSkuDataModel.memberVipType == 3 && priceTv != null) {
                    priceTv.setTextColor(0xffe31436);
                } else if (priceTv != null) {
                    priceTv.setTextColor(0xff333333);
                }
            } else if (priceTv != null) {
                priceTv.setTextColor(ColorDrawables.getColorRes(R.color.sku_price_text));
            }


            if (tagLayout != null) {
                tagLayout.removeAllViews();
                tagLayout.setVisibility(View.GONE);
            }
            List<String> tags = null;
            SkuList currSelectedSku = mSkuDataModel.currSelectedSku;
            if (currSelectedSku != null) {
                tags = currSelectedSku.promotionTags;
            } else {
                tags = mSkuDataModel.initPromotionTags;
            }
            if (ListUtils.isNotEmpty(tags)) {
                if (tagLayout != null) {
                    tagLayout.setVisibility(View.VISIBLE);
                }
                TagViewHelper.addTagViews(getContext(), false, tags, tagLayout);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sku_title_ll:
            case R.id.sku_open_fl:
                // The title bar and the open area behave the same. Show type 1 closes the panel
                // and show type 2 returns to the base view, and each logs its own event only when
                // both the listener and the tracker exist.
                if (mShowType == 1) {
                    if (mOnShowListener != null) {
                        if (mSkuStatisticsHelper != null) {
                            mSkuStatisticsHelper.onEvent("close", "sku");
                        }
                        mOnShowListener.onClose();
                    }
                } else if (mShowType == 2) {
                    if (mOnShowListener != null) {
                        if (mSkuStatisticsHelper != null) {
                            mSkuStatisticsHelper.onEvent("return", "sku");
                        }
                        mOnShowListener.onShowBase();
                        // Records a page-jump click with the fixed id 486 and the zone and
                        // position labels of the top-right control.
                        SkuTrackInfo.trackClick(getContext(), "pageJump", "undefined", "undefined", new HashMap<String, String>() {
                            {
                                put("id", "486");
                                put("pageName", "商品详情页");
                                put("pageType", "productPage");
                                put("type", "productPage");
                                put("actionType", "page");
                                put("action", "pageJump");
                                put("category", "pageJump");
                                put("Zone", "选SKU颜色浮层");
                                put("position", "右上角按钮");
                            }
                        });
                    }
                }
                break;
            case R.id.sku_confirm_tv:
                // Confirm without a selected SKU only shows a toast naming the missing properties.
                SkuList skuList = mSkuDataModel.currSelectedSku;
                if (skuList == null) {
                    ToastUtils.showTextToast(mSkuDataModel.findLackPropertyStrWithOther());
                    return;
                }

                // Source 2 is a pick-and-return mode. Out of stock does nothing, while in stock
                // places the selection text, SKU id, price, combo count, goods id and combo id
                // into an OK result and closes, with no cart call.
                if (mFromSource == 2) {
                    if (mSkuDataModel.currStore <= 0) {
                        return;
                    }

                    Intent data = new Intent();
                    data.putExtra("selected_sku_text", mSkuDataModel.findSelectedPropertyStr());
                    data.putExtra("selected_sku_id", skuList.skuId);
                    data.putExtra("selected_sku_price", skuList.actualCurrentPrice);
                    data.putExtra("selected_sku_combo_num", skuList.num);
                    data.putExtra("goods_id", mSkuDataModel.goodsId);
                    data.putExtra("combo_id", mSkuDataModel.comboId);

                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).setResult(Activity.RESULT_OK, data);
                    }
                    if (mOnShowListener != null) {
                        mOnShowListener.onClose();
                    }

                    return;
                }


                // Out of stock shows the SKU's own sold-out toast when it has one. Otherwise it
                // requires login and then opens the arrival-notice dialog for this goods and SKU.
                // In both cases nothing is added to the cart.
                if (mSkuDataModel.currStore <= 0) {
                    if (StringHelper.isNotEmpty(skuList.floatToastSoldOut4App)) {
                        ToastUtils.showTextToast(skuList.floatToastSoldOut4App);
                    } else {
                        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                            ServiceRegistry.getService(AccountService.class).logout(getContext());
                            return;
                        }
                        DialogUtils.showSafely(new ArrivalNotifyDialog(getContext(), String.valueOf(mSkuDataModel.goodsId),
                                skuList.skuId, mSkuDataModel.arrivalNoticeMsg));
                    }
                    return;
                }


                // Show type 2 returns to the base view and leaves the purchase to the caller.
                // Other types add to the cart, and the panel closes when the callback allows.
                // Click id 487 is tracked in both cases.
                if (mShowType == 2) {
                    if (mOnShowListener != null) {
                        mOnShowListener.onShowBase();
                    }
                } else {
                    invokeAddCartAndClose();
                }
                SkuTrackInfo.trackClick(getContext(), "pageJump", "undefined", "undefined", new HashMap<String, String>() {
                    {
                        put("id", "487");
                        put("pageName", "商品详情页");
                        put("pageType", "productPage");
                        put("type", "productPage");
                        put("actionType", "page");
                        put("action", "pageJump");
                        put("category", "pageJump");
                        put("Zone", "选SKU颜色浮层");
                        put("position", "确认");
                    }
                });

                break;
            case R.id.sku_color_iv:
                // Reads the tag that setImageInfo left, either "default" or a color value id. When
                // no image entry matches it, the click is ignored.
                String tag = (String) mSkuColorIv.getTag();
                Map<String, SkuPair<String, Integer>> colorImageDataMap = mSkuDataModel.colorImageDataMap;

                if (MapUtils.isEmptyMap(colorImageDataMap)) {
                    return;
                }

                SkuPair<String, Integer> skuPair = colorImageDataMap.get(tag);
                if (skuPair == null) {
                    return;
                }

                // The pair's second value is the index into colorImageUrlList at which the
                // enlarged gallery opens, with its page indicator turned off.
                int position = skuPair.second.intValue();

                RouterInitializer.createRouter(getContext())
                        .page("productEnlargedPicturesPage")
                        .putExtra("image_url_list", mSkuDataModel.colorImageUrlList)
                        .putExtra("position", position)
                        .putExtra("show_page_indicator", Boolean.FALSE)
                        .putExtra("image_laebl_list", mSkuDataModel.colorLabelList)
                        .start();
                break;
        }
    }

    /**
     * Does nothing without a selected SKU. Quantity is the purchase-limit minBuyNum, or 1 when the
     * item has no limit. The tracking action and insurance ids are passed only when
     * mSkuStatisticsHelper and the model's insuranceDataModel are present.
     */
    private void invokeAddCartAndClose() {
        SkuList skuList = mSkuDataModel.currSelectedSku;
        if (skuList != null) {
            String skuId = skuList.skuId;
            GoodsXiangouMap xiangouMap = mSkuDataModel.findSelectedXiangouMap();
            int quantity = xiangouMap == null ? 1 : xiangouMap.minBuyNum;
            BuyBuilder buyBuilder = new BuyBuilder()
                    .setContext(getContext())
                    .setGoodsId(String.valueOf(mSkuDataModel.goodsId))
                    .setSkuId(skuId)
                    .setQuantity(quantity)
                    .setExtraData(mExtraData)
                    .setCallback((requestCode, resultCode, data) -> {
                        // A null result is ignored and the panel stays open. Otherwise the result
                        // is forwarded to the hosting Activity as OK. The panel closes unless the
                        // add failed with the "showInvalidGoodsDialog" message: a false result
                        // with any other message still closes it.
                        if (data == null) {
                            return;
                        }
                        boolean isAddCartSucceed = data.getBooleanExtra("result", false);
                        String errorMessage = data.getStringExtra("message");
                        if (getContext() instanceof Activity) {
                            ((Activity) getContext()).setResult(Activity.RESULT_OK, data);
                        }
                        if (isAddCartSucceed || !"showInvalidGoodsDialog".equals(errorMessage)) {
                            if (mOnShowListener != null) {
                                mOnShowListener.onClose();
                            }
                        }
                    })
                    .setScene(mFromSource);
            if (mSkuStatisticsHelper != null) {
                buyBuilder.setAction(mSkuStatisticsHelper.trackAction);
            }
            if (mSkuDataModel.insuranceDataModel != null) {
                buyBuilder.setSelectedIds(mSkuDataModel.insuranceDataModel.findSelectedInsuranceIntegerList());
            }
            SkuBuyHelper.addToCart(buyBuilder);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height spec with AT_MOST SkuActivity.MAX_HEIGHT, so the panel
        // never measures taller than that. The 270dp minimum height from initView also stays
        // within this cap.
        int skuHeightSpec = MeasureSpec.makeMeasureSpec(SkuActivity.MAX_HEIGHT, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, skuHeightSpec);
    }
}

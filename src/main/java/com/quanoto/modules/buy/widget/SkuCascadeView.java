/*
 * Shows a goods item's SKU options as rows of tappable value labels, one row per property, and
 * keeps the price panel, stock text, pre-sale note and confirm button in step with the selection.
 * Choices are written into the SkuCascadeManager's shared mSelectedPropertyValueIdMap, keyed by
 * property name. attachView then hands this view to the manager as a SkuUiListener, whose callback
 * is selectSkuUpdateUi. Construction runs initView before initData: the rows are built first, then
 * out-of-stock values are flagged, rows with a single real choice are auto-selected and a cart SKU
 * is restored. The host learns of changes and confirm taps through SkuSelectListener.
 */
package com.quanoto.modules.buy.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.image.RoundRectDrawable;
import app.util.DensityUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.account.LoginLauncher;
import com.quanoto.modules.account.login.LoginHelper;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.buy.SkuCascadeManager;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.modules.buy.model.SkuPropertyValue;
import app.popup.ArrivalNotifyDialog;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;
import router.RouterInitializer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Deprecated
public class SkuCascadeView extends LinearLayout implements View.OnClickListener, SkuCascadeManager.SkuUiListener {
    private TextView mConfirmTv;
    private SkuCascadeManager mSkuCascadeManager;
    private SpringGoods mSpringGoods;
    private QuanotoImageView mSkuColorIv;
    private SkuSelectListener mSkuSelectListener;
    /**
     * Set by selectSkuUpdateUi when currentStock is zero or below; onClick reads it to choose
     * between the sold-out or arrival-notice path and plain confirm.
     */
    private boolean mIsNoStore;
    private TextView mSkuPreSaleTv;
    private TextView mSkuInventoryTv;
    private TextView mSkuSelectedTv;
    private TextView mActivityMsgTv;
    /**
     * Cart SKU id that initData reselects at its end; an empty or null id selects nothing.
     */
    private String mHasSelectedSkuId;
    /**
     * Normal-price panel inflated from viewstub_type_0; it stays null until setNormalInfo first
     * runs.
     */
    private View mType0View;
    /**
     * Deposit pre-sale panel inflated from viewstub_type_1; it stays null until setDepositInfo
     * first runs.
     */
    private View mType1View;
    /**
     * Package mode changes only how selectSkuUpdateUi styles the button when there is no stock.
     */
    private boolean isPackageSelectSku;
    /**
     * Both the confirm handler and the size-chart link use this builder directly, so it must be
     * set before either can be tapped.
     */
    private BaseDotBuilder mBuyLayerDotBuilder;

    public SkuCascadeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
    }

    /**
     * The collaborators are stored before initView and initData, because both read the manager,
     * the goods and the listener straight away.
     */
    public SkuCascadeView(Context context, SkuCascadeManager skuCascadeManager, SpringGoods springGoods, String hasSelectedSkuId, SkuSelectListener listener) {
        super(context);
        mSkuCascadeManager = skuCascadeManager;
        mSpringGoods = springGoods;
        mHasSelectedSkuId = hasSelectedSkuId;
        mSkuSelectListener = listener;
        setOrientation(LinearLayout.VERTICAL);
        initView();
        initData();
    }

    public void setBuyLayerDotBuilder(BaseDotBuilder buyLayerDotBuilder) {
        mBuyLayerDotBuilder = buyLayerDotBuilder;
    }

    /**
     * Reads only the first value of the row: its name becomes the row title, and its sizeMapText
     * decides whether the size-chart link shows. An empty list leaves the row untouched.
     */
    private void buildChartActionData(final List<SkuPropertyValue> listSpv, FlowLayoutView flowLayout) {
        if (ObjectUtils.isNotEmpty(listSpv)) {
            final SkuPropertyValue propertyValue = listSpv.get(0);
            flowLayout.setSkuPropertyNameText(propertyValue.mName);
            final String sizeMapText = propertyValue.sizeMapText;
            final String sizeMapUrl = propertyValue.sizeMapUrl;
            TextView skuSizeMapTv = flowLayout.getmSkuSizeMapTv();
            // The link shows only when it has label text; a URL without text keeps it hidden.
            if (ObjectUtils.isNotEmpty(sizeMapText)) {
                skuSizeMapTv.setVisibility(VISIBLE);
                skuSizeMapTv.setText(sizeMapText);
                skuSizeMapTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the size chart, then logs a page jump that carries the target URL
                        // as nextUrl and the link text as zone.
                        RouterInitializer.createRouter(getContext()).withUrl(propertyValue.sizeMapUrl).start();
                        mBuyLayerDotBuilder.pageJumpDot(new DotParamsCallback() {
                            @Override
                            public void fillParams(Map<String, String> params) {
                                super.fillParams(params);
                                params.put("nextUrl", sizeMapUrl);
                                params.put("zone", sizeMapText);
                            }
                        });
                    }
                });
            } else {
                skuSizeMapTv.setVisibility(GONE);

            }
        }
    }

    /**
     * Stores the value under its property name, replacing any earlier choice for that property,
     * and attaches this view. It then shows the pre-sale note only if every property is chosen and
     * the current SKU has preSale == 1.
     */
    private void checkIsAllPropertiesSelected(SkuPropertyValue propertyValue) {
        mSkuCascadeManager.mSelectedPropertyValueIdMap.put(propertyValue.mName, propertyValue.valueId);
        mSkuCascadeManager.attachView(this);
        boolean allPropertySelected = mSkuCascadeManager.isAllPropertySelected();
        if (allPropertySelected && mSkuCascadeManager.currentSku != null
                && mSkuCascadeManager.currentSku.preSale == 1) {
            // 商品已经选择完依然是支持预售并且是预售商品,显示描述
            mSkuPreSaleTv.setVisibility(VISIBLE);
            mSkuPreSaleTv.setText(mSkuCascadeManager.currentSku.preSaleDesc);
        } else {
            mSkuPreSaleTv.setVisibility(GONE);
        }
        mSkuSelectListener.onSkuSelectionChanged();
    }

    /**
     * Order matters here. Out-of-stock flags must be set before selectOnlyOneSkuProperty, which
     * counts only values that are neither locked nor out of stock. The cart SKU is restored last,
     * and that step skips values that are already selected.
     */
    private void initData() {
        setPriceInfo();
        // Only a stock of exactly zero makes every value selectable; negative stock does not take
        // this branch.
        if (mSkuCascadeManager.currentStock == 0) {
            for (SkuPropertyValue item : mSkuCascadeManager.propertyValues) {
                item.setSelectable(true);
            }
        }
        // 过滤出所有无货的属性值
        List<SkuList> skuList = mSkuCascadeManager.mSpringGoods.getSkuList();
        // Collects each value id found in at least one SKU with positive stock. During a time sale
        // this counts maturityStore, otherwise actualStore; the contains check keeps the ids
        // unique.
        List<String> inStockValueIds = new ArrayList<>();
        for (SkuList sku : skuList) {
            if ((mSkuCascadeManager.isTimeSale ? sku.maturityStore : sku.actualStore) > 0) {
                for (String valueId : sku.skuPropertyValueIdList) {
                    if (!inStockValueIds.contains(valueId)) {
                        inStockValueIds.add(valueId);
                    }
                }
            }
        }
        // Example: SKUs red/S with 3, red/M with 0 and blue/M with 0 give the in-stock ids red and
        // S, so M and blue are flagged outOfStock and redrawn.
        for (SkuPropertyValue item : mSkuCascadeManager.propertyValues) {
            if (!inStockValueIds.contains(item.valueId)) {
                item.outOfStock = true;
                item.refreshView();
            }
        }
        // 判断是否只有一个sku属性
        selectOnlyOneSkuProperty();
        // 恢复购物车选中的sku
        reductionHasSelectedSku(mHasSelectedSkuId);
    }

    private void initView() {
        // The layout is inflated into this view itself, and the colour icon first shows the goods
        // image at 70x70.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.sku_cascade_layout, this);
        mSkuColorIv = (QuanotoImageView) view.findViewById(R.id.sku_color_iv);
        mConfirmTv = (TextView) view.findViewById(R.id.confirm_btn);
        mConfirmTv.setOnClickListener(this);
        LinearLayout skuCascadeContainer = (LinearLayout) view.findViewById(R.id.sku_cascade_container);
        mSkuPreSaleTv = (TextView) view.findViewById(R.id.sku_pre_sale_tv);
        // 加载颜色选择图标
        ImageLoadRequest imageRequest = new ImageLoadRequest();
        imageRequest.url = mSpringGoods.getImgUrl();
        ImageLoadRequest sizedRequest = imageRequest.size(70, 70);
        sizedRequest.targetView = mSkuColorIv;
        ImageLoader.load(sizedRequest);
        Map<String, List<SkuPropertyValue>> propertyMap = mSkuCascadeManager.propertyMap;
        List<String> propertyKeys = mSkuCascadeManager.propertyKeys;
        if (CollectionUtils.isEmpty(propertyMap) || CollectionUtils.isEmpty(propertyKeys)) {
            return;
        }
        // Loops up to propertyMap.size(). If propertyKeys is shorter, the key becomes null. An
        // empty value list returns from the whole method, so no later rows are added.
        for (int i = 0; i < propertyMap.size(); i++) {
            String key;
            if (propertyKeys.size() > i) {
                key = propertyKeys.get(i);
            } else {
                key = null;
            }
            final List<SkuPropertyValue> listSpv = mSkuCascadeManager.propertyMap.get(key);
            if (CollectionUtils.isEmpty(listSpv)) {
                return;
            }
            final FlowLayoutView flowLayout = new FlowLayoutView(getContext());
            buildChartActionData(listSpv, flowLayout);
            for (int j = 0; j < listSpv.size(); j++) {
                final SkuPropertyValue propertyValue = listSpv.get(j);
                // The label view comes from the value object; this code only pads it, sets its
                // text and wires its click.
                TextView textView = propertyValue.textView;
                String note = propertyValue.note;
                // Example: value "Red" with note "new" reads "Red new"; with no note the label
                // reads just "Red".
                if (ObjectUtils.isNotEmpty(note)) {
                    note = " " + note;
                } else {
                    note = "";
                }
                textView.setPadding(DensityUtils.dpToPx(14), DensityUtils.dpToPx(8), DensityUtils.dpToPx(14), DensityUtils.dpToPx(8));
                textView.setText(StringUtils.toDisplayText(propertyValue.mValue + note));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap toggles the value through the same path that restoring a cart SKU
                        // uses.
                        skuPropertyValueBtnClicked(propertyValue);
                    }
                });
                flowLayout.addView(textView);
                // The host is notified once per value added, not once per row.
                mSkuSelectListener.onSkuSelectionChanged();
            }
            // Only the first row hides its occupy view.
            if (i == 0) {
                View occupyView = flowLayout.getOccupyView();
                occupyView.setVisibility(GONE);
            }
            skuCascadeContainer.addView(flowLayout);
        }
    }

    // 恢复购物车中选中的sku
    private void reductionHasSelectedSku(String skuId) {
        // For the cart SKU with this id, each of its value ids is matched against the manager's
        // values. Each match is clicked through skuPropertyValueBtnClicked, just as a tap would
        // be.
        if (!StringUtils.isEmpty(skuId)) {
            List<SkuList> skuList = mSpringGoods.getSkuList();
            if (skuList != null) {
                for (SkuList item : skuList) {
                    if (skuId.equals(item.skuId)) {
                        // 逐一选中skuProperty
                        List<SkuPropertyValue> propertyValues = mSkuCascadeManager.propertyValues;
                        for (String skuPropertyValueId : item.skuPropertyValueIdList) {
                            Iterator<SkuPropertyValue> iterator = propertyValues.iterator();
                            while (iterator.hasNext()) {
                                SkuPropertyValue next = iterator.next();
                                if (skuPropertyValueId != null && skuPropertyValueId.equals(next.valueId)) {
                                    // A value that is already selected is left alone, because
                                    // clicking it again would deselect it; the inner scan stops
                                    // there.
                                    if (!next.selected) {
                                        skuPropertyValueBtnClicked(next);
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // 判断是否只有一个sku属性
    private void selectOnlyOneSkuProperty() {
        // Auto-selects a value in each row that has one real choice: either the row holds a single
        // value, or exactly one value is neither locked nor out of stock. As in initView, an empty
        // row ends the method early.
        Map<String, List<SkuPropertyValue>> propertyMap = mSkuCascadeManager.propertyMap;
        List<String> propertyKeys = mSkuCascadeManager.propertyKeys;
        if (CollectionUtils.isEmpty(propertyMap) || CollectionUtils.isEmpty(propertyKeys)) {
            return;
        }
        for (int i = 0; i < propertyMap.size(); i++) {
            String propertyKey;
            if (propertyKeys.size() > i) {
                propertyKey = propertyKeys.get(i);
            } else {
                propertyKey = null;
            }
            List<SkuPropertyValue> listSkuPropertyValue = mSkuCascadeManager.propertyMap.get(propertyKey);
            if (CollectionUtils.isEmpty(listSkuPropertyValue)) {
                return;
            }
            // A lone value is pressed even if it is locked or out of stock, and a type-1 value
            // also loads its image into the colour icon.
            if (listSkuPropertyValue.size() == 1) {
                if (1 == listSkuPropertyValue.get(0).type) {
                    ImageLoadRequest imageRequest = new ImageLoadRequest();
                    imageRequest.url = listSkuPropertyValue.get(0).imageUrl;
                    ImageLoadRequest sizedRequest = imageRequest.size(70, 70);
                    sizedRequest.targetView = mSkuColorIv;
                    ImageLoader.load(sizedRequest);
                }
                listSkuPropertyValue.get(0).setPressed(true);
                // This goes through checkIsAllPropertiesSelected rather than
                // skuPropertyValueBtnClicked, so the value is recorded in the map without
                // selectPropertyValue being called.
                checkIsAllPropertiesSelected(listSkuPropertyValue.get(0));
            } else {
                // 统计可选中的属性值个数
                int selectableCount = 0;
                Iterator<SkuPropertyValue> iterator = listSkuPropertyValue.iterator();
                while (iterator.hasNext()) {
                    SkuPropertyValue item = iterator.next();
                    if (!item.locked && !item.outOfStock) {
                        selectableCount = selectableCount + 1;
                    }
                }
                // Example: a row of S (out of stock), M and L (locked) counts 1, so M is pressed
                // and recorded.
                if (selectableCount == 1) {
                    Iterator<SkuPropertyValue> iterator1 = listSkuPropertyValue.iterator();
                    while (iterator1.hasNext()) {
                        SkuPropertyValue item = iterator1.next();
                        if (!item.locked && !item.outOfStock) {
                            item.setPressed(true);
                            if (1 == item.type) {
                                ImageLoadRequest imageRequest = new ImageLoadRequest();
                                imageRequest.url = item.imageUrl;
                                ImageLoadRequest sizedRequest = imageRequest.size(70, 70);
                                sizedRequest.targetView = mSkuColorIv;
                                ImageLoader.load(sizedRequest);
                            }
                            checkIsAllPropertiesSelected(item);
                        }
                    }
                }
            }
        }
    }

    private void setDepositInfo() {
        // An inflated ViewStub leaves the hierarchy, so later calls find no stub and reuse
        // mType1View.
        ViewStub viewStubType1 = (ViewStub) findViewById(R.id.viewstub_type_1);
        if (ObjectUtils.isNotEmpty(viewStubType1)) {
            mType1View = viewStubType1.inflate();
        }
        TextView mDepositPriceTv = (TextView) mType1View.findViewById(R.id.deposit_price);
        TextView mDepositYouhuiTv = (TextView) mType1View.findViewById(R.id.deposit_deduction_desc);
        TextView mDepositTotalPriceTv = (TextView) mType1View.findViewById(R.id.deposit_total_price);
        mDepositPriceTv.setVisibility(View.VISIBLE);
        mDepositYouhuiTv.setVisibility(View.VISIBLE);
        mDepositTotalPriceTv.setVisibility(View.VISIBLE);

        setPublicInfo();
        // Goods-level deposit text is written first as the default.
        if (ObjectUtils.isNotEmpty(mSpringGoods.getDepositPreSale())) {
            mDepositPriceTv.setText(getContext().getString(R.string.unit_of_monkey) + StringUtils.formatPrice(mSpringGoods.getDepositPreSale().getDepositPrice()));
            mDepositYouhuiTv.setText(mSpringGoods.getDepositPreSale().getDeductionPriceDesc());
            mDepositTotalPriceTv.setText(mSpringGoods.getDepositPreSale().getTotalDepositPrice());
        }

        // Once every property is chosen and the current SKU carries its own deposit info, that
        // SKU's price, deduction text and total overwrite the goods-level text.
        boolean isDepositSkuInfo = mSkuCascadeManager.isAllPropertySelected() && ObjectUtils.isNotEmpty(mSkuCascadeManager.currentSku) && ObjectUtils.isNotEmpty(mSkuCascadeManager.currentSku.depositSkuInfo);
        if (isDepositSkuInfo) {
            SkuList.DepositSkuInfo depositSkuInfo = mSkuCascadeManager.currentSku.depositSkuInfo;
            mDepositPriceTv.setText(getContext().getString(R.string.unit_of_monkey) + StringUtils.formatPrice(depositSkuInfo.getDepositPrice()));
            mDepositYouhuiTv.setText(depositSkuInfo.getDeductionPriceDesc4App());
            mDepositTotalPriceTv.setText(depositSkuInfo.getTotalDepositPrice4APP());
        }
    }

    private void setNormalInfo() {
        // Inflated only on the first call, like the deposit stub.
        ViewStub viewStubType0 = (ViewStub) findViewById(R.id.viewstub_type_0);
        if (ObjectUtils.isNotEmpty(viewStubType0)) {
            mType0View = viewStubType0.inflate();
        }
        TextView mSkuPriceTv = (TextView) mType0View.findViewById(R.id.sku_price_tv);
        QuanotoImageView mSkuTagIv = (QuanotoImageView) mType0View.findViewById(R.id.sku_tag_iv);
        setPublicInfo();

        mSkuPriceTv.setTextColor(ContextCompat.getColor(getContext(), R.color.sku_price_text_color));
        // The price is the currency unit string followed by the formatted totalPrice.
        mSkuPriceTv.setText(getContext().getString(R.string.unit_of_monkey) + StringUtils.formatPrice(mSkuCascadeManager.totalPrice));

        boolean isMember = mSpringGoods.isShowMember();

        // Before a full selection, the goods-level member flag decides. After one, only the
        // current SKU's showMemberPriceTag decides, and a missing current SKU counts as false.
        if (mSkuCascadeManager.isAllPropertySelected()) {
            if (ObjectUtils.isNotEmpty(mSkuCascadeManager.currentSku) && mSkuCascadeManager.currentSku.showMemberPriceTag) {
                isMember = true;
            } else {
                isMember = false;
            }
        }

        // Non-member prices get the whole text reset to normal style. For members the tag is
        // shown.
        SpannableString spannableString = new SpannableString(mSkuPriceTv.getText().toString());
        if (!isMember) {
            mSkuTagIv.setVisibility(GONE);
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0, spannableString.length(), 0);
            mSkuPriceTv.setText(spannableString);
            mSkuPriceTv.setTextColor(ContextCompat.getColor(getContext(), R.color.sku_price_text_color));
        } else {
            mSkuTagIv.setVisibility(VISIBLE);
        }
    }

    private void setPriceInfo() {
        // With every property chosen, the deposit panel shows only if the current SKU has
        // depositSkuInfo; otherwise it shows whenever the goods has deposit pre-sale data.
        // Example: deposit goods whose chosen SKU lacks depositSkuInfo switch to the normal panel.
        boolean isDepositPreSaleGoods = ObjectUtils.isNotEmpty(mSpringGoods.getDepositPreSale()) ? true : false;
        boolean isDispalyDepositPrice = mSkuCascadeManager.isAllPropertySelected() ? ObjectUtils.isNotEmpty(mSkuCascadeManager.currentSku) && ObjectUtils.isNotEmpty(mSkuCascadeManager.currentSku.depositSkuInfo) : isDepositPreSaleGoods;

        // On the first call neither panel exists yet; the chosen set method inflates its own
        // panel, and the other panel stays uninflated.
        if (isDispalyDepositPrice) {
            if (ObjectUtils.isNotEmpty(mType0View)) {
                mType0View.setVisibility(View.GONE);
            }
            if (ObjectUtils.isNotEmpty(mType1View)) {
                mType1View.setVisibility(View.VISIBLE);
            }
            setDepositInfo();
        } else {
            if (ObjectUtils.isNotEmpty(mType0View)) {
                mType0View.setVisibility(View.VISIBLE);
            }
            if (ObjectUtils.isNotEmpty(mType1View)) {
                mType1View.setVisibility(View.GONE);
            }
            setNormalInfo();
        }
    }

    private void setPublicInfo() {
        // Refreshes the stock, selection and activity lines shared by both panels, looking the
        // views up again on each call.
        mSkuInventoryTv = (TextView) findViewById(R.id.sku_inventory_tv);
        mSkuSelectedTv = (TextView) findViewById(R.id.sku_selected_tv);
        mActivityMsgTv = (TextView) findViewById(R.id.activity_msg_tv);

        mSkuInventoryTv.setVisibility(View.VISIBLE);
        // The activity message shows only after a full selection, and only when it has text.
        if (mSkuCascadeManager.isAllPropertySelected() && StringUtils.hasText(mSkuCascadeManager.activityMsg)) {
            mActivityMsgTv.setVisibility(View.VISIBLE);
            mActivityMsgTv.setText(mSkuCascadeManager.activityMsg);
        } else {
            mActivityMsgTv.setVisibility(View.GONE);
        }
        mSkuInventoryTv.setText(mSkuCascadeManager.getStockDesc(mSkuCascadeManager.currentStock));
        mSkuSelectedTv.setText(mSkuCascadeManager.selectedDesc);
    }

    /**
     * Toggles one value. A selected value is unpressed and its property's entry removed, and a
     * type-1 value puts the goods image back. An unselected value loads its own image if type 1,
     * is pressed, goes to selectPropertyValue and is stored under its property name. Either way
     * this view is attached and shouldRefresh is set.
     */
    private void skuPropertyValueBtnClicked(SkuPropertyValue propertyValue) {
        if (propertyValue.selected) {
            propertyValue.setPressed(false);
            mSkuCascadeManager.mSelectedPropertyValueIdMap.remove(propertyValue.mName);
            if (1 == propertyValue.type) {
                ImageLoadRequest imageRequest = new ImageLoadRequest();
                imageRequest.url = mSpringGoods.getImgUrl();
                ImageLoadRequest sizedRequest = imageRequest.size(70, 70);
                sizedRequest.targetView = mSkuColorIv;
                ImageLoader.load(sizedRequest);
            }
        } else {
            if (1 == propertyValue.type) {
                ImageLoadRequest imageRequest = new ImageLoadRequest();
                imageRequest.url = propertyValue.imageUrl;
                ImageLoadRequest sizedRequest = imageRequest.size(70, 70);
                sizedRequest.targetView = mSkuColorIv;
                ImageLoader.load(sizedRequest);
            }
            propertyValue.setPressed(true);
            mSkuCascadeManager.selectPropertyValue(propertyValue);
            mSkuCascadeManager.mSelectedPropertyValueIdMap.put(propertyValue.mName, propertyValue.valueId);
        }
        mSkuCascadeManager.attachView(this);
        mSkuCascadeManager.shouldRefresh = true;
    }

    public QuanotoImageView getSkuColorIv() {
        return mSkuColorIv;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // With no stock, a sold-out toast from the current SKU wins. Otherwise logged-out
                // users are sent to login, and logged-in users get an arrival-notice dialog for
                // this goods id and skuDesc.
                if (mIsNoStore) {// 库存为0,点击到货通知
                    // 选中sku无货时给用户提示
                    if (mSkuCascadeManager.isAllPropertySelected() && ObjectUtils.isNotEmpty(mSkuCascadeManager.currentSku)
                            && StringUtils.isNotBlank(mSkuCascadeManager.currentSku.floatToastSoldOut4App)
                            ) {
                        ToastUtils.show(mSkuCascadeManager.currentSku.floatToastSoldOut4App);
                    } else {
                        if (!LoginHelper.isLogin()) {
                            LoginLauncher.launchLogin(getContext(), null, -1, null);
                        } else {
                            // The split-warehouse arrival notice is passed when present, else
                            // null.
                            ArrivalNotifyDialog arrivalNoticeDialog = new ArrivalNotifyDialog(getContext(),
                                    mSpringGoods.getGoodsId() + "", mSkuCascadeManager.skuDesc,
                                    mSpringGoods != null && mSpringGoods.getSplitWarehouseStoreView() != null ?
                                            mSpringGoods.getSplitWarehouseStoreView().getArrivalNotice() : null);
                            arrivalNoticeDialog.show();
                        }
                    }
                } else {// 库存不为0
                    mSkuSelectListener.onConfirmClicked();
                }
                // The click is logged on every path through this case.
                mBuyLayerDotBuilder.attributeMap.put("actionType", "点击");
                mBuyLayerDotBuilder.attributeMap.put("position", "确认");
                mBuyLayerDotBuilder.clickDot("buyLayer");
                break;
            default:
                break;
        }
    }

    @Override
    public void selectSkuUpdateUi() {
        // Redraws after a selection in this order: the price panel, then the confirm button by
        // stock, then the pre-sale note, and last the host notification.
        setPriceInfo();
        if (mSkuCascadeManager.currentStock <= 0) {// 不能购买
            mIsNoStore = true;
            // Package mode turns the button gray with the select-other-SKU text and removes its
            // click listener, so onClick no longer runs for it.
            if (isPackageSelectSku) {
                mConfirmTv.setText(getContext().getString(R.string.select_other_sku));
                mConfirmTv.setTextColor(getContext().getResources().getColor(R.color.text_color_gray));
                mConfirmTv.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(2), 0, getResources().getColor(R.color.sku_confirm_btn_bg2), DensityUtils.dpToPx(1)));
                mConfirmTv.setOnClickListener(null);
            } else {
                // 选中sku无货时给用户提示
                if (mSkuCascadeManager.isAllPropertySelected() && ObjectUtils.isNotEmpty(mSkuCascadeManager.currentSku)
                        && StringUtils.isNotBlank(mSkuCascadeManager.currentSku.floatButtonSoldOut4App)
                        ) {
                    mConfirmTv.setText(mSkuCascadeManager.currentSku.floatButtonSoldOut4App);
                    mConfirmTv.setTextColor(getContext().getResources().getColor(R.color.slightgray));
                    mConfirmTv.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(2), getResources().getColor(R.color.sku_confirm_btn_bg1), 0, 0));
                    mConfirmTv.setOnClickListener(this);
                } else {
                    mConfirmTv.setText(getContext().getString(R.string.arrival_notice_text));
                    mConfirmTv.setTextColor(getContext().getResources().getColor(R.color.title_background));
                    mConfirmTv.setBackgroundResource(R.drawable.round_corner_red_border);
                    mConfirmTv.setOnClickListener(this);
                }
            }
        } else {// 可以购买
            // Any positive stock restores the confirm label, style and listener, which undoes a
            // package-mode removal.
            mIsNoStore = false;
            mConfirmTv.setText("确认");
            mConfirmTv.setTextColor(getContext().getResources().getColor(R.color.white));
            mConfirmTv.setBackgroundResource(R.drawable.bg_add_to_cart);
            mConfirmTv.setOnClickListener(this);
        }
        if (mSkuCascadeManager.isAllPropertySelected() && mSkuCascadeManager.currentSku != null
                && mSkuCascadeManager.currentSku.preSale == 1) {
            // 商品支持预售并且是预售商品,显示描述
            mSkuPreSaleTv.setVisibility(VISIBLE);
            mSkuPreSaleTv.setText(mSkuCascadeManager.currentSku.preSaleDesc);
        } else {
            mSkuPreSaleTv.setVisibility(GONE);
        }

        mSkuSelectListener.onSkuSelectionChanged();
    }

    /**
     * onSkuSelectionChanged fires while labels are built, after auto-selection and after each UI
     * update; onConfirmClicked fires only on a confirm tap while stock is positive.
     */
    public interface SkuSelectListener {
        void onSkuSelectionChanged();

        void onConfirmClicked();
    }

    /**
     * Read only by selectSkuUpdateUi, so the change takes effect at the next update.
     */
    public void setPackageSelectSku(boolean packageSelectSku) {
        isPackageSelectSku = packageSelectSku;
    }
}

/*
 * Shows a pop-up sheet for one product where the user picks SKU properties and a quantity, then
 * either adds the item to the cart or goes on to pay. The static starters put the product and mode
 * into the Intent; outside cart mode, a buy-layer price quote for quantity 1 is fetched first
 * unless the caller passes one in. onCreate builds SkuData from the product, or fetches the
 * product by id, and then initViews and setupSkuViews wire the views. Each quantity change or
 * confirmed selection calls requestBuyLayer, whose reply is stored in buyLayerData and redrawn by
 * bindBuyLayerData and refreshNumComponent. Buy-now checks login and selection, builds GoodEntity
 * rows through SkuHelper, and hands an Order to PayPopWindowActivity.
 */
package com.quanoto.spring.ui.goodsdetail;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.framework.ui.NumComponent;
import com.quanoto.framework.ui.indexlayout.widget.InboxBackgroundScrollView;
import com.quanoto.framework.ui.indexlayout.widget.InboxLayoutScrollView;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.framework.util.ClickUtil;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.framework.util.MapUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.framework.util.PreferenceStore;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.meta.Order;
import com.quanoto.spring.helper.GoodsApi;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.helper.SkuData;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.model.goods.BuyLayerData;
import com.quanoto.spring.model.goods.GoodsDetail;
import com.quanoto.spring.model.goods.GoodsXiangouMap;
import com.quanoto.spring.model.goods.SkuProperty;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.model.request.order.GoodEntity;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.goodsdetail.widget.CartAddDialog;
import com.quanoto.spring.ui.goodsdetail.widget.SkuPropertiesView;
import com.quanoto.spring.ui.goodsdetail.widget.SkuZhengDanActivityView;
import com.quanoto.spring.ui.goodsdetail.widget.TaxDialog;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.LoginUtils;
import com.quanoto.spring.ui.pay.BasePayActivity;
import com.quanoto.spring.ui.pay.PayPopWindowActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuPopWindowActivity extends BasePayActivity implements View.OnClickListener {

    /**
     * Covers the sheet while the product is fetched by id; it is hidden at once when the product
     * arrives in the Intent.
     */
    LoadingView loadingView;

    private TextView goodsPriceTv;
    private SkuZhengDanActivityView activityView;

    /**
     * Selection, stock, price and limit state for the product; it is null until the product is
     * known, so view setup always follows its creation.
     */
    SkuData skuData;
    /**
     * Copy of skuData.selectedValues taken after setup and after each successful buy-layer reply;
     * a failed reply restores the selection from it when needRestoreSku is set.
     */
    private Map<String, String> initialSkuMap;

    private LinearLayout baseLayout;

    private Button buyNowBtn;
    LinearLayout propertiesLayout;
    TextView propertiesNameTv;
    ImageView propertiesOpenIv;
    private TextView propertiesTitleTv;
    SkuPropertiesView skuPropertiesView;

    private LinearLayout containerLayout;

    NumComponent numComponent;
    private LinearLayout exceedPurchaseLayout;
    private TextView exceedPurchaseTv;
    private TextView xiangouTv;
    private LinearLayout rateLayout;
    private TextView rateTv;
    private ImageView rateOpenIv;
    private TextView noRateNoticeView;

    private LinearLayout addViewContainer;
    private InboxLayoutScrollView scrollView;
    private Dialog loadingDialog;
    private BuyLayerData buyLayerData;

    /**
     * Read from the "is_save_goods_id" extra, which only start() sets; before each cart add it
     * picks between storing goodsId under "goods_id" and removing that key.
     */
    boolean saveGoodsId;
    String goodsId;
    SpringGoods goods;
    /**
     * True when the sheet adds to the cart instead of buying; it is also forced to true when the
     * product is fetched by id.
     */
    boolean addToCart;
    /**
     * One flag shared by the properties panel and the tax panel, since toggleProperties always
     * puts the open panel at index 0 of addViewContainer.
     */
    private boolean propertiesExpanded;
    /**
     * Makes the first refreshNumComponent that finds a purchase-limit map request a price quote
     * for the clamped quantity, then it is cleared.
     */
    private boolean needInitialNumUpdate;//第一次需要更新数量
    /**
     * Set only when buy-now is tapped while logged out, so the login broadcast can finish that
     * purchase.
     */
    private boolean waitingLogin;
    /**
     * Set by refreshSkuSelection when stock is zero or less; buy-now then opens the arrival-notice
     * dialog instead of buying.
     */
    private boolean outOfStock;//商品是否无货
    /**
     * Makes onWindowFocusChanged act only once; loadGoodsById checks it to run the same first
     * action when the product arrives after focus.
     */
    private boolean focusHandled;//是否已经处理窗口焦点变化
    /**
     * Copied from skuData.restoreSku on confirm, so a failed quote can put back the last selection
     * that priced successfully.
     */
    private boolean needRestoreSku;
    boolean isTimeSale;
    private GoodsApi goodsService;
    /**
     * Static map that survives between launches; it is merged into the analytics attributes after
     * a successful cart add, and start and startWithOptions leave it as the last caller set it.
     */
    public static Map<String, String> extraAttributes = new HashMap<>();//额外埋点信息

    /**
     * Launches in the mode given and asks for the chosen product id to be saved or cleared in
     * preferences on cart add.
     */
    public static void start(Context context, SpringGoods goods, boolean addToCart) {
        Intent intent = new Intent(context, SkuPopWindowActivity.class);
        intent.putExtra("is_save_goods_id", true);
        launchActivity(context, goods, addToCart, false, intent);
    }

    public static void startWithOptions(Context context, SpringGoods goods, boolean addToCart, boolean isTimeSale) {
        Intent intent = new Intent(context, SkuPopWindowActivity.class);
        launchActivity(context, goods, addToCart, isTimeSale, intent);
    }

    /**
     * The extras are written before the null check, so a null product starts nothing. Cart mode
     * opens at once; buy mode first fetches a quote for quantity 1 with an empty source and opens
     * only on success, putting the quote into the same Intent.
     */
    private static void launchActivity(final Context context, final SpringGoods goods, final boolean addToCart, final boolean isTimeSale, final Intent intent) {
        intent.putExtra("sku_spring_goods", goods);
        intent.putExtra("add_to_cart", addToCart);
        intent.putExtra("is_time_sale", isTimeSale);
        if (goods == null) return;
        if (addToCart) {
            context.startActivity(intent);
        } else {
            GoodsApi.requestBuyLayer("" + goods.getGoodsId(), 1, "", new ResponseCallbacks.ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    BuyLayerData buyLayerData = (BuyLayerData) result;
                    intent.putExtra("buy_layer_data", buyLayerData);
                    context.startActivity(intent);
                }
                @Override
                public void onFailure(int errCode, String errorMessage) {
                    // A failed quote shows the server message when there is one and a fixed
                    // network-failure text otherwise; the sheet is not opened.
                    if (!TextUtils.isEmpty(errorMessage)) {
                        ToastUtils.show(errorMessage);
                    } else {
                        ToastUtils.show("网络请求失败");
                    }
                }
            });
        }
    }

    /**
     * Skips the quote request because the caller already holds the BuyLayerData; the analytics map
     * is set before the start so onCreate and later dots can read it.
     */
    public static void startWithBuyLayerData(Context context, SpringGoods goods, boolean addToCart, boolean isTimeSale, BuyLayerData buyLayerData, Map<String, String> extraMap) {
        Intent intent = new Intent(context, SkuPopWindowActivity.class);
        intent.putExtra("sku_spring_goods", goods);
        intent.putExtra("add_to_cart", addToCart);
        intent.putExtra("is_time_sale", isTimeSale);
        intent.putExtra("buy_layer_data", buyLayerData);
        extraAttributes = extraMap;
        context.startActivity(intent);
    }

    /**
     * Sets the analytics map and then takes the same path as startWithOptions, including the quote
     * fetch in buy mode.
     */
    public static void startWithExtras(Context context, SpringGoods goods, boolean addToCart, boolean isTimeSale, Map<String, String> extraMap) {
        extraAttributes = extraMap;
        startWithOptions(context, goods, addToCart, isTimeSale);
    }

    /**
     * This acts only after a buy-now tap made while logged out. Outside cart mode, as a logged-in
     * tap does, it rebuilds the order from the selection and quantity current at login time.
     */
    private BroadcastReceiver loginStatusReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The flag is cleared first so a repeated broadcast cannot start a second payment.
            if (waitingLogin) {
                waitingLogin = false;
                if (!addToCart) checkAndPay(SkuHelper.buildGoodEntities(goods, skuData.selectedValues, numComponent.getNum(), goods.getGifts(), isTimeSale));
            }
        }
    };

    /**
     * Looks up and wires every view field; it must run before bindBuyLayerData, setupSkuViews or
     * refreshSkuSelection, which all use these fields.
     */
    final void initViews() {
        goodsPriceTv = (TextView) findViewById(R.id.goods_price_tv);
        activityView = (SkuZhengDanActivityView) findViewById(R.id.sku_zhengdan_activity_view);
        FrameLayout closeBtn = (FrameLayout) findViewById(R.id.sku_close_icon_btn);
        closeBtn.setOnClickListener(this);
        baseLayout = (LinearLayout) findViewById(R.id.sku_base_layout);
        baseLayout.setOnClickListener(this);
        scrollView = (InboxLayoutScrollView) findViewById(R.id.inboxlayout);
        InboxBackgroundScrollView backScrollView = (InboxBackgroundScrollView) findViewById(R.id.scroll);
        // The inner scroll view is given the background scroll view it drives when a panel expands
        // or collapses.
        scrollView.setBackgroundScrollView(backScrollView);
        addViewContainer = (LinearLayout) findViewById(R.id.ll_add_view);
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        buyNowBtn = (Button) findViewById(R.id.buy_now_btn);
        buyNowBtn.setOnClickListener(this);
        propertiesLayout = (LinearLayout) findViewById(R.id.sku_properties_layout);
        propertiesLayout.setOnClickListener(this);
        propertiesTitleTv = (TextView) findViewById(R.id.sku_properties_title_tv);
        propertiesNameTv = (TextView) findViewById(R.id.sku_properties_name_tv);
        propertiesOpenIv = (ImageView) findViewById(R.id.sku_open_iv);

        LinearLayout innerLayout = (LinearLayout) findViewById(R.id.sku_pupup_inner_ll);
        innerLayout.setOnClickListener(this);
        numComponent = (NumComponent) findViewById(R.id.num_component_view);
        // The number component is told to update its number after a request, which is why the
        // minus and add callbacks send a quantity one step from the current one.
        numComponent.setUpdateNumAfterReq(true);
        exceedPurchaseLayout = (LinearLayout) findViewById(R.id.exceed_purchase_layout);
        exceedPurchaseTv = (TextView) findViewById(R.id.exceed_purchase_tv);
        xiangouTv = (TextView) findViewById(R.id.xiangou_tv);
        rateLayout = (LinearLayout) findViewById(R.id.rate_layout);
        rateLayout.setOnClickListener(this);
        rateTv = (TextView) findViewById(R.id.rate_tv);
        rateOpenIv = (ImageView) findViewById(R.id.rate_open_iv);
        noRateNoticeView = (TextView) findViewById(R.id.no_rate_notice_view);
    }

    /**
     * Redraws the price, quantity, promotion, tax and alert areas from the latest quote; a null
     * quote leaves the views untouched. skuData must already exist because the price line uses its
     * stock text.
     */
    private void bindBuyLayerData() {
        if (buyLayerData == null) return;
        // The price line is HTML: the currency string and total price in a red font, followed by
        // the stock text from SkuData.
        goodsPriceTv.setText(Html.fromHtml("<font color=\"#D22147\">" + getString(R.string.unit_of_monkey) + buyLayerData.getTotalPrice() + " </font>" + skuData.formatStock(skuData.stock)));
        numComponent.setInitialNum(buyLayerData.getOriginNum());
        if (buyLayerData.getPromotion() != null) { //有促销活动
            this.activityView.setVisibility(View.VISIBLE);
            BuyLayerData.Promotion promotion = buyLayerData.getPromotion();
            String promotionGoodsId = "" + goods.getGoodsId();
            this.activityView.content = promotion.getContent();
            this.activityView.url = promotion.getUrl();
            this.activityView.goodsId = promotionGoodsId;
            this.activityView.dotBuilder = new BaseDotBuilder();
            // The promotion layout is inflated straight into activityView, which is also set as
            // the click listener for the content row.
            View promotionView = LayoutInflater.from(this.activityView.getContext())
                    .inflate(R.layout.direct_preferential_activity_view, this.activityView);
            RelativeLayout contentLayout = (RelativeLayout) promotionView.findViewById(R.id.activities_content_layout);
            ((TextView) promotionView.findViewById(R.id.activities_rules_content)).setText(this.activityView.content);
            // 有活动链接时才可点击
            if (StringUtils.isNotEmpty(this.activityView.url)) {
                contentLayout.setOnClickListener(this.activityView);
            }
        } else {
            this.activityView.setVisibility(View.GONE);
        }
        this.rateTv.setText("￥" + (buyLayerData.getTax()));
        // A taxUnderline of 1 strikes the tax through in gray; any other value resets the paint
        // flags to 0, which also clears anti-aliasing, so anti-aliasing is set again.
        if (buyLayerData.getTaxUnderline() == 1) {
            Paint paint = rateTv.getPaint();
            paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            rateTv.setTextColor(getResources().getColor(R.color.text_color_gray));
        } else {
            rateTv.getPaint().setFlags(0);
            rateTv.getPaint().setAntiAlias(true);
            rateTv.setTextColor(getResources().getColor(R.color.text_normal));
        }
        if (!StringUtils.isEmpty((CharSequence) buyLayerData.getTaxTag())) {
            noRateNoticeView.setText(buyLayerData.getTaxTag());
            // The tax tag is marked selected when shown; with no tag it becomes INVISIBLE rather
            // than GONE, so the row keeps its space.
            noRateNoticeView.setSelected(true);
            noRateNoticeView.setVisibility(View.VISIBLE);
        } else {
            noRateNoticeView.setVisibility(View.INVISIBLE);
        }
        // A non-empty alert replaces the purchase-limit text with the alert, disables buy-now and
        // sends an exposure dot for the buy layer with the goods id as origin.
        if (!StringUtils.isEmpty((CharSequence) buyLayerData.getAlert())) {
            exceedPurchaseTv.setText(buyLayerData.getAlert());
            exceedPurchaseLayout.setVisibility(View.VISIBLE);
            xiangouTv.setVisibility(View.GONE);
            disableBuyButton();
            dotBuilder.attributeMap.put("actionType", "出现");
            dotBuilder.attributeMap.put("zone", "超2000");
            dotBuilder.attributeMap.put("origin", goodsId);
            dotBuilder.responseDot("buyLayer");
        } else {
            exceedPurchaseLayout.setVisibility(View.GONE);
            exceedPurchaseTv.setText("");
            enableBuyButton();
        }
        // Without a tax breakdown the tax row stops opening the tax panel and its arrow is hidden.
        if (buyLayerData.getTaxFloat() == null) {
            rateLayout.setOnClickListener(null);
            rateOpenIv.setVisibility(View.INVISIBLE);
            rateOpenIv.setImageDrawable(null);
        }
    }

    /**
     * Prepares the number component and the properties panel from skuData; it needs initViews
     * first, and it creates loadingDialog, which requestBuyLayer shows.
     */
    final void setupSkuViews() {
        if (goods != null) {
            TrackUtils.setGoodsId(goods.getGoodsId());
        }
        enableBuyButton();
        // With no SKU groups there is no panel to pick from, so the properties row is hidden and
        // the selection text and stock state are refreshed at once.
        if (skuData.skuGroups.size() == 0) {
            propertiesLayout.setVisibility(View.GONE);
            loadingDialog = DialogUtils.create(this, 130);
            refreshSkuSelection();
        } else {
            loadingDialog = DialogUtils.create(this, 150);
        }
        propertiesTitleTv.setText(skuData.propertiesTitle);
        // Starting range is 1 to the stock count; refreshNumComponent narrows it when a
        // purchase-limit map exists.
        numComponent.setMin(1);
        numComponent.setMax((int) skuData.stock);
        numComponent.setListener(new NumComponent.NumChangeListener() {
            @Override
            public void onMinus(int mNum) {
                // Any quantity change clears the current selection and asks for a quote for one
                // less than the shown number, for example 3 asks for 2.
                skuData.clearCurrentSelection();
                refreshSkuSelection();
                new StringBuilder("minus:").append(numComponent.getNum());
                requestBuyLayer(numComponent.getNum() - 1);
            }

            @Override
            public void onAdd(int mNum) {
                // Same as minus but one higher, for example 3 asks for 4.
                skuData.clearCurrentSelection();
                refreshSkuSelection();
                new StringBuilder("add:").append(numComponent.getNum());
                requestBuyLayer(numComponent.getNum() + 1);
            }
        });
        needInitialNumUpdate = true;
        refreshNumComponent();
        // The panel reports confirm and selection changes; confirm only acts when every required
        // property has a value, and otherwise shows SkuData's missing-property message.
        skuPropertiesView = new SkuPropertiesView(this, skuData, goods, new SkuPropertiesView.SkuPropertiesListener() {
            @Override
            public void onConfirm() {
                if (skuData.selectedValues.size() == skuData.requiredProperties.size()) {
                    if (addToCart) {
                        if (saveGoodsId) {
                            PreferenceUtils.putString("goods_id", goodsId);
                        } else {
                            PreferenceStore.getInstance().remove("goods_id");
                        }
                        SkuHelper.addToCart(SkuPopWindowActivity.this, goods.getGoodsId(), skuData.source, numComponent.getNum(), new SkuCallback() {
                            @Override
                            public void onResult(boolean success) {
                                // The sheet closes whether the add succeeds or fails; only success
                                // sends the add-to-cart dot with extraAttributes.
                                if (success) {
                                    dotBuilder.attributeMap.putAll(extraAttributes);
                                    dotBuilder.attributeMap.put("actionType", "加入购物车");
                                    dotBuilder.attributeMap.put("ID", "" + goods.getGoodsId());
                                    dotBuilder.responseDot("productPage");
                                }
                                closeActivity(baseLayout);
                            }
                        });
                    } else {
                        // In buy mode, confirm closes the panel, records whether a failed quote
                        // should restore the selection, clears that request on skuData, and
                        // reprices the current quantity.
                        toggleProperties(propertiesLayout, skuPropertiesView, 1, propertiesOpenIv, propertiesNameTv);
                        needRestoreSku = skuData.restoreSku;
                        skuData.restoreSku = false;
                        requestBuyLayer(numComponent.getNum());
                    }
                } else {
                    ToastUtils.show(skuData.getMissingMessage());
                }
            }
            @Override
            public void onSelectionChanged() {
                refreshSkuSelection();
            }
        });
        // First restore baseline: the selection as the panel starts.
        initialSkuMap = MapUtils.copy(skuData.selectedValues);
    }

    /**
     * Sets the enabled colors and background as well as the enabled state; refreshSkuSelection
     * changes only the label.
     */
    private void enableBuyButton() {
        buyNowBtn.setBackgroundResource(R.drawable.bg_buy_now_btn);
        buyNowBtn.setTextColor(getResources().getColor(R.color.title_background));
        buyNowBtn.setEnabled(true);
    }

    private void disableBuyButton() {
        buyNowBtn.setEnabled(false);
        buyNowBtn.setTextColor(getResources().getColor(R.color.text_color_gray_3));
        buyNowBtn.setBackgroundResource(R.drawable.bg_add_cart_btn_unclicked);
    }

    /**
     * Clamps the number component to stock and any account limit. Example: limit 5, already bought
     * 2, stock 10 gives a range up to 3; with stock 2 the max is 2. A minimum buy number of 0 or 1
     * becomes 1.
     */
    private void refreshNumComponent() {
        if (skuData.xiangouMap != null) { //含有限购
            GoodsXiangouMap xm = skuData.xiangouMap;
            int stock = (int)skuData.stock;
            if (xm.getAccountLimitBuyCount() != 0) { //限购
                // A disabled limit pins the number to the default number (at least 1), sets max 0
                // and turns off both buttons.
                if (!xm.isDisable()) {
                    int restCount = xm.getAccountLimitBuyCount() - xm.getAccountBuyCount();
                    numComponent.enableButtons();
                    numComponent.setMin(xm.getMinBuyNum() > 1 ? xm.getMinBuyNum() : 1);
                    numComponent.setMax(stock < restCount ? stock : restCount);
                } else {
                    numComponent.setInitialNum(xm.getDefaultNum() > 1 ? xm.getDefaultNum() : 1);
                    numComponent.setMax(0);
                    numComponent.setText(xm.getDefaultNum() > 1 ? xm.getDefaultNum() : 1);
                    numComponent.disableButtons();
                }
            } else {
                numComponent.setMin(xm.getMinBuyNum() > 1 ? xm.getMinBuyNum() : 1);
                numComponent.setMax(stock);
            }
            // Only reached when a limit map exists, so the one-time quote follows the first
            // clamping.
            if (needInitialNumUpdate) {
                requestBuyLayer(numComponent.getNum());
                needInitialNumUpdate = false;
            }
            // The limit text is shown only when the map has a description.
            if (StringUtils.isNotEmpty(xm.getDesc())) {
                xiangouTv.setVisibility(View.VISIBLE);
                xiangouTv.setText(xm.getDesc());
            }
        } else {
            xiangouTv.setVisibility(View.GONE);
            numComponent.setMax((int)skuData.stock);
        }
    }

    /**
     * Sends the given quantity with the goods id and SKU source for a new quote, showing
     * loadingDialog until a reply arrives; replies after the activity is gone are dropped.
     */
    private void requestBuyLayer(int increasedNum) {
        loadingDialog.show();
        GoodsApi.requestBuyLayer(goodsId, increasedNum, skuData.source, new ResponseCallbacks.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                BuyLayerData buyLayerData = (BuyLayerData) result;
                if (!ActivityUtils.isAlive(SkuPopWindowActivity.this)) return;
                loadingDialog.dismiss();
                SkuPopWindowActivity.this.buyLayerData = buyLayerData;
                bindBuyLayerData();
                refreshNumComponent();
                // A successful quote makes the current selection the new restore baseline.
                initialSkuMap = MapUtils.copy(skuData.selectedValues);
            }
            @Override
            public void onFailure(int errCode, String errorMessage) {
                if (!ActivityUtils.isAlive(SkuPopWindowActivity.this)) return;
                loadingDialog.dismiss();
                ToastUtils.show("网络请求失败");
                // On failure the last good quote is drawn again, so the shown price and quantity
                // stay those of the last successful request.
                bindBuyLayerData();
                refreshNumComponent();
                // Restore pass: every property is deselected and marked unavailable, then each one
                // whose value appears among initialSkuMap's values is made available, applied to
                // skuData and put back into selectedValues under its own key.
                if (needRestoreSku) {
                    skuData.selectedValues.clear();
                    for (SkuProperty property : skuData.properties) {
                        if (property.selected) {
                            property.setSelected(false);
                        }
                        property.setAvailable(false);
                        if (initialSkuMap.containsValue(property.value)) {
                            property.setAvailable(true);
                            skuData.applyProperty(property);
                            skuData.selectedValues.put(property.key, property.value);
                            // For type 1 properties the restored value's image is loaded at 70 by
                            // 70 into the panel's color image view.
                            if (1 == property.type && skuPropertiesView != null) {
                                ImageRequest imageRequest = new ImageRequest();
                                imageRequest.url = property.imageUrl;
                                ImageRequest sizedRequest = imageRequest.resize(70, 70);
                                sizedRequest.target = skuPropertiesView.getSkuColorIv();
                                ImageLoader.load(sizedRequest);
                            }
                        }
                    }
                    if (skuPropertiesView != null) {
                        // The panel is rebound so it shows the restored selection.
                        skuData.bindView(skuPropertiesView);
                    }
                    // Cleared so only the failure that follows a confirm restores the selection.
                    needRestoreSku = false;
                }
            }
        });
    }

    /**
     * Sends a buy-now click event for the buy layer with the current goods name, adding the page
     * name only when asked.
     */
    private static void trackBuyNowClick(boolean isTrackLayer, String zone, String buyPage) {
        Map<String, String> attributeMap = new HashMap<>();
        String elementContent = "立即购买";
        attributeMap.put("商品", TrackUtils.getGoodsName());
        if (isTrackLayer) attributeMap.put("页面", buyPage);
        TrackUtils.trackClick(elementContent, "购买浮层", zone, attributeMap);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too fast are ignored for every view handled here.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // Tapping outside the sheet and the close button both send a click dot, with the
            // promotion flag when a quote exists, and close the sheet.
            case R.id.sku_base_layout:
                if (ObjectUtils.isNotNull(buyLayerData)) {
                    dotBuilder.attributeMap.put("isActivity", buyLayerData.getPromotion() == null ? "0" : "1");
                }
                dotBuilder.attributeMap.put("actionType", "点击");
                dotBuilder.attributeMap.put("position", "outer");
                dotBuilder.clickDot("buyLayer");
                closeActivity(baseLayout);
                break;
            case R.id.sku_close_icon_btn:
                if (ObjectUtils.isNotNull(buyLayerData)) {
                    dotBuilder.attributeMap.put("isActivity", buyLayerData.getPromotion() == null ? "0" : "1");
                }
                dotBuilder.attributeMap.put("actionType", "点击");
                dotBuilder.attributeMap.put("position", "close");
                dotBuilder.clickDot("buyLayer");
                closeActivity(baseLayout);
                break;
            case R.id.sku_properties_layout:
                // In cart mode the properties row closes the sheet; in buy mode it sends a dot
                // with the current quantity times the unit price and toggles the properties panel.
                if (addToCart) {
                    closeActivity(baseLayout);
                } else {
                    dotBuilder.attributeMap.put("actionType", "点击");
                    dotBuilder.attributeMap.put("origin", goods.getGoodsId() + "");
                    dotBuilder.attributeMap.put("zone", "sku选择");
                    dotBuilder.attributeMap.put("content", StringUtils.formatMoney(numComponent.getNum() * skuData.unitPrice));
                    dotBuilder.clickDot("buyLayer");
                    toggleProperties(propertiesLayout, skuPropertiesView, 1, propertiesOpenIv, propertiesNameTv);
                }
                break;
            case R.id.rate_layout:
                dotBuilder.attributeMap.put("actionType", "点击");
                dotBuilder.attributeMap.put("origin", goods.getGoodsId() + "");
                dotBuilder.attributeMap.put("zone", "税费");
                dotBuilder.attributeMap.put("content", StringUtils.formatMoney(numComponent.getNum() * skuData.unitPrice));
                dotBuilder.clickDot("buyLayer");
                // The tax panel opens only when a quote exists, since TaxDialog is built from it.
                if (buyLayerData != null) {
                    TaxDialog dialog = new TaxDialog(this, buyLayerData);
                    dialog.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    toggleProperties(rateLayout, dialog, 4, rateOpenIv, rateTv);
                }
                break;

            case R.id.buy_now_btn:
                // While out of stock the button asks for an arrival notice; a logged-out user is
                // sent to login without setting waitingLogin, so the login broadcast does nothing
                // for this tap.
                if (outOfStock) { // 无货时buy_now_btn变为加入到货通知
                    if (!LoginUtils.isLoggedIn(this)) {
                        Intent loginIntent = new Intent(this, LoginActivity.class);
                        startActivity(loginIntent);
                        return;
                    }
                    new CartAddDialog(this, goods.getGoodsId() + "", skuData.source).show();
                    return;
                }
                // Product-detail page clicks are tracked without a page attribute; other pages
                // pass their page name.
                if (TrackUtils.getPageName().equals("商品详情页")) {
                    trackBuyNowClick(false, "确认购买", null);
                } else {
                    trackBuyNowClick(true, "确认购买", TrackUtils.getPageName());
                }
                if (skuData.selectedValues.size() == skuData.requiredProperties.size()) {
                    // A logged-out buy waits for the login broadcast, which runs the same order
                    // build.
                    if (!LoginUtils.isLoggedIn(this)) {
                        waitingLogin = true;
                        Intent loginIntent = new Intent(this, LoginActivity.class);
                        loginIntent.putExtra("login_trigger", "login_trigger_sku_pop_window");
                        startActivity(loginIntent);
                        return;
                    }
                    // In cart mode a complete selection does nothing more here; cart adds go
                    // through the panel's confirm.
                    if (!addToCart) {
                        checkAndPay(SkuHelper.buildGoodEntities(goods, skuData.selectedValues, numComponent.getNum(), goods.getGifts(), isTimeSale));
                    }
                } else {
                    ToastUtils.show(skuData.getMissingMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pop-up enter and exit animations replace the default activity transition.
        overridePendingTransition(R.anim.popupwindow_enter, R.anim.popupwindow_exit);
        setContentView(R.layout.activity_sku_pop_expand_window);
        loadingView = (LoadingView) findViewById(R.id.sku_loading_layout);
        goods = (SpringGoods) getIntent().getSerializableExtra("sku_spring_goods");
        goodsService = new GoodsApi();
        saveGoodsId = getIntent().getBooleanExtra("is_save_goods_id", false);
        // With no product in the Intent, the sheet loads it by the "goods_id" extra and retries
        // the same load from the loading view.
        if (goods == null) {
            goodsId = getIntent().getStringExtra("goods_id");
            loadGoodsById(goodsId);
            loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
                @Override
                public void onRetry() {
                    loadGoodsById(goodsId);
                }
            });
            dotBuilder.attributeMap.put("origin", goodsId);
        } else {
            addToCart = getIntent().getBooleanExtra("add_to_cart", false);
            isTimeSale = getIntent().getBooleanExtra("is_time_sale", false);
            goodsId = "" + goods.getGoodsId();
            // The product needs both its property list and SKU list; without either the user sees
            // an error toast and the activity finishes.
            if (goods == null || goods.getSkuGoodsPropertyList() == null || goods.getSkuList() == null) {
                ToastUtils.show(getString(R.string.add_to_cart_wrong_text));
                finish();
            } else {
                loadingView.hideLoadLabel();
                loadingView.setOnClickListener(null);
                loadingView.setVisibility(View.GONE);
                skuData = new SkuData(this, goods, isTimeSale);
                // Buy mode takes the quote passed in the Intent and draws it before the SKU views
                // are set up; cart mode has no quote at this point.
                if (!addToCart) {
                    buyLayerData = (BuyLayerData) getIntent().getSerializableExtra("buy_layer_data");
                    initViews();
                    bindBuyLayerData();
                    setupSkuViews();
                    if (buyLayerData != null) {
                        dotBuilder.attributeMap.put("isActivity", buyLayerData.getPromotion() == null ? "0" : "1");
                    }
                } else {
                    initViews();
                    setupSkuViews();
                }
            }
            dotBuilder.attributeMap.put("origin", goods.getGoodsId() + "");
        }
        // Every registration here is undone in onDestroy: the application registration and the
        // login-status receiver.
        HTApplication.getInstance().register(this);
        IntentFilter loginFilter = new IntentFilter("com.quanoto.ACTION_LOGIN_STATUS");
        registerReceiver(loginStatusReceiver, loginFilter);
        dotBuilder.track = false;
        // Opens the buy-layer flow dot; onDestroy closes it with false.
        dotBuilder.flowDotByLayer("buyLayer", true);
    }

    /**
     * Fetches the product details; on success it always uses cart mode and sets up the views. If
     * window focus was already handled, it runs the first action itself, because
     * onWindowFocusChanged will not run it again.
     */
    private void loadGoodsById(String goodsId) {
        goodsService.fetchGoods(goodsId, 1, null, new ResponseCallbacks.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                goods = (GoodsDetail) result;
                if (ActivityUtils.isAlive(SkuPopWindowActivity.this)) {
                    if (goods != null) {
                        skuData = new SkuData(SkuPopWindowActivity.this, goods, isTimeSale);
                        loadingView.setVisibility(View.GONE);
                        addToCart = true;
                        initViews();
                        setupSkuViews();
                        if (!focusHandled || skuData == null || skuData.requiredProperties == null) {
                            return;
                        }
                        // Required properties open the panel; with none, the product is added at
                        // once and the activity finishes without waiting for the add result.
                        if (skuData.requiredProperties.size() > 0) {
                            toggleProperties(propertiesLayout, skuPropertiesView, 1, propertiesOpenIv, propertiesNameTv);
                        } else if (skuData.requiredProperties.size() == 0 && addToCart) {
                            if (saveGoodsId) {
                                PreferenceUtils.putString("goods_id", SkuPopWindowActivity.this.goodsId);
                            } else {
                                PreferenceStore.getInstance().remove("goods_id");
                            }
                            SkuHelper.addToCart(SkuPopWindowActivity.this, goods.getGoodsId(), skuData.source, numComponent.getNum(), new SkuCallback() {
                                @Override
                                public void onResult(boolean success) {
                                    if (success) {
                                        dotBuilder.attributeMap.putAll(extraAttributes);
                                        dotBuilder.attributeMap.put("actionType", "加入购物车");
                                        dotBuilder.attributeMap.put("ID", "" + goods.getGoodsId());
                                        dotBuilder.responseDot("productPage");
                                    }
                                }
                            });
                            finish();
                        }
                    } else {
                        // A null product or a failed request shows the loading view, whose retry
                        // listener loads again.
                        loadingView.showLoading();
                    }
                }
            }
            @Override
            public void onFailure(int errCode, String errorMessage) {
                if (ActivityUtils.isAlive(SkuPopWindowActivity.this)) {
                    loadingView.showLoading();
                }
            }
        });
    }

    /**
     * Runs its action once, on the first focus change. If the product is still loading, skuData is
     * null and nothing is done, but the flag is still set so loadGoodsById does the work.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (focusHandled) {
            return;
        }
        if (skuData != null && skuData.requiredProperties != null) {
            if (skuData.requiredProperties.size() > 0) {
                toggleProperties(propertiesLayout, skuPropertiesView, 1, propertiesOpenIv, propertiesNameTv);
            } else if (skuData.requiredProperties.size() == 0 && addToCart) {
                disableBuyButton();
                if (saveGoodsId) {
                    PreferenceUtils.putString("goods_id", goodsId);
                } else {
                    PreferenceStore.getInstance().remove("goods_id");
                }
                SkuHelper.addToCart(SkuPopWindowActivity.this, goods.getGoodsId(), skuData.source,  numComponent.getNum(), new SkuCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            dotBuilder.attributeMap.putAll(extraAttributes);
                            dotBuilder.attributeMap.put("actionType", "加入购物车");
                            dotBuilder.attributeMap.put("ID", "" + goods.getGoodsId());
                            dotBuilder.responseDot("productPage");
                        }
                    }
                });
                closeActivity(baseLayout);
            }
        }
        focusHandled = true;
    }

    /**
     * Opens or closes one panel under the given header. Type 1 is used for the properties panel
     * and type 4 for the tax panel; both share propertiesExpanded, and the open panel sits at
     * index 0 of addViewContainer.
     */
    private void toggleProperties(LinearLayout headerView, ViewGroup detailView, int type, ImageView propertiesIcon, TextView propertiesTV) {
        if (!propertiesExpanded) {
            addViewContainer.addView(detailView, 0);
            scrollView.expand(headerView, detailView, containerLayout);
            propertiesIcon.setImageResource(R.drawable.ic_arrow_up);
        } else {
            // When a type 1 call closes a panel that is really the tax panel, the tax row's arrow
            // and text are reset and the quote is redrawn.
            if (type != 4 && addViewContainer.getChildAt(0) instanceof TaxDialog) {
                rateOpenIv.setImageResource(R.drawable.ic_arrow_down);
                rateTv.setVisibility(View.VISIBLE);
                bindBuyLayerData();
                refreshNumComponent();
            }
            addViewContainer.removeViewAt(0);
            propertiesIcon.setImageResource(R.drawable.ic_arrow_down);
            scrollView.collapse(containerLayout);
        }
        propertiesExpanded = !propertiesExpanded;
        // The header's summary text is hidden while its panel is open so the panel takes its
        // place.
        if (propertiesExpanded) {
            propertiesTV.setVisibility(View.INVISIBLE);
        } else {
            propertiesTV.setVisibility(View.VISIBLE);
        }
        if (type == 1) {
            // For the properties panel, a quantity above the purchase limit shows the exceed
            // notice and disables buy-now unless the import type is 3; otherwise the notice is
            // hidden and buy-now enabled.
            if (skuData.isLimitExceeded() && numComponent.getNum() > skuData.purchaseLimit) {
                if (goods.getImportType() != 3) {
                    exceedPurchaseLayout.setVisibility(View.VISIBLE);
                    disableBuyButton();
                }
            } else {
                exceedPurchaseLayout.setVisibility(View.GONE);
                enableBuyButton();
            }
        }
        // The tax notice is hidden while the tax panel is open; closing it redraws the quote and
        // the quantity range.
        if (type == 4) {
            if (propertiesExpanded) {
                noRateNoticeView.setVisibility(View.INVISIBLE);
            } else {
                bindBuyLayerData();
                refreshNumComponent();
            }
        }
        // Toggling can reveal the properties row again, so it is hidden again when there are no
        // SKU groups.
        if (skuData.skuGroups.size() == 0) {
            propertiesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Message 7 hides the sheet's content; onActivityResult shows it again on RESULT_OK.
     */
    public void onEventMainThread(QuanotoMessage msg) {
        if (msg == null) { return; }
        switch (msg.mWhat) {
            case 7:
                baseLayout.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public final String getPageName() {
        return "buyLayer";
    }

    /**
     * Checks each GoodEntity in order (login, non-empty list, goods id not "0", SKU id, amount at
     * least 1, price not negative, inner source) and stops at the first failure with a toast. Only
     * when all pass is an Order sent to the payment pop-up for a result.
     */
    public final void checkAndPay(List<GoodEntity> goodEntitys) {
        DialogUtils.create(this, 165);
        if (!LoginUtils.isLoggedIn(this)) {
            ToastUtils.show(this, getString(R.string.login_first));
            return;
        }
        if (goodEntitys == null || goodEntitys.size() == 0) {
            ToastUtils.show(this, getString(R.string.select_goods_first));
            return;
        }
        for (GoodEntity entity : goodEntitys) {
            if (entity.getGoodsId().equalsIgnoreCase("0")) {
                ToastUtils.show(this, getString(R.string.goods_id_invalid));
                return;
            }
            if (StringUtils.isEmpty(entity.getSkuId())) {
                ToastUtils.show(this, getString(R.string.sku_null));
                return;
            }
            if (entity.getTempBuyAmount() < 1) {
                ToastUtils.show(this, getString(R.string.buy_count_less_0));
                return;
            }
            if (entity.getTempCurrentPrice() < 0) {
                ToastUtils.show(this, getString(R.string.price_less_0));
                return;
            }
            if (StringUtils.isEmpty(entity.getInnerSource())) {
                ToastUtils.show(this, getString(R.string.inner_source_null));
                return;
            }
        }
        Intent intent = new Intent(this, PayPopWindowActivity.class);
        Order order = new Order();
        order.setAllOrderFormGoods(goodEntitys);
        intent.putExtra("order", order);
        intent.putExtra("from", 2);
        startActivityForResult(intent, 303);
    }

    /**
     * Any result code is handled the same way for every request: RESULT_OK shows the sheet again,
     * anything else finishes with animation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            baseLayout.setVisibility(View.VISIBLE);
        } else {
            finishWithAnimation();
        }
    }

    /**
     * Colors the selected-name text by whether it is still the select prompt, then reclamps the
     * quantity and switches buy-now between buying and arrival notice by stock.
     */
    public final void refreshSkuSelection() {
        if (skuData.selectedName.equals("请选择")) {
            propertiesNameTv.setTextColor(getResources().getColor(R.color.light_red_yellow));
        } else {
            propertiesNameTv.setTextColor(getResources().getColor(R.color.text_normal));
        }
        propertiesNameTv.setText(skuData.selectedName);
        refreshNumComponent();
        if (goods != null) {
            TrackUtils.setGoodsId(goods.getGoodsId());
        }
        // Zero or less stock turns buy-now into an arrival-notice button, which outOfStock makes
        // onClick honor.
        if (skuData.stock <= 0) {
            // 无货时buy_now_btn变为加入到货通知
            outOfStock = true;
            buyNowBtn.setText(getString(R.string.arrival_notice_text));
            buyNowBtn.setTextColor(getResources().getColor(R.color.title_background));
            buyNowBtn.setBackgroundResource(R.drawable.round_corner_red_border);
        } else {
            outOfStock = false;
            buyNowBtn.setText(getString(R.string.confirm_buy_now_text));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The promotion flag is set before the closing flow dot so the dot carries it.
        if (buyLayerData != null) {
            dotBuilder.attributeMap.put("isActivity", buyLayerData.getPromotion() == null ? "0" : "1");
        }
        dotBuilder.flowDotByLayer("buyLayer", false);
        HTApplication.getInstance().unregister(this);
        unregisterReceiver(loginStatusReceiver);
    }

}

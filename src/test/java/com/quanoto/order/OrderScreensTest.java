/*
 * Opens order, after-sale, coupon, cart, pay, logistics and sku screens the way their callers do,
 * and checks what each shows once its requests have failed. Each test passes its caller's start
 * call to startedBy, which runs it from a plain host activity and returns the started intent. open
 * then builds the screen from that intent through setup. settle drains the main looper and the
 * request engine's calls so the failures have landed before the assertions run.
 * assertNoNetworkShown, tagText and text read the shown views, and NewOrderDetailPageTest also
 * uses open. A few tests call helpers, callbacks and menus directly instead of opening a screen.
 */
package com.quanoto.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.aftersale.activity.AfterSaleActivity;
import com.quanoto.aftersale.activity.AfterSaleChooseTypeActivity;
import com.quanoto.aftersale.activity.AfterSaleOrdersActivity;
import com.quanoto.aftersale.activity.RefundLogisticsActivity;
import com.quanoto.aftersale.activity.RefundPickUpActivity;
import com.quanoto.aftersale.activity.RefundPickUpAutoAuditActivity;
import com.quanoto.aftersale.activity.RefundQuanotoActivity;
import com.quanoto.aftersale.activity.ReturnGoodsActivity;
import com.quanoto.aftersale.model.ApplyAfterSaleInfo;
import com.quanoto.aftersale.model.QuanotoInterferenceModel;
import com.quanoto.aftersale.model.RefundAutoAudit;
import com.quanoto.aftersale.model.RefundInfo;
import com.quanoto.aftersale.model.RefundOrderItem;
import com.quanoto.coupon.activity.CouponActivity;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.account.AccountServiceImpl;
import com.quanoto.modules.cart.CartSettlementPopActivity;
import com.quanoto.modules.customer.activity.AfterSaleEvaluateActivity;
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus;
import com.quanoto.modules.invoice.InvoiceTitleActivity;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.packages.activity.PackageListActivity;
import com.quanoto.modules.pay.activity.PaySuccessActivity;
import com.quanoto.modules.pay.model.GoodEntity;
import com.quanoto.modules.pay.model.LaunchPayModel;
import com.quanoto.modules.pay.model.PayInfo;
import com.quanoto.modules.pay.nativesubmitpage.NativeSubmitActivity;
import com.quanoto.order.activity.NewLogisticsActivity;
import com.quanoto.order.activity.OrderConfirmFloatActivity;
import com.quanoto.order.activity.OrderListActivity;
import com.quanoto.order.activity.OrderSearchResultActivity;
import com.quanoto.order.model.OrderItemList;
import com.quanoto.sku.SkuActivity;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.sku.view.SkuPopupActivity;
import com.quanoto.ultron.order.OrderDetailDynamicContainerActivity;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.Consumer;

import account.AccountService;
import account.ServiceRegistry;
import app.pay.PayLauncher;
import router.RouterInitializer;

/**
 * Order, after-sale, coupon, cart, pay and sku screens: each opens from the intent its caller builds
 * (after the privacy consent, as the app starts) and shows what it computes from it. No network
 * here: requests fail, and the screens show their failed state. The helpers are shared by the
 * other screen tests of this package.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    @Before
    public void consentGiven() {
        // Runs app initialization before each test, as the app does when it starts.
        com.quanoto.modules.boot.init.AppInitializer.init();
    }

    /** Runs the caller's start call from a plain host activity and returns the intent it started. */
    public static Intent startedBy(Consumer<Activity> caller) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        caller.accept(host);
        // Settles first so a start posted to the main looper has run before the intent is read.
        settle();
        // The application's started queue is read first and the host's second, so the intent is
        // found whichever context the caller used. The result is null if neither started anything.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(host).getNextStartedActivity();
        }
        return next;
    }

    /**
     * Builds the screen through create, start and resume with the given intent, then settles so
     * its first requests have failed and their callbacks have run.
     */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Lets the main looper and the (failing) network requests run until nothing is left (up to
     * 30 s: a loaded machine can take seconds to fail a request).
     */
    public static void settle() {
        // Up to 1200 rounds with 25 ms sleeps, about 30 s. Each round drains the main looper and
        // returns once the OkHttp dispatcher has no running or queued calls, draining once more
        // for callbacks the last call posted. After the last round it returns silently, and the
        // assertions see whatever state the screen reached.
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() == 0
                    && QuanotoRequestEngine.sClient.dispatcher().queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and restores the interrupt flag for the caller.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The text of the TextView found by that tag in the view tree (title bar elements). */
    public static String tagText(View root, int tag) {
        // Throws NullPointerException if no view has the tag, and ClassCastException if that view
        // is not a TextView.
        return ((TextView) root.findViewWithTag(tag)).getText().toString();
    }

    /** The loading view shows its no-network state with the reload button (the request failed). */
    public static void assertNoNetworkShown(Activity screen, int loadingViewId) {
        View loading = screen.findViewById(loadingViewId);
        // The loading view must be visible, its no-network label shown and its refresh button
        // labelled for reload.
        assertTrue(loading.isShown());
        assertTrue(loading.findViewById(R.id.loading_no_network_label).isShown());
        assertEquals("重新加载", ((TextView) loading.findViewById(R.id.loading_load_refresh)).getText().toString());
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * An order item of order-3 bought three times with a refund amount of 59.5; the after-sale
     * tests pass it as cart_goods_item.
     */
    private static OrderItemList goods() {
        OrderItemList goods = new OrderItemList();
        goods.setOrderItemId("item-7");
        goods.setOrderId("order-3");
        goods.setBuyCount(3);
        goods.setRefundAmount(59.5f);
        return goods;
    }

    /**
     * Refund application apply-9 covering two of the three items bought in g-1; the after-sale
     * apply and pick-up tests pass it as refund_info.
     */
    private static RefundInfo refund() {
        RefundInfo refund = new RefundInfo();
        refund.setApplyId("apply-9");
        refund.setApplyCount(2);
        RefundOrderItem item = new RefundOrderItem();
        item.setGorderId("g-1");
        item.setBuyCount(3);
        refund.setNormalRefundOrderItem(item);
        return refund;
    }

    @Test
    public void afterSaleApply() {
        // The router builder takes the target class, then the extras, then start(), all run on the
        // host, so startedBy sees the resulting intent.
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).target(AfterSaleActivity.class)
                .putExtra("refund_sale_info", new ApplyAfterSaleInfo()).putExtra("cart_goods_item", goods())
                .putExtra("refund_info", refund()).putExtra("refund_apply_type", 0)
                .putExtra("refund_update_apple", Boolean.FALSE).start());
        AfterSaleActivity screen = open(AfterSaleActivity.class, intent);
        // A new application (not an update) is titled as such and keeps the refund policy entry.
        assertEquals(screen.getString(R.string.after_sale_activity_text_5), tagText(screen.getWindow().getDecorView(), 1048576));
        // A title-bar element found by its tag must stay visible.
        assertEquals(View.VISIBLE, screen.getWindow().getDecorView().findViewWithTag(524288).getVisibility());
    }

    @Test
    public void afterSaleChooseType() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).target(AfterSaleChooseTypeActivity.class)
                .putExtra("orderItemId", "item-7").start());
        AfterSaleChooseTypeActivity screen = open(AfterSaleChooseTypeActivity.class, intent);
        // The customer-service icon stays hidden until an entrance is fetched.
        assertEquals(View.GONE, screen.getWindow().getDecorView().findViewWithTag(131072).getVisibility());
        assertTrue(screen.findViewById(R.id.lv_root_view).isShown());
    }

    @Test
    public void afterSaleOrders() {
        // Whatever intent the route produces, open builds AfterSaleOrdersActivity from it.
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).toUrl("afterSaleListPage").start());
        AfterSaleOrdersActivity screen = open(AfterSaleOrdersActivity.class, intent);
        // Online, a failed load keeps the list and says why in a toast.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // The screen stays open after its load fails.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void refundLogistics() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).withActivity(RefundLogisticsActivity.class)
                .putExtra("applyId", "apply-9").putExtra("logistics_name", "Swift Post")
                .putExtra("logistics_code", "SP123456").putExtra("gorderId", "g-1").putExtra("orderId", "order-3")
                .putExtra("orderItemId", "item-7").start());
        RefundLogisticsActivity screen = open(RefundLogisticsActivity.class, intent);
        // The header shows the carrier and number the caller passed, until the server sends its own.
        ListView list = screen.findViewById(R.id.refund_logistics_list);
        // The list wraps its adapter in a HeaderViewListAdapter, so position 0 is the header row.
        View header = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
        assertEquals("Swift Post", ((TextView) header.findViewById(R.id.corporation_name)).getText().toString());
        assertEquals("SP123456", ((TextView) header.findViewById(R.id.order_num)).getText().toString());
    }

    @Test
    public void refundPickUp() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).withActivity(RefundPickUpActivity.class)
                .putExtra("applyId", "apply-9").putExtra("refund_info", refund()).start());
        RefundPickUpActivity screen = open(RefundPickUpActivity.class, intent);
        assertNoNetworkShown(screen, R.id.loading_view_12);
    }

    @Test
    public void refundPickUpAutoAudit() {
        RefundAutoAudit audit = new RefundAutoAudit();
        // The audit is flagged for display, and its two hints are expected back as the screen's
        // texts.
        audit.setNeedDisplay(true);
        audit.setAutoAuditPassHint("Approved at once");
        audit.setPickUpButtonHint("Book a pick-up");
        audit.setApplyId("apply-9");
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).withActivity(RefundPickUpAutoAuditActivity.class)
                .putExtra("g_order_id", "g-1").putExtra("order_id", "order-3").putExtra("order_item_id", "item-7")
                .putExtra("apply_status", 1).putExtra("refund_auto_audit", audit).start());
        RefundPickUpAutoAuditActivity screen = open(RefundPickUpAutoAuditActivity.class, intent);
        // The audit's hints fill the form; pick-up is the panel chosen at start.
        assertEquals("Approved at once", text(screen, R.id.rs));
        assertEquals("Book a pick-up", text(screen, R.id.rw));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ry).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rq).getVisibility());
    }

    @Test
    public void refundQuanoto() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).withActivity(RefundQuanotoActivity.class)
                .putExtra("apply_id", "apply-9").putExtra("arbitration", new QuanotoInterferenceModel())
                .putExtra("update", false).start());
        RefundQuanotoActivity screen = open(RefundQuanotoActivity.class, intent);
        // An empty description leaves all 200 characters to type.
        assertEquals("200", text(screen, R.id.text_desc_num));
    }

    @Test
    public void returnGoods() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).withActivity(ReturnGoodsActivity.class)
                .putExtra("cart_goods_item", goods()).start());
        ReturnGoodsActivity screen = open(ReturnGoodsActivity.class, intent);
        assertNoNetworkShown(screen, R.id.loading_view);
        // A title-bar element found by its tag stays hidden after the failed load.
        assertEquals(View.GONE, screen.getWindow().getDecorView().findViewWithTag(131072).getVisibility());
    }

    @Test
    public void coupons() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).toPage("myCouponPage").start());
        CouponActivity screen = open(CouponActivity.class, intent);
        assertNoNetworkShown(screen, R.id.loading_view);
        // The title-bar action found by its tag carries this label.
        assertEquals("兑换", tagText(screen.getWindow().getDecorView(), 524288));
    }

    @Test
    public void goodsDetail() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).toPage("productPage").putExtra("goods_id", "1234").start());
        GoodsDetailActivity screen = open(GoodsDetailActivity.class, intent);
        // The title bar carries the page's tabs; the failed request leaves the reload view.
        com.bradelor.tab.SmartTabLayout tabs = (com.bradelor.tab.SmartTabLayout) screen.getWindow().getDecorView().findViewWithTag(2097152);
        assertNotNull(tabs);
        assertNoNetworkShown(screen, R.id.loading);
    }

    @Test
    public void cartSettlementPop() {
        // The cart posts its parcels as a sticky event before it opens the sheet.
        com.quanoto.modules.cart.event.CartSettlementEvent event = new com.quanoto.modules.cart.event.CartSettlementEvent();
        event.setCartSettlementList(java.util.Arrays.asList(new com.quanoto.modules.cart.guide.CartSettlementItem(),
                new com.quanoto.modules.cart.guide.CartSettlementItem()));
        // Posted sticky before the sheet starts, so the sheet can still read it when it subscribes
        // later.
        de.greenrobot.event.EventBus.getDefault().postSticky(event);
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).target(CartSettlementPopActivity.class)
                .putExtra("redeemCode", "R-42").start());
        CartSettlementPopActivity screen = open(CartSettlementPopActivity.class, intent);
        // Two parcels posted by the cart give the header's count.
        assertEquals(String.format(screen.getString(R.string.cart_pay_volume_), 2),
                ((TextView) ((ListView) screen.findViewById(R.id.listview_settlement)).getAdapter().getView(0, null, null)).getText().toString());
    }

    @Test
    public void afterSaleEvaluate() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).withPage("aftersaleEvaluatePage")
                .putExtra("applyId", "apply-9").putExtra("refund_pay_amount", 59.5f).start());
        AfterSaleEvaluateActivity screen = open(AfterSaleEvaluateActivity.class, intent);
        assertNoNetworkShown(screen, R.id.loading_view);
    }

    @Test
    public void invoiceTitle() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).target(InvoiceTitleActivity.class)
                .putExtra("from", 1).putExtra("invoice_type", 1).start());
        InvoiceTitleActivity screen = open(InvoiceTitleActivity.class, intent);
        // No saved titles: the empty view shows.
        assertTrue(screen.findViewById(R.id.empty_text_view).isShown());
    }

    @Test
    public void packageList() {
        // launchActivity is the screen's own start helper, so startedBy receives whatever intent
        // it builds.
        Intent intent = startedBy(host -> PackageListActivity.launchActivity(host, 1234L, 0, 7));
        PackageListActivity screen = open(PackageListActivity.class, intent);
        assertNoNetworkShown(screen, R.id.package_loading_view);
    }

    @Test
    public void paySuccess() {
        PayInfo payInfo = new PayInfo();
        payInfo.setgOrderId("g-1");
        payInfo.setOrderId("order-3");
        payInfo.setPayWay(2);
        // lanuchActivity is called by its name as it stands; the pay info names the order and the
        // pay way.
        Intent intent = startedBy(host -> PaySuccessActivity.lanuchActivity(host, payInfo));
        PaySuccessActivity screen = open(PaySuccessActivity.class, intent);
        // The result query fails: the view keeps its title and offers a reload.
        assertTrue(screen.findViewById(R.id.eth).isShown());
        assertTrue(screen.findViewById(R.id.xj).findViewById(R.id.loading_no_network_label).isShown());
    }

    @Test
    public void nativeSubmit() {
        GoodEntity goods = new GoodEntity();
        goods.setGoodsId("g-42");
        goods.setSkuId("s-7");
        goods.setTempBuyAmount(2);
        // One goods entry, sku s-7, two pieces; launchPay goes through the PayLauncher service
        // found in the registry.
        LaunchPayModel model = new LaunchPayModel(Collections.singletonList(goods), 1);
        Intent intent = startedBy(host -> ServiceRegistry.getService(PayLauncher.class)
                .launchPay(host, model, 303, null, null));
        NativeSubmitActivity screen = open(NativeSubmitActivity.class, intent);
        // The preview request fails on the first render: the page is the bundled template with
        // only its error component, which offers a reload.
        KLDynamicContainerPlus container = screen.findViewById(R.id.dynamic_container);
        // Reads the container's data context. Its submitpage structure must list only the error
        // component, whose fields hold a non-empty description and an action button with the
        // reload event type.
        DMContext page = container.mUltronInstance.getDataSource().getDmContext();
        assertEquals("[\"error\"]", page.getStructure().getJSONArray("submitpage").toJSONString());
        JSONObject error = page.getData().getJSONObject("error").getJSONObject("fields");
        assertFalse(error.getString("description").isEmpty());
        assertEquals("placeOrderRelaodPage", error.getJSONObject("actionButton").getString("eventType"));
        assertFalse(screen.findViewById(R.id.view_loading).isShown());
    }

    @Test
    public void logistics() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).toPage("LogisticsTrackPage")
                .putExtra("gorderId", "g-1").start());
        NewLogisticsActivity screen = open(NewLogisticsActivity.class, intent);
        assertNoNetworkShown(screen, R.id.loading_view);
        assertEquals(View.GONE, screen.getWindow().getDecorView().findViewWithTag(131072).getVisibility());
    }

    @Test
    public void logisticsAnswerWithoutPageShowsTheEmptyView() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).toPage("LogisticsTrackPage")
                .putExtra("gorderId", "g-1").start());
        NewLogisticsActivity screen = open(NewLogisticsActivity.class, intent);
        // A successful answer that carries no page ends in the empty view, as updateView(null) does.
        screen.getLogisticsSuccess(null);
        assertTrue(screen.findViewById(R.id.loading_empty_layout).isShown());
    }

    @Test
    public void telLinkDialsItsNumber() {
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        android.text.SpannableString content = new android.text.SpannableString("Call 4001234567");
        // The span covers characters 5 to 15, which are the ten digits after "Call ". Afterwards a
        // PhoneClickSpan over that range must hold the number without its tel: prefix.
        content.setSpan(new android.text.style.URLSpan("tel:4001234567"), 5, 15, 0);
        text.setText(content);
        // LinkSpanHelper works on the TextView's current text, so the text is set before the call.
        app.order.LinkSpanHelper.linkifyTelUrls(text.getContext(), text);
        assertEquals("4001234567", ((android.text.Spanned) text.getText())
                .getSpans(0, 15, com.quanoto.order.widget.PhoneClickSpan.class)[0].phone);
    }

    @Test
    public void orderConfirmFloat() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).withActivity(OrderConfirmFloatActivity.class)
                .putExtra("order_confirm_comment_btn", "Rate it").putExtra("order_confirm_order_id", "order-3")
                .putExtra("gorderId", "g-1").start());
        OrderConfirmFloatActivity screen = open(OrderConfirmFloatActivity.class, intent);
        assertEquals("Rate it", text(screen, R.id.order_confirm_comment));
    }

    @Test
    public void orderList() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).target(OrderListActivity.class)
                .putExtra("start_tab", 1).start());
        OrderListActivity screen = open(OrderListActivity.class, intent);
        assertNoNetworkShown(screen, R.id.order_manager_loading_view);
    }

    @Test
    public void commentPopupWaitsItsThirtyDays() {
        // Stores the current time as the last show time, so isIntervalElapsed with 720 reports
        // that the interval has not yet passed.
        app.util.PreferenceUtils.putLong("tour_order_comment_last_show_time", System.currentTimeMillis());
        assertFalse(app.order.OrderViewHelper.isIntervalElapsed("tour_order_comment_last_show_time", 720));
    }

    @Test
    public void orderSearchResult() {
        // The saved keys are a JSON array string under local_order_search_keys, and they are set
        // before the screen opens so it can offer them.
        app.util.PreferenceUtils.putString("local_order_search_keys", "[\"shoes\",\"bag\"]");
        Intent intent = startedBy(host -> OrderSearchResultActivity.launchActivity(host, "shoes", "1", 0));
        OrderSearchResultActivity screen = open(OrderSearchResultActivity.class, intent);
        // The keys searched before are offered; the frequent-purchase block stays hidden when its
        // request fails.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.history_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.frequent_purchase_view).getVisibility());
    }

    @Test
    public void addToCartWithoutResultSaysItFailed() {
        // onSuccess2 with a null result must end in the failure toast; settle lets the toast post
        // before it is read.
        new com.quanoto.order.widget.FrequentPurchaseView.FrequentPurchaseAddToCartCallback().onSuccess2(null);
        settle();
        assertEquals("加入购物车失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void titleMenuFillsTheCallersList() {
        java.util.List<com.quanoto.modules.brick.menu.MenuTitleModel> menu = new java.util.ArrayList<>();
        // One JSON entry of type 101 must produce exactly one menu item.
        new app.menu.AdvertiseMenuManager().fillMenuList(menu, "[{\"title\":\"Messages\",\"type\":101}]", null, RuntimeEnvironment.getApplication());
        assertEquals(1, menu.size());
        // Two adjacent entries of the removed type both go.
        menu.add(menu.get(0));
        app.menu.AdvertiseMenuManager.removeMenuItem(101, null, menu);
        assertTrue(menu.isEmpty());
    }

    @Test
    public void orderDetail() throws InterruptedException {
        // The route takes gorder_id as a serializable extra; OrderDetailDynamicContainerActivity
        // is built from the resulting intent.
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).routeToPage("orderDetailPage")
                .withSerializable("gorder_id", "g-1").start());
        OrderDetailDynamicContainerActivity screen = open(OrderDetailDynamicContainerActivity.class, intent);
        // The failed load ends the loading state and says why in a toast (its request runs off the
        // main thread: a loaded machine can take seconds to fail it).
        View loading = screen.findViewById(R.id.order_detail_loading_view);
        // Polls up to 600 rounds of 50 ms, about 30 s, draining the main looper until the loading
        // view is gone. This wait runs on top of the settle inside open.
        for (int i = 0; i < 600 && loading.getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, loading.getVisibility());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sku() {
        SkuDataModel model = new SkuDataModel();
        // Only the goods id is set, so no sku data is loaded for the screen.
        model.goodsId = 1234L;
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).target(SkuActivity.class)
                .putExtra("skuDataModel", model).putExtra("fromSource", 3).putExtra("action", 1).start());
        SkuActivity screen = open(SkuActivity.class, intent);
        // A goods with no sku loaded cannot be bought.
        assertEquals("purchased out", text(screen, R.id.sku_confirm_tv));
    }

    @Test
    public void skuLeavesNoLoginListenerBehindWhenClosed() {
        SkuDataModel model = new SkuDataModel();
        model.goodsId = 1234L;
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).target(SkuActivity.class)
                .putExtra("skuDataModel", model).putExtra("fromSource", 3).putExtra("action", 1).start());
        AccountServiceImpl accounts = (AccountServiceImpl) ServiceRegistry.getService(AccountService.class);
        // Counts the login listeners before the screen is built, then compares after it is
        // destroyed: the screen must remove any listener it added.
        int before = accounts.loginListeners.size();

        // Takes the screen through create, start and resume, then tears it down, without settling
        // in between.
        Robolectric.buildActivity(SkuActivity.class, intent).setup().destroy();

        assertEquals(before, accounts.loginListeners.size());
    }

    @Test
    public void skuPopup() {
        SkuDataModel model = new SkuDataModel();
        model.goodsId = 1234L;
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).target(SkuPopupActivity.class)
                .putExtra("skuDataModel", model).putExtra("fromSource", 3).putExtra("action", 1).start());
        SkuPopupActivity screen = open(SkuPopupActivity.class, intent);
        // The popup shows the same text as SkuActivity for goods that have no sku loaded.
        assertEquals("purchased out", text(screen, R.id.sku_confirm_tv));
    }
}

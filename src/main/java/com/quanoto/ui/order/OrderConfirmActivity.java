/*
 * Drives order confirmation. startOrderConfirm checks the cart items and launches this screen with
 * a new Order built from them. onCreate loads that order from /order/get and builds a goods list
 * with an address header and a pay/coupon footer. The address, coupon and pay-button listeners are
 * set by bindListeners and removed by unbindListeners before each reload triggered from
 * onActivityResult. Choosing an address or coupon updates the shared Order and reloads it.
 * submitOrder posts /order/save, and the captcha and identify dialog callbacks either resubmit
 * with a code or show retry choices.
 */
package com.quanoto.ui.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.network.ApiClient;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.bradelor.title.TitleLayout;
import com.quanoto.meta.Contact;
import com.quanoto.meta.Order;
import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.meta.coupon.Coupon;
import com.quanoto.spring.service.CartManager;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.login.UserInfoStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderConfirmActivity extends BaseActivity implements CaptchaDialog.CaptchaCallback,
        IdentifyDialog.IdentifyCallback {
    ListView goodsListView;
    View progressBar;
    TextView practiceMoney;
    CartItemAdapter goodsAdapter;
    OrderConfirmAddressView addressHeader;
    OrderPayInfoView couponFooter;
    List<CartGoodsItem> cartGoods;
    String couponScheme;
    /**
     * Compared exactly with 0 in submitOrder to record a submit with nothing to pay.
     */
    float payMoney;
    /**
     * Read from the from extra, defaulting to 1. Only the value 1 triggers removeCartGoods.
     */
    private int fromType;

    CaptchaDialog captchaDialog;

    boolean unusedFlag;
    int unusedCount;
    /**
     * Sent to /order/save as "1" when true and "0" when false. onCreate sets it to false.
     */
    boolean mustCreateOrder;
    String identifyCode;
    boolean needImgCode;
    int authType;
    String wareHouseName;
    org.json.JSONArray couponList;

    org.json.JSONArray payload;

    Contact contact;
    Order order;

    /**
     * Request codes for the contact and coupon pickers, matched in onActivityResult.
     */
    private final int REQUEST_CONTACT = 100;

    private final int REQUEST_COUPON = 101;

    final void showNoNetworkDialog() {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.no_network_label));

        // The dialog cannot be cancelled, so the only way out is the button wired to
        // FinishClickListener.
        builder.setPositiveButton(getString(R.string.del_order_sure), new FinishClickListener(this));
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * The error code and the stay-on-page flag are not used here; they are forwarded to
     * DialogActionListener, which handles the button press.
     */
    void showSubmitFailDialog(final int errorCode, final String errorMsg, final boolean stayPageStatus) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errorMsg);
        builder.setPositiveButton(getString(R.string.del_order_sure), new DialogActionListener(this, errorCode, stayPageStatus));
        builder.setCancelable(false);
        builder.create().show();
    }

    final void showReceiverInfoDialog() {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.fill_receiver_info));
        builder.setPositiveButton(getString(R.string.good), new AddAddressDialogListener(this));
        builder.setNegativeButton(getString(R.string.cancel), new OrderDismissListener(this));
        builder.create().show();
    }

    final void removeCartGoods() {
        if (fromType == 1) {
            Log.d("OrderConfirmActivity", "remove goods form cart");
            CartManager.setCheckedGoods(cartGoods);
        }
    }

    /**
     * Checks run in this order: login, non-empty list, then each item. The first failing check
     * shows a toast and returns without launching. For example, an item with goods id "0" or a buy
     * amount of 0 stops the launch, even if earlier items passed.
     */
    public static void startOrderConfirm(Context context, List<CartGoodsItem> cartGoods, int fromType) {
        if (!UserInfoStore.isLoggedIn(context)) {
            ToastUtils.showToastOnUiThread(context, "请先登录");
        } else if (cartGoods == null || cartGoods.size() == 0) {
            ToastUtils.showToastOnUiThread(context, "请选择商品");
        } else {
            for (CartGoodsItem g : cartGoods) {
                if (g.getGoodsId().equalsIgnoreCase("0")) {
                    ToastUtils.showToastOnUiThread(context, "商品id不正确");
                    return;
                }
                if (StringUtils.isEmpty(g.getGoodsSkuId())) {
                    ToastUtils.showToastOnUiThread(context, "skuid不能空");
                    return;
                }
                if (g.getGoodsBuyAmount() < 1) {
                    ToastUtils.showToastOnUiThread(context,"购买数量不能小于1");
                    return;
                }
                if (g.getGoodsGuidePrice() < 0) {
                    ToastUtils.showToastOnUiThread(context,"价格不能低于零");
                    return;
                }
                if(StringUtils.isEmpty(g.getGoodsInnerSource())){
                    ToastUtils.showToastOnUiThread(context,"内部来源不能空");
                    return;
                }
            }
            // The intent is built from the application context, which is not an activity, so
            // FLAG_ACTIVITY_NEW_TASK is needed to start the activity.
            Intent intent = new Intent(context.getApplicationContext(), OrderConfirmActivity.class);
            Order order = new Order();
            order.setGoodsList(cartGoods);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("order", order);
            intent.putExtra("from", fromType);
            context.startActivity(intent);
        }
    }

    final void submitOrder(String code) {
        ApiClient client = new ApiClient();
        // submitOrderInfo may return null. In that case mustCreateOrder and imgCode are not added,
        // and null is what gets posted.
        Map<String, String> params = order.submitOrderInfo(contact);
        if (null != params) {
            params.put("mustCreateOrder", mustCreateOrder ? "1" : "0");
            // Only a non-blank captcha code is sent as imgCode.
            if (StringUtils.isNotBlank(code)) {
                params.put("imgCode", code);
            }
        }
        client.requestPost("/order/save", params, new ConfirmSubmitCallback(this));
        String coupon = null;
        // Any non-empty coupon id counts here, including the NO_COUPON value stored when the user
        // picks no coupon.
        if (!StringUtils.isEmpty(order.getCouponId())) {
            coupon = "点击使用优惠券";
        }
        TrackUtils.trackEvent("确认订单", "提交订单", coupon);
        if(0 == payMoney){
            TrackUtils.trackEvent("确认订单", "提交订单无效次数", "支付金额为0元");
        }

    }

    /**
     * addHeaderView and addFooterView are called before setAdapter so the list wraps the adapter
     * with the header and footer.
     */
    private void initAdapters() {
        addressHeader = new OrderConfirmAddressView(this.getApplicationContext());
        couponFooter = new OrderPayInfoView(this.getApplicationContext());

        goodsListView.addHeaderView(addressHeader);
        goodsListView.addFooterView(couponFooter);

        // The adapter receives the list that loadOrderData just created, so onCreate must call
        // loadOrderData first.
        goodsAdapter = new CartItemAdapter(this.getApplicationContext(), cartGoods, true);
        goodsListView.setAdapter(goodsAdapter);
    }

    final void showPayDialog(String orderId) {
        if (isFinishing()) {
            return;
        }
        IdentifyDialog dialog = new IdentifyDialog(this, contact, orderId, this);
        dialog.show();
    }

    /**
     * cartGoods is replaced with a new empty list on every call. The Order is read from the intent
     * only the first time; later reloads reuse the same Order, which by then holds the chosen
     * contact and coupon.
     */
    private void loadOrderData() {
        cartGoods = new ArrayList<CartGoodsItem>();
        if (order == null) {
            try {
                order = (Order) getIntent().getSerializableExtra("order");
                fromType = getIntent().getIntExtra("from", 1);
                order.setFrom(String.valueOf(fromType));
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

        ApiClient client = new ApiClient();
        Map<String, String> params = order.toMap();
        // An empty parameter map sends no request and only logs. In that case no callback runs for
        // this load.
        if (params.size() == 0) {
            Log.d("OrderConfirmActivity", "has no goods in this order!");
        } else {
            client.requestPost("/order/get", params, new OrderLoadCallback(this));
        }
    }

    final void bindListeners() {
        addressHeader.setClickListener(new SelectAddressClickListener(this));

        addressHeader.setNoAddressClickListener(new NewAddressClickListener(this));

        findViewById(R.id.order_confirm_pay_bt).setOnClickListener(new ConfirmSubmitClickListener(this));

        couponFooter.setCouponClickListener(new CouponClickListener(this));
    }

    final void unbindListeners() {
        couponFooter.setCouponClickListener(null);
        findViewById(R.id.order_confirm_pay_bt).setOnClickListener(null);
        addressHeader.setClickListener(null);
    }

    /**
     * The identify dialog reports a changed choice, and the click listeners are attached again.
     */
    @Override
    public void onSelectionChanged() {
        bindListeners();
    }

    @Override
    public void onFailure(int returnCode, String note) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(note);
        // Codes -204 and -205 offer only the pay-first button wired to ForceSubmitListener. Every
        // other code offers both try-again and pay-first, with different listeners.
        if (returnCode == -204
                || returnCode == -205) {

            builder.setPositiveButton(getString(R.string.identify_after_pay), new ForceSubmitListener(
                    this));
        } else {
            builder.setPositiveButton(getString(R.string.try_again), new IdentifyNotifyListener(this));
            builder.setNegativeButton(getString(R.string.identify_after_pay), new SkipIdentifyListener(this));
        }
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public void onSuccess(org.json.JSONObject result) {
    }

    /**
     * Called with the code the user typed; the order is submitted again with it as imgCode.
     */
    @Override
    public void onSubmit(String code) {
        submitOrder(code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so the Order and the listeners stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CONTACT:
                    // The header is refilled even when no contact came back. The order is reloaded
                    // only when a contact is present.
                    contact = (Contact) data.getSerializableExtra("contact");
                    order.setContact(contact);
                    addressHeader.fillData(contact, identifyCode, order.isNeedRealName());
                    if (contact != null) {
                        unbindListeners();
                        loadOrderData();
                    }
                    break;
                case REQUEST_COUPON:
                    Coupon coupon = (Coupon) data.getSerializableExtra("coupon");
                    if (coupon == null) {
                        // Choosing no coupon stores the string NO_COUPON rather than an empty id,
                        // and it clears the scheme name.
                        order.setCouponId("NO_COUPON");
                        couponScheme = null;
                    } else {
                        order.setCouponId(coupon.getmCouponId());
                        couponScheme = coupon.getmSchemeName();
                    }
                    // The listeners are removed before the reload and stay detached until
                    // bindListeners runs again.
                    unbindListeners();
                    loadOrderData();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);

        goodsListView = (ListView) findViewById(R.id.order_confirm_listview);
        progressBar = findViewById(R.id.order_confirm_progress_bar);

        practiceMoney =(TextView) findViewById(R.id.order_confirm_practice_money);
        TitleLayout header = (TitleLayout) findViewById(R.id.order_confirm_title);
        header.setTitleText(getString(R.string.confirm_order));

        mustCreateOrder = false;

        // Must run before initAdapters, because it creates the cartGoods list that the adapter is
        // built with.
        loadOrderData();

        initAdapters();
    }

}

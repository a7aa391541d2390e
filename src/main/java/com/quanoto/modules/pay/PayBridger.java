/*
 * Bridges the Weex order-submission page to native Android routes and dialogs. Each @JSMethod
 * takes a JSON command from script and opens a page or dialog on the instance's context, and many
 * of them reply through a JSCallback, often with a small integer result code. Submit errors go
 * from interceptSubmitOrderError into interceptSubmitOrder, which picks a dialog by server error
 * code; those dialogs end in finishActivity (code 1), forceCreatOrder (4) or other fixed codes.
 * Cart and goods changes are posted on the default EventBus through refreshCartEvent and
 * updateGoodsInfo. Fields carry state between calls: refresh is set by a submit error and read
 * later by finishActivity, isOrderCreat is set by startPay and checked in onActivityDestroy, and
 * the coupon, bean and logistics dialogs are stored so later calls can update the one already
 * open.
 */
package com.quanoto.modules.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.coupon.model.CouponModelNew;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow;
import com.quanoto.modules.cart.event.CartSetGoodsSelectStateEvent;
import com.quanoto.modules.event.OrderEvent;
import com.quanoto.modules.pay.event.PayEvent;
import com.quanoto.modules.pay.model.AppCheckLimitRegion;
import com.quanoto.modules.pay.model.AppOrderFormGoodsCreditsDetailView;
import com.quanoto.modules.pay.model.CheckLimitResult;
import com.quanoto.modules.pay.model.CreditsResultCode;
import com.quanoto.modules.pay.model.CustomsLimitButtonView;
import com.quanoto.modules.pay.model.CustomsLimitGoodsView;
import com.quanoto.modules.pay.model.refactor.QuanotoBeanModel;
import com.quanoto.modules.pay.model.LaunchPayModel;
import com.quanoto.modules.pay.model.LogisticsModel;
import com.quanoto.modules.pay.model.LogisticsSelectModel;
import com.quanoto.modules.pay.model.Pay20kLimit;
import com.quanoto.modules.pay.model.RedPackageModel;
import com.quanoto.modules.pay.model.SubmitOrderResp;
import com.quanoto.modules.pay.widget.QuanotoBeanView;
import com.quanoto.modules.pay.widget.OptionalLogisticView;
import com.quanoto.modules.pay.widget.RedPackageView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import de.greenrobot.event.EventBus;

import account.ServiceRegistry;
import app.coupon.dialog.CouponDialogController;
import app.coupon.dialog.CouponDialogView;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.StringHelper;
import com.quanoto.base.util.json.JsonUtils;
import common.app.base.widget.dialog.BaseKaolaBeanDialog;
import app.auth.AuthService;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.pay.manager.PayManager;
import com.quanoto.modules.pay.manager.PayResultCallback;
import common.app.business.pay.dialog.KaolaBeanDialog;
import common.app.business.pay.dialog.OptionalLogisticsDialog;
import app.dialog2.CheckLimitDialog;
import app.dialog2.Pay20kLimitDialog;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.pay.nativesubmitpage.model.AppOrderRedPacket;
import com.quanoto.modules.pay.widget.RedPackageHolder;
import com.quanoto.modules.track.TrackDispatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One module instance serves one Weex instance through mWXSDKInstance, whose context hosts the
 * routes and most dialogs opened here. The fields below keep state between separate script calls
 * on the same page.
 */
public class PayBridger extends WXModule {
    private BaseBlackBgPopupWindow window;
    /**
     * Last integer read from the "refresh" key of a submit-error data payload. It starts at 0 and
     * is assigned only in interceptSubmitOrder. finishActivity checks it for exactly 1 before
     * posting a goods update.
     */
    private int refresh = 0;

    /**
     * 是否下单
     */
    private boolean isOrderCreat = false;

    /**
     * 优惠券弹窗
     */
    private CouponModelNew couponModelNew;
    /**
     * Created only by showCouponLayer with actionType 0. Later actionType 1 calls and the dismiss
     * and selection handlers all reuse this same controller.
     */
    private CouponDialogController couponDialogNew;
    private String password = null;
    /**
     * Created lazily on the first showPayLogisticsDialog call and then kept, so
     * updatePayLogisticsDialog can push a new model into the same dialog instance.
     */
    public OptionalLogisticsDialog mOptionalLogisticsDialog;
    /**
     * Replaced on every showQuanotoBeanDialog call. showDialog and handleQuanotoBeanError check
     * whether it is showing before they report to script.
     */
    public KaolaBeanDialog mQuanotoBeanDialog;
    /**
     * Latest bean model received from script. The bean dialog's close handler resets it to null
     * after reporting it.
     */
    public QuanotoBeanModel mQuanotoBeanModel;

    static {
        ReportUtil.addClassCallTime(-1498484833);
    }

    /**
     * Only records a "start" monitor event for the submit_order_chain flow on the instance's
     * context; no lifecycle listener is registered here.
     */
    @JSMethod
    public void addActivityLifeCycle() {
        TrackDispatcher.trackMonitor(
            mWXSDKInstance.getContext(),
            "pay",
            "submit_order_chain",
            "start",
            "PayBridger:addActivityLifeCycle",
            "",
            "",
            Boolean.FALSE,
            true);
    }

    /**
     * 地址选择界面
     */
    @JSMethod
    public void startPayAddressListPage(JSONObject command, final JSCallback finishActivityCallback) {
        // A null command returns without opening a page, so the callback is never invoked.
        if (command == null) {
            return;
        }
        // The command is expected to carry a "contact" object. It is parsed into Contact so that
        // its id can seed the address list.
        JSONObject contactJSON = command.getJSONObject("contact");
        Contact contact = JsonUtils.parseObject(contactJSON.toJSONString(), Contact.class);
        JSONObject haiDaoCxt = command.getJSONObject("haidaoContext");
        // shopId stays an empty string when no haidaoContext object is present, and that empty
        // value is still passed on below.
        String shopId = "";
        if (haiDaoCxt != null) {
            shopId = haiDaoCxt.getString("shopId");
        }

        // The same values go out twice: as separate route extras and again as one JSON string
        // under flutterRouterParamsJsonMap. Note that "from" is the string "0" in the JSON but the
        // int 0 as an extra.
        JSONObject flutterParams = new JSONObject();
        flutterParams.put("addressId", contact.getId());
        flutterParams.put("shopId", shopId);
        flutterParams.put("from", "0");

        RouterBuilder routeRequest = Router.with(mWXSDKInstance.getContext()).page("addressListPage");
        routeRequest.putExtra("contact", contact);
        routeRequest.putExtra("shopId", shopId);
        routeRequest.putExtra("from", 0);
        routeRequest.putExtra("flutterRouterParamsJsonMap", flutterParams.toJSONString());
        // Request code 1 is passed here and checked again inside the result handler, so results
        // for other request codes are ignored.
        routeRequest.startForResult(1, (requestCode, resultCode, data) -> {
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                if (data != null && finishActivityCallback != null) {
                    Map<String, Object> map = new HashMap<>();
                    Bundle resultBundle = data.getExtras();
                    // A result carrying the _flutter_result_ key is used as the contact as a
                    // whole. Otherwise the "contact" extra is used. Either way, script receives a
                    // map with a single "contact" entry.
                    if (resultBundle != null && resultBundle.containsKey("_flutter_result_")) {
                        map.put("contact", data.getSerializableExtra("_flutter_result_"));
                    } else {
                        map.put("contact", data.getSerializableExtra("contact"));
                    }
                    finishActivityCallback.invoke(map);
                }
            }
        });
    }

    /**
     * 编辑或新建地址界面
     */
    @JSMethod
    public void startNewAddressPage(final JSONObject command, final JSCallback finishActivityCallback) {
        if (command == null) {
            return;
        }
        boolean openAddressComp = false;

        JSONObject contactJSON = command.getJSONObject("contact");
        JSONObject haiDaoCxt = command.getJSONObject("haidaoContext");
        // getIntValue and getBooleanValue yield 0 and false for missing keys, so an absent "from"
        // becomes 0 and an absent "openAddressComp" becomes false.
        int from = command.getIntValue("from");
        boolean edit = command.getBooleanValue("edit");
        openAddressComp = command.getBooleanValue("openAddressComp");

        String shopId = "";
        if (haiDaoCxt != null) {
            shopId = haiDaoCxt.getString("shopId");
        }

        JSONObject flutterParams = new JSONObject();
        try {
            // A non-empty shopId opens addressListPage with need_new true and request code 1000.
            // Without one, newAddressPage opens with request code 2 and the caller's "from" value.
            if (haiDaoCxt != null && ObjectUtils.isNotEmpty(haiDaoCxt.getString("shopId"))) {
                flutterParams.put("from", "0");
                flutterParams.put("addressId", contactJSON.getString("id"));
                flutterParams.put("shopId", shopId);
                flutterParams.put("need_new", true);
                flutterParams.put("openAddressComp", openAddressComp);
                flutterParams.put("hasDefaultAddress", false);
                Contact model = JsonUtils.parseObject(
                    contactJSON.toString(), Contact.class);
                // The parsed Contact object itself is stored under "extra", so it is serialized
                // together with the rest of the map by toJSONString below.
                flutterParams.put("extra", model);

                RouterBuilder routeRequest = Router.with(mWXSDKInstance.getContext()).page("addressListPage");
                routeRequest.putExtra("from", 0);
                routeRequest.putExtra("addressId", contactJSON.getString("id"));
                routeRequest.putExtra("shopId", shopId);
                routeRequest.putExtra("need_new", true);
                routeRequest.putExtra("openAddressComp", openAddressComp);
                routeRequest.putExtra("hasDefaultAddress", false);
                routeRequest.putExtra("flutterRouterParamsJsonMap", flutterParams.toJSONString());
                routeRequest.startForResult(1000, (requestCode, resultCode, data) -> {
                    if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
                        if (data != null && finishActivityCallback != null) {
                            Map<String, Object> map = new HashMap<>();
                            Bundle resultBundle = data.getExtras();
                            if (resultBundle != null && resultBundle.containsKey("_flutter_result_")) {
                                // Here the flutter result is cast to a map and only its
                                // "contactList" entry becomes the contact. This differs from
                                // startPayAddressListPage, which passes the whole result.
                                HashMap contactResultMap = (HashMap) data.getSerializableExtra("_flutter_result_");
                                map.put("contact", contactResultMap.get("contactList"));
                            } else {
                                map.put("contact", data.getSerializableExtra("contact"));
                            }
                            finishActivityCallback.invoke(map);
                        }
                    }
                });
            } else {
                // Here "from" comes from the command and is written as a string, while the extra
                // below keeps it as an int.
                flutterParams.put("from", String.valueOf(from));
                flutterParams.put("addressId", contactJSON.getString("id"));
                flutterParams.put("openAddressComp", openAddressComp);
                flutterParams.put("hasDefaultAddress", false);
                Contact model = JsonUtils.parseObject(
                        contactJSON.toString(), Contact.class);
                flutterParams.put("extra", model);

                RouterBuilder routeRequest = Router.with(mWXSDKInstance.getContext()).page("newAddressPage");

                routeRequest.putExtra("from", from);
                routeRequest.putExtra("addressId", contactJSON.getString("id"));
                routeRequest.putExtra("openAddressComp", openAddressComp);
                routeRequest.putExtra("hasDefaultAddress", false);
                routeRequest.putExtra("flutterRouterParamsJsonMap", flutterParams.toJSONString());
                routeRequest.startForResult(2, (requestCode, resultCode, data) -> {
                    if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
                        if (data != null && finishActivityCallback != null) {
                            Map<String, Object> map = new HashMap<>();
                            Bundle resultBundle = data.getExtras();
                            if (resultBundle != null && resultBundle.containsKey("_flutter_result_")) {
                                HashMap contactResultMap = (HashMap) data.getSerializableExtra("_flutter_result_");
                                map.put("contact", contactResultMap.get("contactList"));
                            } else {
                                map.put("contact", data.getSerializableExtra("contact"));
                            }
                            finishActivityCallback.invoke(map);
                        }

                    }
                });
            }

        } catch (Exception e) {
            // Any exception while building or starting either route is printed here, and the
            // callback is not invoked.
            e.printStackTrace();
        }
    }

    /**
     * 显示预览页错误弹框
     */
    @JSMethod
    public void interceptPreviewError(JSONObject command, final JSCallback finishActivityCallback) {
        // A null command shows nothing and the callback is not invoked.
        if (command == null) return;
        try {
            JSONObject res = command.getJSONObject("res");
            String errorMsg = res.getString("errorMsg");
            // getInteger returns an Integer that is unboxed here. A missing errorCode therefore
            // throws, lands in the Throwable catch below, and no dialog appears.
            int errorCode = res.getInteger("errorCode");
            JSON lanuchModelPay = command.getJSONObject("lanuchPayModel");
            // A negative code with a network connection shows the server message and can finish
            // the page. Any other case, including no network, shows the generic unknown-error
            // dialog instead.
            if (errorCode < 0 && NetworkUtils.isNetworkAvailable()) {
                if (lanuchModelPay != null) {
                    //商品状态修改
                    LaunchPayModel lanuchModel = JsonUtils.parseObject(lanuchModelPay.toJSONString(), LaunchPayModel.class);
                    if (lanuchModel != null && ObjectUtils.isNotEmpty(lanuchModel.getGoods())) {
                        // Only the first goods entry is reported. For example, goods [A, B] with
                        // from 2 posts a message carrying A's id, followed by the cart refresh.
                        updateGoodsInfo(lanuchModel.getGoods().get(0).getGoodsId(), lanuchModel.getFrom());
                    }
                }
                showDialog(mWXSDKInstance.getContext(), errorMsg, true, "确定", finishActivityCallback);
                return;
            }
            showDialog(mWXSDKInstance.getContext(), finishActivityCallback);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 显示下单错误弹框
     */
    @JSMethod
    public void interceptSubmitOrderError(JSONObject command, final JSCallback finishActivityCallback) {
        if (command == null) {
            return;
        }
        JSONObject res = command.getJSONObject("res");
        // getIntValue gives 0 for a missing code, so a payload without one skips the negative-code
        // path and reaches the generic dialog.
        int errorCode = res.getIntValue("errorCode");
        String errorMsg = res.getString("errorMsg");

        if (errorCode < 0 && NetworkUtils.isNetworkAvailable()) {
            if (errorCode == -2007 || errorCode == -600) {
                interceptSubmitOrder(mWXSDKInstance.getContext(), errorCode, errorMsg, res.getJSONObject("data"), finishActivityCallback, command);
                return;
            }
            interceptSubmitOrder(mWXSDKInstance.getContext(), errorCode, errorMsg, res.getJSONObject("data"), finishActivityCallback, command);
            return;
        }
        // A non-negative code, or no network, posts the cart refresh and then shows the generic
        // unknown-error dialog.
        refreshCartEvent(9900, 3);
        showDialog(mWXSDKInstance.getContext(), finishActivityCallback);
    }

    /**
     * Posts the goods-failure message, which is sent only when state is 2 (see
     * sendSubmitErroEvent), and then always posts the cart refresh with 9900 and 3.
     */
    private void updateGoodsInfo(String goodsID, int state) {
        sendSubmitErroEvent(goodsID, state);
        refreshCartEvent(9900, 3);
    }

    /**
     * 显示下单错误弹窗
     */
    @SuppressLint("CheckResult")
    private void interceptSubmitOrder(final Context context, int errorCode,
                                      final String errorMsg, JSONObject data, final JSCallback finishActivityCallback, JSONObject command) {
        // refresh is captured before the switch, so any finishActivity triggered later from one of
        // these dialogs sees the value from this payload.
        if (ObjectUtils.isNotEmpty(data) && data.containsKey("refresh")) {
            refresh = data.getInteger("refresh");
        }
        // Each case either shows a dialog whose buttons later send a fixed code through
        // finishActivityCallback, or hands off to auth, or replies 6 at once. The fixed codes are
        // 1 from finishActivity, 2 from the invoice dialog, 3 from the name-auth dialog, 4 from
        // forceCreatOrder, 5 from the address dialog and 8 from the general-trade dialog. Any code
        // not listed falls through to the plain message dialog.
        switch (errorCode) {
            case -2007:
                //刷新订单状态后提示
                OrderEvent.refreshOrderStatus(command.getString("gorderId"), 12);
                // The order status is refreshed using gorderId from the original command before
                // the message dialog appears; that dialog can finish the page.
                showDialog(context, errorMsg, true, context.getString(R.string.eticket_vr_cart_ok_btn_name), finishActivityCallback);
                break;
            case -1504:
                showGeneralTradeFreeDialog(context, errorMsg, finishActivityCallback);
                break;
            case -1401:
                //重新选择地址
                showAddressInterceptDialog(context, errorMsg, data, finishActivityCallback);
                break;
            case -1301:
                showInvoiceErroDialog(context, errorMsg, finishActivityCallback);
                break;
            case -1245:
            case -1708:
            case -1707:
            case -1706:
            case -1705:
                // These five codes share the region-limit dialog. showGoodHoldUpDialog chooses its
                // buttons and button behavior from the specific code.
                showGoodHoldUpDialog(context, data, errorCode, finishActivityCallback);
                break;
            case -987:
                showNameAuthOverTimeDialog(context, errorMsg, finishActivityCallback);
                break;
            case -942:
                showViewGoodsDialog(errorMsg, true, data, context, finishActivityCallback);
                break;
            case -913:
                showGiftLackDialog(context, finishActivityCallback, errorMsg);
                break;
            case -600:
                String contactId = null;
                String contactName = null;
                if (command != null) {
                    // The contact id and name come from the submit command. Both stay null when
                    // the command is null.
                    contactId = command.getString("contactId");
                    contactName = command.getString("contactName");
                }
                // Whatever result the auth flow delivers is passed straight back to script as the
                // callback value.
                ServiceRegistry.getService(AuthService.class).startAuthFlow(context, data, contactId, contactName, result -> finishActivityCallback.invoke(result));
                break;
            case -917:
                showDialog(context, errorMsg, true, context.getString(R.string.eticket_vr_cart_ok_btn_name), finishActivityCallback);
                break;
            case -916:
                showSeckillGoodsDialog(context, finishActivityCallback, errorMsg, data);
                break;
            case -1082:
            case -1081:
            case -1080:
                // These three codes show no dialog and immediately report 6 to script.
                if (finishActivityCallback != null) {
                    finishActivityCallback.invoke(6);
                }
                break;
            default:
                showDialog(context, errorMsg, true, context.getString(R.string.eticket_vr_cart_ok_btn_name), finishActivityCallback);
                break;
        }
    }

    @JSMethod
    public void interceptContactError(JSONObject command, final JSCallback finishActivityCallback) {
        if (command != null) {
            String contactDesc = command.getString("contactNotMatchedMsg");
            // The shared tips layout is inflated without a parent, and its content TextView holds
            // the mismatch message.
            View view = LayoutInflater.from(mWXSDKInstance.getContext()).inflate(R.layout.order_confirm_tips, null);
            TextView content = (TextView) view.findViewById(R.id.content);
            if (ObjectUtils.isNotEmpty(contactDesc)) {
                // The message is rendered as HTML, so markup sent by the server appears formatted.
                // An empty message leaves the layout's default text.
                content.setText(Html.fromHtml(contactDesc));
            }
            final CommonDialog dialogWrapper = DialogUtils.createCustomDialog(mWXSDKInstance.getContext(), "", view, mWXSDKInstance.getContext().getString(R.string.cancel),
                    "新建地址");
            // Marked non-cancelable, so the dialog closes only through its buttons.
            dialogWrapper.cancelable(false);
            // Only the confirm button reports 1. No cancel listener is set here, so cancelling
            // sends nothing to script.
            dialogWrapper.setOnConfirmListener(() -> finishActivityCallback.invoke(1));
            dialogWrapper.show();
        }
    }

    /**
     * 显示下单错误弹框
     */
    @JSMethod
    public void showDialog(Context context, String errorMsg, boolean isCanDiss, String negativeBtnText, final JSCallback finishActivityCallback) {
        // Built with no click listener; the single button attached below both refreshes the cart
        // and, depending on isCanDiss, finishes the page.
        final CommonDialog dialogWrapper = DialogUtils.createAlertDialog(context, errorMsg, "", (DialogCallbacks.DialogClickListener) null);
        dialogWrapper.cancelable(false);
        // isCanDiss decides whether finishActivity runs after the cart refresh and dismiss. The
        // interceptors in this class pass true.
        dialogWrapper.setButton(negativeBtnText, view -> refreshCartAndFinishIfNeeded(dialogWrapper, isCanDiss, context, finishActivityCallback, view));
        dialogWrapper.show();
    }

    /**
     * 显示未知错误弹框
     */
    @JSMethod
    public void showDialog(Context context, final JSCallback finishActivityCallback) {
        // Uses the unknown_error string resource as its message, so the server's message is not
        // shown here.
        final CommonDialog dialogWrapper = DialogUtils.createAlertDialog(context, context.getString(R.string.unknown_error), "", (DialogCallbacks.DialogClickListener) null);
        dialogWrapper.cancelable(false);
        dialogWrapper.setButton(context.getString(R.string.vr_pay_confrim_get_commodity), view -> {
            // Posts the cart refresh with 9901 and 11 before dismissing, the same as the message
            // dialog path.
            refreshCartEvent(9901, 11);
            dialogWrapper.dismiss();
            // Finishing is skipped while the Quanoto bean dialog is on screen, so that dialog is not
            // torn down with the page.
            if (mQuanotoBeanDialog == null || !mQuanotoBeanDialog.isShowing()) {
                finishActivity(context, finishActivityCallback);
            }
        });
        dialogWrapper.show();
    }

    /**
     * Shared by the message dialogs. The steps run in a fixed order: cart refresh, then dismiss,
     * then finishActivity, and the last step runs only when isCanDiss is true.
     */
    private void refreshCartAndFinishIfNeeded(CommonDialog dialogWrapper, boolean isCanDiss, Context context, JSCallback finishActivityCallback, View view) {
        refreshCartEvent(9901, 11);
        dialogWrapper.dismiss();
        if (isCanDiss) {
            finishActivity(context, finishActivityCallback);
        }
    }

    private void showSeckillGoodsDialog(Context context, JSCallback finishActivityCallback, String errorInfo, JSONObject object) {
        // Null data shows nothing, and the callback is not invoked.
        if (object == null) return;
        // The data is converted to a plain Map so that "goodsId" and "content" can be read without
        // a model class.
        Map resultMap = JSON.parseObject(object.toString(), Map.class);
        View view = LayoutInflater.from(context).inflate(R.layout.order_confirm_tips, null);
        TextView content = (TextView) view.findViewById(R.id.content);
        // The text is the error message followed directly by the data's "content" value. Under
        // Java string concatenation, a missing content appends the text "null".
        content.setText(errorInfo + resultMap.get("content"));
        final CommonDialog dialogWrapper = DialogUtils.createCustomDialog(context, "", view, "", "去看看");
        dialogWrapper.setOnConfirmListener(() -> openProductPage(resultMap));
        dialogWrapper.show();
        // finishActivity runs right after show rather than from a button, so script receives 1
        // while the dialog is still up. The confirm button then opens the product page.
        finishActivity(context, finishActivityCallback);
    }

    private void openProductPage(Map resultMap) {
        RouterBuilder routeRequest = Router.with(mWXSDKInstance.getContext()).page("productPage");
        // The goods id is converted with toString, so a numeric or string goodsId both work as the
        // extra.
        routeRequest.putExtra("goods_id", (resultMap.get("goodsId")).toString());
        routeRequest.start();
    }

    private void showInvoiceErroDialog(Context context, String errorMsg, final JSCallback finishActivityCallback) {
        final CommonDialog dialogWrapper = DialogUtils
                .createAlertDialog(context, "", errorMsg, "去修改", () -> {
                    if (finishActivityCallback != null) {
                        finishActivityCallback.invoke(2);
                    }
                });
        dialogWrapper.show();

    }

    private void showNameAuthOverTimeDialog(Context context, String errorMsg, final JSCallback finishActivityCallback) {
        // The confirm action reports 3. The dialog is non-cancelable, so it can only close through
        // that button.
        CommonDialog dialogWrapper = DialogUtils.createAlertDialog(context, errorMsg, context.getString(R.string.eticket_vr_cart_auth_botton), () -> {
            if (finishActivityCallback != null) {
                finishActivityCallback.invoke(3);
            }
        });
        dialogWrapper.cancelable(false);
        dialogWrapper.show();
    }

    private void showViewGoodsDialog(String errorMsg, final boolean isCanDiss, JSONObject data, Context context, final JSCallback finishActivityCallback) {
        // Only an explicit false singleGoods selects the list dialog. Null data, a missing flag,
        // or true all use the plain message dialog, because Boolean.FALSE.equals treats null as
        // not false.
        if (data != null && Boolean.FALSE.equals(data.getBoolean("singleGoods"))) {
            // Each entry of memberExclusiveResult becomes a CheckLimitResult row in the dialog's
            // list.
            List<CheckLimitResult> mList = JSON.parseArray(data.getJSONArray("memberExclusiveResult").toString(), CheckLimitResult.class);
            final CheckLimitDialog payDailog = new CheckLimitDialog(context, R.style.pay_dialog_style);
            // This button always dismisses and then finishes the page, without checking isCanDiss
            // and without a cart refresh.
            payDailog.setPrimaryButton(context.getString(R.string.eticket_vr_cart_ok_btn_name), view -> dismissAndFinishActivity(payDailog, context, finishActivityCallback, view));
            payDailog.setCheckLimitResults(mList);
            payDailog.setTitleText(errorMsg);
            DialogUtils.show(payDailog);
        } else {
            final CommonDialog dialogWrapper = DialogUtils.createAlertDialog(context, errorMsg, "", (DialogCallbacks.DialogClickListener) null);
            dialogWrapper.cancelable(false);
            // The plain branch reuses the shared handler, so it refreshes the cart and finishes
            // only when isCanDiss is true.
            dialogWrapper.setButton(context.getString(R.string.eticket_vr_cart_ok_btn_name), view -> refreshCartAndFinishIfNeeded(dialogWrapper, isCanDiss, context, finishActivityCallback, view));
            dialogWrapper.show();
        }
    }

    private void dismissAndFinishActivity(CheckLimitDialog payDialog, Context context, JSCallback finishActivityCallback, View view) {
        payDialog.dismiss();
        finishActivity(context, finishActivityCallback);
    }

    private void showGiftLackDialog(Context context, final JSCallback finishActivityCallback, String errorMsg) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_confirm_tips, null);
        TextView content = (TextView) view.findViewById(R.id.content);
        content.setText(errorMsg);
        final CommonDialog dialogWrapper = DialogUtils.createCustomDialog(context, "", view,
                context.getString(R.string.vr_go_back), context.getString(R.string.vr_commit_order));
        // Confirming forces the order through forceCreatOrder, which reports 4. Cancel only closes
        // the dialog.
        dialogWrapper.setOnConfirmListener(() -> forceCreateOrderCallback(context, finishActivityCallback));
        dialogWrapper.setOnCancelListener(() -> {
        });
        // Non-cancelable, so the user has to choose between going back and submitting.
        dialogWrapper.cancelable(false);
        dialogWrapper.show();
    }

    private void showGeneralTradeFreeDialog(Context context, String errorMsg, final JSCallback finishActivityCallback) {
        // The dialog has a cancel label and a submit label. Only the submit button reaches script.
        final CommonDialog dialogWrapper = DialogUtils.createConfirmDialog(context, "", errorMsg, context.getString(R.string.vr_cancel), context.getString(R.string.pay_commit));
        dialogWrapper.setOnCancelListener(() -> {
        });
        // Confirming reports 8 through forceGeneralTradeCreatOrder.
        dialogWrapper.setOnConfirmListener(() -> forceGeneralTradeOrder(context, finishActivityCallback));
        dialogWrapper.show();

    }

    private void forceCreateOrderCallback(Context context, JSCallback finishActivityCallback) {
        forceCreatOrder(context, finishActivityCallback);
    }

    private void forceGeneralTradeOrder(Context context, JSCallback finishActivityCallback) {
        forceGeneralTradeCreatOrder(context, finishActivityCallback);
    }

    private void showAddressInterceptDialog(final Context context, String errorMsg, JSONObject data, final JSCallback finishActivityCallback) {
        // With no data, or no expandAddress key, the value stays 0 and the button label is "我知道了".
        // Any non-zero value switches the label to "去修改".
        int expandAddress = 0;
        if (ObjectUtils.isNotEmpty(data)) {
            expandAddress = data.getIntValue("expandAddress");
        }
        String btnTxt = "我知道了";
        if (expandAddress != 0) {
            btnTxt = "去修改";
        }
        // Copied into a final local so the button lambda can capture it.
        final int finalInt = expandAddress;
        CommonDialog dialogWrapper = DialogUtils.createAlertDialog(context, errorMsg, btnTxt,
                () -> handleAddressInterceptResult(finalInt, finishActivityCallback, context));
        dialogWrapper.show();
    }

    /**
     * Only expandAddress 1 reports 5. The value 0 and every other value force the order with code
     * 4; for example, expandAddress 2 shows "去修改" but still submits.
     */
    private void handleAddressInterceptResult(int finalInt, JSCallback finishActivityCallback, Context context) {
        if (finalInt == 1) {
            if (finishActivityCallback != null) {
                finishActivityCallback.invoke(5);
            }
        } else {
            forceCreatOrder(context, finishActivityCallback);
        }
    }

    /**
     * Null data shows nothing at all. Otherwise the dialog lists the regions from
     * appCheckLimitRegions and sets its buttons by error code.
     */
    public void showGoodHoldUpDialog(Context context, JSONObject data, int errorCode, JSCallback finishActivityCallback) {
        final List<AppCheckLimitRegion> appCheckLimitRegions;
        int canClosePopup = 0;
        final int finalInt;
        if (data != null) {
            appCheckLimitRegions = JSON.parseArray(data.getJSONArray("appCheckLimitRegions").toString(), AppCheckLimitRegion.class);
            try {
                // getInteger is unboxed into an int. A missing key throws and is caught here,
                // leaving canClosePopup at 0.
                canClosePopup = data.getInteger("canClosePopup");
            } catch (Throwable e) {
                e.printStackTrace();
                canClosePopup = 0;
            }
            finalInt = canClosePopup;
            final CheckLimitDialog payDialog = new CheckLimitDialog(context, R.style.pay_dialog_style);
            payDialog.setRegions(appCheckLimitRegions);
            // Code -1706 gets two buttons: edit finishes the page with 1, and submit forces the
            // order with 4. The other four codes get one acknowledgement button handled by
            // handleGoodHoldUpAction.
            switch (errorCode) {
                case -1245:
                case -1708:
                case -1707:
                case -1705:
                    payDialog.setPrimaryButton(context.getString(R.string.credits_know),
                            view -> handleGoodHoldUpAction(payDialog, errorCode, finalInt, finishActivityCallback, context, appCheckLimitRegions, view));
                    break;
                case -1706:
                    payDialog.setPrimaryButton(context.getString(R.string.credits_goto_edit),
                            view -> dismissAndFinish(payDialog, context, finishActivityCallback, view));
                    payDialog.setSecondaryButton(context.getString(R.string.credits_goto_submit),
                            view -> forceCreateOrderAndDismiss(context, finishActivityCallback, payDialog, view));
                    break;
                default:
                    break;
            }

            DialogUtils.show(payDialog);
        }
    }

    /**
     * After the dismiss, the outcome depends on the code. -1708 and -1245 refresh the cart and
     * finish. -1705 finishes and posts the regions when canClosePopup is not 1, and otherwise
     * reports 6. -1707 only dismisses and sends nothing to script.
     */
    private void handleGoodHoldUpAction(CheckLimitDialog payDialog, int errorCode, int finalInt, JSCallback finishActivityCallback, Context context, List<AppCheckLimitRegion> appCheckLimitRegions, View p0) {
        DialogUtils.dismiss(payDialog);
        if (errorCode == -1708 || errorCode == -1245) {
            refreshCartEvent(9901, 11);
            finishActivity(context, finishActivityCallback);
        } else if (errorCode == -1705) {
            if (finalInt != 1) {
                finishActivity(context, finishActivityCallback);
                // The regions are posted after finishActivity has already reported 1 to script.
                PayEvent.sendOrderCompartLimiEvent(appCheckLimitRegions);
            } else {
                finishActivityCallback.invoke(6);
                DialogUtils.dismiss(payDialog);
            }
        }
    }

    private void dismissAndFinish(CheckLimitDialog payDialog, Context context, JSCallback finishActivityCallback, View p0) {
        DialogUtils.dismiss(payDialog);
        finishActivity(context, finishActivityCallback);
    }

    private void forceCreateOrderAndDismiss(Context context, JSCallback finishActivityCallback, CheckLimitDialog payDialog, View view) {
        // The forced-order code 4 is reported before the dialog is dismissed.
        forceCreatOrder(context, finishActivityCallback);
        DialogUtils.dismiss(payDialog);
    }

    /**
     * 购物车商品刷新状态
     */
    private void refreshCartEvent(int arg, int type) {
        // Posts a QuanotoMessage on the default EventBus with type as mWhat and arg as mArg1. For
        // example, refreshCartEvent(9900, 3) posts mWhat 3 with mArg1 9900.
        QuanotoMessage message = new QuanotoMessage();
        message.mWhat = type;
        message.mArg1 = arg;
        EventBus.getDefault().post(message);
    }

    /**
     * 发送失败的购物车数据
     */
    private void sendSubmitErroEvent(String errorMsg, int type) {
        // The first argument receives a goods id from updateGoodsInfo. The message, with mWhat 5
        // and that id, is posted only when the id is non-null and type is 2; for example, a from
        // value of 1 posts nothing.
        if (errorMsg != null && type == 2) {
            QuanotoMessage message = new QuanotoMessage();
            message.mWhat = 5;
            message.mObj = errorMsg;
            EventBus.getDefault().post(message);
        }
    }

    private void submitOrder(Context context, JSCallback callback) {
        if (callback != null) {
            callback.invoke(7);
        }
    }

    /**
     * Reports 1 to script. If the last error payload set refresh to 1, it also re-posts the goods
     * and cart updates for the first goods in the Activity's launch model. A null callback skips
     * both steps.
     */
    public void finishActivity(Context context, JSCallback callback) {
        if (callback != null) {
            callback.invoke(1);
            if (this.refresh == 1) {
                if (getIntent() != null) {
                    // The launch model is read from the host Activity's intent under
                    // "lanuchModel". When the context is not an Activity, getIntent returns null
                    // and this step is skipped.
                    LaunchPayModel lanuchModel = (LaunchPayModel) getIntent().getSerializableExtra("lanuchModel");
                    if (lanuchModel != null && ObjectUtils.isNotEmpty(lanuchModel.getGoods())) {
                        updateGoodsInfo(lanuchModel.getGoods().get(0).getGoodsId(), lanuchModel.getFrom());
                    }
                }
            }
        }
    }

    private void forceGeneralTradeCreatOrder(Context context, JSCallback callback) {
        if (callback != null) {
            // Code 8 is the general-trade forced-order reply. A null callback sends nothing.
            callback.invoke(8);
        }
    }

    private void forceCreatOrder(Context context, JSCallback callback) {
        if (callback != null) {
            // Code 4 is the forced-order reply shared by the gift, address and region dialogs.
            callback.invoke(4);
        }
    }

    @JSMethod
    public void send20KLimitCartGoodUnselected(JSONArray goodsSelectModel) {
        try {
            // Each array element becomes a CustomsLimitGoodsView, and the whole list is posted as
            // one CartSetGoodsSelectStateEvent. A parse failure is printed and nothing is posted.
            List<CustomsLimitGoodsView> array = JsonUtils.parseArray(goodsSelectModel.toString(), CustomsLimitGoodsView.class);
            EventBus.getDefault().post(new CartSetGoodsSelectStateEvent(array));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 20K 限额拦截弹窗
     */
    @JSMethod
    public void show20kLimitInterceptDialog(JSONObject command, JSCallback callback) {
        // The command is serialized straight away, so callers must pass a non-null command. A null
        // or empty parsed model shows no dialog.
        Pay20kLimit limit = JsonUtils.parseObject(command.toJSONString(), Pay20kLimit.class);
        if (ObjectUtils.isNotEmpty(limit)) {
            final Pay20kLimitDialog dialogWrapper = new Pay20kLimitDialog(mWXSDKInstance.getContext(), limit);
            // The view-order and cancel-order listeners each report their own button's status and
            // leave dismissal to the dialog itself.
            dialogWrapper.setOnViewOrderListener(() -> onLeftButtonClick(callback, limit));
            dialogWrapper.setOnCancelOrderListener(() -> onRightButtonClick(callback, limit));
            // The bottom button reports its status and then dismisses the dialog explicitly. Its
            // label comes from bottomButtonDesc.
            dialogWrapper.setExtras(limit.getBottomButtonDesc(), view -> onBottomButtonClick(callback, limit, dialogWrapper, view));
            dialogWrapper.show();
        }
    }

    private void onLeftButtonClick(JSCallback callback, Pay20kLimit limit) {
        callback.invoke(get20KButtonCode(limit.leftButtonView));
    }

    private void onRightButtonClick(JSCallback callback, Pay20kLimit limit) {
        callback.invoke(get20KButtonCode(limit.rightButtonView));
    }

    private void onBottomButtonClick(JSCallback callback, Pay20kLimit limit, Pay20kLimitDialog dialogWrapper, View view) {
        callback.invoke(get20KButtonCode(limit.bottomButtonView));
        dialogWrapper.dismiss();
    }

    /**
     * 取按钮状态，状态为 1 或 5 时通知订单事件；无按钮返回 -1
     */
    private int get20KButtonCode(CustomsLimitButtonView buttonView) {
        int buttonStatus;
        if (buttonView != null) {
            buttonStatus = buttonView.buttonStatus;
            // For example, status 5 posts an OrderEvent with opt type 14 and returns 5, while
            // status 3 returns 3 and posts no event.
            if (buttonStatus == 5 || buttonStatus == 1) {
                OrderEvent event = new OrderEvent();
                event.setOptType(14);
                EventBus.getDefault().post(event);
            }
        } else {
            buttonStatus = -1;
        }
        return buttonStatus;
    }

    /**
     * 查找当前页面所在 Activity 的 Intent
     */
    public Intent getIntent() {
        // A null mWXSDKInstance or a non-Activity context both give null, so every caller checks
        // the result before reading extras.
        if (mWXSDKInstance != null
                && mWXSDKInstance.getContext() instanceof Activity) {
            return ((Activity) mWXSDKInstance.getContext()).getIntent();
        }
        return null;
    }

    /**
     * H5下单ACTIVITY销毁后返回下单失败
     */
    @Override
    public void onActivityDestroy() {
        if (getIntent() != null) {
            LaunchPayModel pageBuilder = (LaunchPayModel) getIntent().getSerializableExtra("lanuchModel");
            // The broadcast is sent only when the bundle id is "pay-main-page", the launch model
            // is marked isH5, and startPay has not run on this module instance.
            if ("pay-main-page".equals(getIntent().getStringExtra("bundleId"))
                    && ObjectUtils.isNotEmpty(pageBuilder) && pageBuilder.isH5 && !isOrderCreat) {
                sendH5PayResult();
            }
        }
        super.onActivityDestroy();
    }

    public void sendH5PayResult() {
        Intent intent = new Intent();
        // The broadcast carries payState 2 and orderResult false, and setPackage limits delivery
        // to this app's own package.
        intent.putExtra("payState", 2);
        intent.putExtra("orderResult", false);
        intent.setAction("com.quanoto.pay.result");
        intent.setPackage(mWXSDKInstance.getContext().getPackageName());
        mWXSDKInstance.getContext().sendBroadcast(intent);
    }

    /**
     * 红包弹窗
     */
    @JSMethod
    public void showRedEnvelopeDialog(Map<String, String> params, JSCallback callBack) {
        // Returns silently when params is empty or lacks "appOrderRedPacket"; in that case the
        // callback is never invoked.
        if (!ObjectUtils.isNotEmpty(params) || !params.containsKey("appOrderRedPacket")) {
            return;
        }
        String appOrderRedPacketJson = params.get("appOrderRedPacket");
        AppOrderRedPacket redPackageModel = JsonUtils.parseObject(appOrderRedPacketJson, AppOrderRedPacket.class);
        if (redPackageModel == null) {
            return;
        }

        // A one-element array lets the anonymous listener and the dismiss lambda share one mutable
        // flag. It starts at 1 only when the red packet status is 1.
        int[] isChecked = new int[]{redPackageModel.getRedPacketStatus() == 1 ? 1 : 0};
        RedPackageHolder redPackageDialog = new RedPackageHolder(mWXSDKInstance.getContext(), R.style.pay_bridger_style_1);
        redPackageDialog.bindRedPackage(redPackageModel, new RedPackageView.RedPackageCloseListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (ObjectUtils.isNotEmpty(isChecked)) {
                    // The flag follows the checkbox, so a later dismissal reports the latest
                    // state, for example 0 after the user unticks it.
                    isChecked[0] = b ? 1 : 0;
                }
            }

            @Override
            public void close(boolean isSure) {
                if (callBack != null) {
                    // close reports 1 or 0 for isSure and then dismisses. The dismissal triggers
                    // the listener below, which reports the flag as well, so on this path the
                    // callback is invoked twice: isSure first, then the flag.
                    callBack.invoke(isSure ? 1 : 0);
                }
                redPackageDialog.dismiss();
            }
        });
        redPackageDialog.setOnDismissListener(dialog -> {
            // This dismiss listener also fires on dismissals that do not go through close, and in
            // that case it reports only the checkbox flag.
            if (callBack != null && ObjectUtils.isNotEmpty(isChecked)) {
                callBack.invoke(isChecked[0]);
            }
        });
        redPackageDialog.show();
    }

    /**
     * 优惠券浮层
     */
    @JSMethod
    public void showCouponLayer(JSONObject params, JSCallback callback) {
        // params is read before any check, so callers must pass a non-null object.
        JSONObject shopCouponDx = params.getJSONObject("shopCouponDx");
        JSONObject normalCouponDx = params.getJSONObject("normalCouponDx");
        int actionType = params.getIntValue("actionType");
        try {
            couponModelNew = JsonUtils.parseObject(params.getString("goodsCouponModel"), CouponModelNew.class);
        } catch (Exception e) {
            throw e;
        }
        // actionType 0 with a parsed model opens a new controller. actionType 1 reuses the
        // controller from an earlier 0 call to apply fresh data. Any other value, or a null model,
        // does nothing.
        if (couponModelNew != null && actionType == 0) {
            couponDialogNew = ServiceRegistry.getService(CouponDialogView.class).createController(mWXSDKInstance.getContext(), R.style.pay_bridger_style_1);
            // The dismiss listener is registered before confirmCoupon, so a dismissal during setup
            // is already reported.
            couponDialogNew.setDismissListener(dismissType -> onCouponDialogClosed(callback, dismissType));
            couponDialogNew.confirmCoupon(shopCouponDx, normalCouponDx, couponModelNew,
                    (jsonArray, selectedType) -> onCouponSelected(callback, jsonArray, selectedType));
            TrackDispatcher.send(mWXSDKInstance.getContext(),
                    new UTClickAction().startBuild()
                            .buildUTBlock("coupon_floating_layer")
                            .builderUTPosition("open")
                            .commit());
            // refresh is called last, after the listeners, the data and the open-event tracking
            // are all in place.
            couponDialogNew.refresh();
        }

        if (couponModelNew != null && actionType == 1 && couponDialogNew != null) {
            couponDialogNew.applyCoupon(shopCouponDx, normalCouponDx, couponModelNew);
        }
    }

    private void onCouponDialogClosed(JSCallback callback, int dismissType) {
        // Only dismissType -1 reports the controller's selected coupons. Any other dismiss type
        // closes the layer and sends nothing.
        if (dismissType == -1) {
            callback.invoke(couponDialogNew.getSelectedCoupons());
        }
    }

    private void onCouponSelected(JSCallback callback, JSONArray jsonArray, int selectedType) {
        // Returns without replying when there is no callback or no parsed coupon model.
        if (callback == null || couponModelNew == null) {
            return;
        }
        Map<String, Object> result = new HashMap<>(2);
        result.put("couponList", jsonArray);
        // Type 1 keeps the callback alive so further selections can report. Type 2 and any other
        // type end it and set the selected position to 2 or 3. For example, type 1 followed by
        // type 2 gives one kept-alive reply and then one final reply.
        switch (selectedType) {
            case 1:
                callback.invokeAndKeepAlive(jsonArray);
                break;
            case 2:
                callback.invoke(jsonArray);
                couponDialogNew.setSelectedPosition(2);
                break;
            default:
                callback.invoke(jsonArray);
                couponDialogNew.setSelectedPosition(3);
                break;
        }
    }

    @JSMethod
    public void setupRefreshStatus(JSONObject command, JSCallback callback) {
        if (command == null) {
            return;
        }
        try {
            // needRefreshCart must be exactly 1 and the region list non-empty before the regions
            // are posted.
            if (command.getIntValue("needRefreshCart") == 1
                    && ObjectUtils.isNotEmpty(command.getJSONArray("checkLimitRegionList"))) {
                PayEvent.sendOrderCompartLimiEvent(JSON.parseArray(command.getJSONArray("checkLimitRegionList").toString(), AppCheckLimitRegion.class));
            }
            // 刷新下单页
            if (command.getIntValue("needRefreshGoods") == 1
                    && command.containsKey("goodsId")) {
                Intent intent = getIntent();
                LaunchPayModel lanuchModel = null;
                if (intent != null) {
                    lanuchModel = (LaunchPayModel) intent.getSerializableExtra("lanuchModel");
                }
                if (lanuchModel != null) {
                    updateGoodsInfo(command.getString("goodsId"), lanuchModel.getFrom());
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @JSMethod
    public void startPay(JSONObject command, JSCallback callback) {
        if (command == null) {
            return;
        }
        // The flag is set before parsing, so onActivityDestroy skips the H5 failure broadcast once
        // this method has been called with a non-null command, even if parsing fails.
        isOrderCreat = true;
        // The cart refresh with 9900 and 3 is posted before any payment starts.
        refreshCartEvent(9900, 3);
        SubmitOrderResp resp = JsonUtils.parseObject(command.toJSONString(), SubmitOrderResp.class);
        if (resp != null) {
            // from and requestSource are overwritten with 1 and 3 on every response, whatever
            // script sent.
            resp.from = 1;
            resp.requestSource = 3;
            // When name-auth scm info is present, a SkipAction carrying that scm is built and
            // attached to the response.
            if (!TextUtils.isEmpty(resp.getNameAuthScmInfo())) {
                SkipAction action = new SkipAction();
                resp.action = action;
                action.startBuild().buildScm(resp.getNameAuthScmInfo()).commit();
            }
            // A non-null honeyPayUrl routes to that URL instead of PayManager, and
            // PayResultCallback is attached only on the PayManager path.
            if (resp.getHoneyPayUrl() != null) {
                Router.with(mWXSDKInstance.getContext()).url(resp.getHoneyPayUrl()).start();
            } else {
                PayManager.startPay(mWXSDKInstance.getContext(), resp, null, new PayResultCallback(this, resp));
            }
        }
        try {
            // Wrapped in its own try so a tracking failure cannot escape after payment has
            // started. The order id is empty when parsing failed.
            TrackDispatcher.trackMonitor(mWXSDKInstance.getContext(), "pay", "submit_order_chain", "CreditPay",
                    "PayBridger:startPay", "", resp != null ? resp.getGorderId() : "", Boolean.FALSE, false);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 下单协议确认弹窗
     */
    @JSMethod
    public void showPrePayDealDialog(String tips, String dealContent, JSCallback callback) {
        // The deal text comes first at size 14 and the tips follow at size 12. Each part starts
        // with a newline, and the tips also end with one.
        Spannable dealSpan = StringHelper.buildColoredText(mWXSDKInstance.getContext(), "\n" + dealContent, R.color.pay_bridger_color_1, 14);
        Spannable tipsSpan = StringHelper.buildColoredText(mWXSDKInstance.getContext(), "\n" + tips + "\n", R.color.pay_bridger_color_2, 12);
        SpannableStringBuilder builder = new SpannableStringBuilder(dealSpan);
        builder.append(tipsSpan);
        CommonDialog dialogWrapper = DialogUtils
                .createConfirmDialog(mWXSDKInstance.getUIContext(), builder, "再想想", "同意下单");
        // Cancel reports 0 and confirm reports 1. Each reply ends the callback.
        dialogWrapper.setOnCancelListener(() -> callback.invoke(0));
        dialogWrapper.setOnConfirmListener(() -> callback.invoke(1));
        dialogWrapper.show();
    }

    @JSMethod
    public void setQuanotoBeanData(JSONObject command) {
        if (command == null) {
            return;
        }
        // The command is serialized with JsonUtils and parsed back into QuanotoBeanModel.
        QuanotoBeanModel model = JsonUtils.parseObject(JsonUtils.toJSONString(command), QuanotoBeanModel.class);
        // The field is replaced even with null, but an open dialog only receives a non-null model.
        mQuanotoBeanModel = model;
        if (mQuanotoBeanDialog != null && model != null) {
            mQuanotoBeanDialog.setQuanotoBeanModel(model);
        }
    }

    @JSMethod
    public void showQuanotoBeanErrorDialog(JSONObject command, final JSCallback callback) {
        if (command == null) return;
        QuanotoBeanModel model = JsonUtils.parseObject(command.toJSONString(), QuanotoBeanModel.class);
        if (model == null) return;

        CreditsResultCode creditsResultCode = model.getCreditsResultCode();
        // A model without a credits result code shows no dialog.
        if (!ObjectUtils.isNotEmpty(creditsResultCode)) return;

        DialogUtils.createAlertDialog(mWXSDKInstance.getContext(), "", creditsResultCode.getMsg(),
                () -> handleQuanotoBeanError(model, callback))
                .show();
    }

    private void handleQuanotoBeanError(QuanotoBeanModel model, JSCallback callback) {
        // 是否可以使用考拉豆，异常
        if (model.isCanUseQuanotoBean()) {
            if (mQuanotoBeanDialog == null || !mQuanotoBeanDialog.isShowing()) {
                callback.invoke(1);
            }
        } else {
            if (mQuanotoBeanDialog != null) {
                mQuanotoBeanDialog.dismiss();
            }
        }
    }

    @JSMethod
    public void updatePayLogisticsDialog(JSONObject command) {
        // An empty command dismisses the dialog. A model is pushed only into an existing dialog;
        // this method never creates one.
        if (ObjectUtils.isNotEmpty(command)) {
            LogisticsModel model = JsonUtils.parseObject(command.toJSONString(), LogisticsModel.class);
            if (mOptionalLogisticsDialog != null) {
                mOptionalLogisticsDialog.setModel(model);
            }
        } else if (mOptionalLogisticsDialog != null) {
            mOptionalLogisticsDialog.dismiss();
        }
    }

    @JSMethod
    public void showPayLogisticsDialog(JSONObject command, final JSCallback callback) {
        if (ObjectUtils.isNotEmpty(command)) {
            LogisticsModel model = JsonUtils.parseObject(command.toJSONString(), LogisticsModel.class);

            // The dialog is created once and reused, so repeated calls update the same window
            // instead of stacking new ones.
            if (mOptionalLogisticsDialog == null) {
                mOptionalLogisticsDialog = new OptionalLogisticsDialog(mWXSDKInstance.getContext(), R.style.pay_bridger_style_1);
            }
            mOptionalLogisticsDialog.setModel(model);
            // The listener is replaced on every call, so only the newest callback receives
            // selections.
            mOptionalLogisticsDialog.setListener(new OptionalLogisticView.LogisticCallback() {
                @Override
                public void onSelect(LogisticsSelectModel finalSelectModel) {
                    Map<String, Object> result = new HashMap<>(2);
                    result.put("logisticsSelectModel", finalSelectModel);
                    // Kept alive so each selection in the open dialog reaches script.
                    callback.invokeAndKeepAlive(result);
                }

                @Override
                public void close() {
                    // Closing only dismisses the dialog; script is not told.
                    if (mOptionalLogisticsDialog != null) {
                        mOptionalLogisticsDialog.dismiss();
                    }
                }
            });
            // The isShowing check keeps a refresh of an open dialog from showing it a second time.
            if (!mOptionalLogisticsDialog.isShowing()) {
                mOptionalLogisticsDialog.show();
            }
        } else if (mOptionalLogisticsDialog != null && mOptionalLogisticsDialog.isShowing()) {
            mOptionalLogisticsDialog.dismiss();
        }
    }

    @JSMethod
    public void showQuanotoBeanDialog(JSONObject command, final JSCallback callback) {
        if (command == null) {
            return;
        }
        mQuanotoBeanModel = JsonUtils.parseObject(JsonUtils.toJSONString(command), QuanotoBeanModel.class);
        if (mQuanotoBeanModel == null) return;

        final StringBuilder goodsIds = new StringBuilder();
        List<AppOrderFormGoodsCreditsDetailView> list = mQuanotoBeanModel.getCreditsDetailViewList();
        // Goods ids are joined with commas, for example 11 and 12 give "11,12". The result is the
        // scm for the close and confirm tracking.
        for (AppOrderFormGoodsCreditsDetailView creditsDetailView : list) {
            if (goodsIds.length() != 0) {
                goodsIds.append(",");
            }
            goodsIds.append(creditsDetailView.getGoodsId());
        }

        // A new dialog replaces the field on each call, and all listeners below read the field
        // rather than a local.
        mQuanotoBeanDialog = new KaolaBeanDialog(mWXSDKInstance.getContext(), R.style.pay_bridger_style_1);
        mQuanotoBeanDialog.setQuanotoBeanListener(new QuanotoBeanView.BeanCallBack() {
            @Override
            public void onItemClick(AppOrderFormGoodsCreditsDetailView item) {
                if (mQuanotoBeanDialog != null && item != null && item.getOrderFormGoodsCreditsDetailView() != null) {
                    // The checkbox follows creditsSelected: 1 checks it, and any other value
                    // unchecks it.
                    int creditsSelected = item.getOrderFormGoodsCreditsDetailView().getCreditsSelected();
                    boolean isChecked = creditsSelected == 1;
                    mQuanotoBeanDialog.setBeanChecked(isChecked);

                    boolean checked = isChecked;
                    TrackDispatcher.send(null,
                            new UTClickAction().startBuild()
                                    .buildUTBlock("quanoto_bean_layer")
                                    .builderUTPosition(checked ? "open_bean" : "close_bean")
                                    .buildScm(String.valueOf(item.getGoodsId()))
                                    .commit());
                }
                // Each item click reports msgId 2 together with the current model field, which
                // setQuanotoBeanData may have replaced since the dialog opened. The callback is
                // kept alive for further clicks.
                Map<String, Object> result = new HashMap<>(2);
                result.put("msgId", 2);
                result.put("quanotoBeanModel", mQuanotoBeanModel);
                callback.invokeAndKeepAlive(result);
            }

            @Override
            public void close() {

                if (mQuanotoBeanDialog != null) {
                    // prepareDismiss runs before the final reply, and dismiss runs after it.
                    mQuanotoBeanDialog.prepareDismiss();
                }
                Map<String, Object> result = new HashMap<>(2);
                result.put("msgId", 1);
                result.put("quanotoBeanModel", mQuanotoBeanModel);
                // msgId 1 is the final reply and ends the callback. The model is cleared only
                // after it has been sent.
                callback.invoke(result);

                if (mQuanotoBeanDialog != null) {
                    mQuanotoBeanDialog.dismiss();
                }
                mQuanotoBeanModel = null;

                TrackDispatcher.send(null,
                        new UTClickAction().startBuild()
                                .buildUTBlock("quanoto_bean_layer")
                                .builderUTPosition("sure")
                                .buildScm(goodsIds.toString())
                                .commit());
            }
        });

        // The close button only sends tracking. The close() handler above is what produces the
        // final reply to script.
        mQuanotoBeanDialog.setCloseClickListener(new BaseKaolaBeanDialog.ClickListener() {

            @Override
            public void onClick(BaseKaolaBeanDialog baseQuanotoBeanDialog) {
                TrackDispatcher.send(null,
                        new UTClickAction().startBuild()
                                .buildUTBlock("quanoto_bean_layer")
                                .builderUTPosition("close")
                                .buildScm(goodsIds.toString())
                                .commit());
            }
        });
        // The model is set before show, so the dialog displays current data on first appearance.
        mQuanotoBeanDialog.setQuanotoBeanModel(mQuanotoBeanModel);
        mQuanotoBeanDialog.show();
    }
}

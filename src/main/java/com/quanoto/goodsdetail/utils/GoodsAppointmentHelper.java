/*
 * Static helpers for restock reminders and on-sale reminders. handleAppointClick either posts an
 * AppointMsg or starts address handling; address handling either opens the address list, whose
 * result comes back through onAddressSelected, or posts an AddressEvent directly.
 * requestPunctualitySale picks one of two network calls by operation type and routes the outcome
 * through showSuccess or showFailure to a toast and the optional AppointmentCallback.
 * submitAppointment sends the reminder request and posts the server result as an AppointMsg on the
 * default EventBus. Most network callbacks check that the context is still alive before touching
 * the UI.
 */
package com.quanoto.goodsdetail.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import account.AccountService;
import account.ServiceRegistry;

import app.card.contract.ListCardProvider;
import app.coupon.dialog.CouponDialogView;
import goodsdetail.GoodsDetailNetManager;
import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.PushUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.goodsdetail.R;
import com.quanoto.goodsdetail.model.AppointResultModel;
import com.quanoto.goodsdetail.model.GoodsAppointmentDTO;
import com.quanoto.goodsdetail.model.PunctualitySaleModel;
import com.quanoto.goodsdetail.model.PunctualitySaleModelNew;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.event.AddressEvent;
import com.quanoto.modules.net.NetResult;
import com.quanoto.msg.AppointMsg;

import router.RouterInitializer;

import app.util.AppContextHolder;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 到货提醒及开售提醒辅助类
 */
public class GoodsAppointmentHelper {
    /**
     * 到货提醒点击处理
     *
     * @param context             上下文
     * @param goodsAppointmentDTO 数据源
     * @param fromHashCode        所在页面hashCode
     * @param goodsId             商品ID
     * @param skuId               到货提醒商品的skuId
     * @param currNum             当前商品购买的数量
     */
    public static void handleAppointClick(Context context, final GoodsAppointmentDTO goodsAppointmentDTO,
                                          final int fromHashCode, final String goodsId, final String skuId,
                                          final int currNum) {
        // A null context or DTO makes the click do nothing.
        if (context != null && goodsAppointmentDTO != null) {
            // A user who is not logged in gets a logout call with the context instead of any
            // reminder handling.
            if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                // appointFlag 1 posts the DTO immediately with a null result and the originating
                // page hash. Every other value goes through address handling.
                if (goodsAppointmentDTO.appointFlag == 1) {
                    AppointMsg appointMsg = new AppointMsg(goodsAppointmentDTO, null, fromHashCode);
                    EventBus.getDefault().post(appointMsg);
                } else {
                    // These values travel with the address flow, so whoever handles the
                    // AddressEvent receives the goods id, SKU, quantity and page hash.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("fromHashCode", fromHashCode);
                    params.put("goodsId", goodsId);
                    params.put("skuId", skuId);
                    params.put("currNum", currNum);
                    // forceRiskControl 1 requires the user to pick an address first. Any other
                    // value posts an AddressEvent with no contact and mode 0.
                    boolean forceRiskControl = goodsAppointmentDTO.forceRiskControl == 1;
                    if (forceRiskControl) {
                        JSONObject routerParams = new JSONObject();
                        routerParams.put("from", "3");
                        routerParams.put("hint", goodsAppointmentDTO.needAddressNotice);
                        routerParams.put("ext", params);
                        // Request code 100 must match the check in onAddressSelected, otherwise
                        // the picked address is ignored. The router parameters are sent as one
                        // JSON string extra.
                        RouterInitializer.createRouter(context)
                                .url("addressListPage")
                                .putExtra("flutterRouterParamsJsonMap", routerParams.toJSONString())
                                .startForResult(100, (requestCode, resultCode, data) ->
                                        onAddressSelected(params, requestCode, resultCode, data));
                    } else {
                        AddressEvent.Companion.post(null, params, 0);
                    }
                }
            } else {
                ServiceRegistry.getService(AccountService.class).logout(context);
            }
        }
    }

    /**
     * Handles only request code 100 with RESULT_OK and a non-null intent. It reads the
     * "_flutter_result_" map, converts it into a Contact through fastjson, and posts it with the
     * original params in mode 1. Every other case returns without posting anything.
     */
    public static void onAddressSelected(Map<String, Object> params, int request, int resultCode, Intent data) {
        if (request == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    try {
                        // The unchecked cast and the parsing below can throw; any exception is
                        // printed and no event is posted.
                        HashMap<String, Object> result = (HashMap<String, Object>) data.getSerializableExtra("_flutter_result_");
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        // The map is wrapped in a fastjson JSONObject so its JSON text can be
                        // parsed into Contact by field name.
                        JSONObject resultJson = new JSONObject(result);
                        Contact contact = JSON.parseObject(resultJson.toString(), Contact.class);
                        AddressEvent.Companion.post(contact, (Serializable) params, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending task on this handler, not just the
     * dismissal. Each requestPunctualitySale call creates its own handler, so only that call's
     * tasks are affected.
     */
    public static void cancelToast(Toast toast, Handler mHandler) {
        toast.cancel();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Callers get onFailed when the request fails and onSuccess with the response model once the
     * success toast has been set up.
     */
    public interface AppointmentCallback {
        void onFailed();

        void onSuccess(Object model);
    }

    /**
     * 默认的请求方法
     *
     * @param activity 弹出页
     * @param goodsId  商品id
     */
    public static void requestPunctualitySaleDefault(Context activity, long goodsId) {
        // Passing -1 selects the plain on-sale reminder request, with no callback.
        requestPunctualitySale(activity, goodsId, -1, null);
    }

    /**
     * @param activity       弹出页
     * @param goodsId        商品id
     * @param mOperatingType 操作类型，>0（10-取消设置 11-设置）时使用带操作类型的请求
     * @param callback       请求回调
     */
    public static void requestPunctualitySale(final Context activity, long goodsId, int mOperatingType, final AppointmentCallback callback) {
        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one, normally the main thread. The delayed toast dismissal is posted
        // to this handler.
        final Handler mHandler = new Handler();
        // Zero or negative selects loadPunctualitySale; positive values, 10 or 11 per the doc,
        // send the operation type with loadPunctualitySaleWithStatus.
        if (mOperatingType <= 0) {
            GoodsDetailNetManager.loadPunctualitySale(String.valueOf(goodsId), new CallbackHolder.Callback2<PunctualitySaleModel>() {
                @Override
                public void onSuccess(PunctualitySaleModel punctualitySaleModel) {
                    // If the page is gone, the result is dropped and the callback is not called.
                    if (!ActivityStack.isActivityAlive(activity)) {
                        return;
                    }
                    try {
                        // A member alert replaces the success path entirely: no toast and no
                        // callback. If showing the alert throws, the code falls through to the
                        // normal success toast.
                        if (punctualitySaleModel.memberGoodsAlert != null) {
                            ServiceRegistry.getService(CouponDialogView.class)
                                    .showMessageAlert(activity, punctualitySaleModel.memberGoodsAlert);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showSuccess(mHandler, activity, callback, punctualitySaleModel);
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    showFailure(errMsg, activity, callback);
                }
            });
        } else {
            GoodsDetailNetManager.loadPunctualitySaleWithStatus(String.valueOf(goodsId), mOperatingType, new CallbackHolder.Callback2<PunctualitySaleModelNew>() {
                @Override
                public void onSuccess(PunctualitySaleModelNew punctualitySaleModel) {
                    if (!ActivityStack.isActivityAlive(activity)) {
                        return;
                    }
                    showSuccess(mHandler, activity, callback, punctualitySaleModel);
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    showFailure(errMsg, activity, callback);
                }
            });
        }
        // This check runs right after the request is issued, before any response arrives, and
        // whatever the outcome. It shows the push prompt card when notifications are off.
        if (!PushUtils.isNotificationEnabled()) {
            ServiceRegistry.getService(ListCardProvider.class).bindCard(activity, "GoodsDetail",
                    0, "您的推送功能尚未开启，不能及时看到小考拉的开售提醒。");
        }
    }

    /**
     * Thin indirection to showFailureToast.
     */
    public static void showFailure(String errMsg, Context activity, AppointmentCallback callback) {
        showFailureToast(errMsg, activity, callback);
    }

    /**
     * Thin indirection to showSuccessToast.
     */
    public static void showSuccess(Handler mHandler, Context activity, AppointmentCallback callback, Object punctualitySaleModel) {
        showSuccessToast(mHandler, activity, callback, punctualitySaleModel);
    }

    public static void showFailureToast(String errMsg, Context activity, AppointmentCallback callback) {
        // The callback is told of the failure even when the page is no longer alive; only the
        // toast is skipped. A blank server message is replaced by the generic network error text.
        if (callback != null) callback.onFailed();
        if (!ActivityStack.isActivityAlive(activity)) {
            return;
        }
        ToastUtils.showTextToast(StringHelper.isBlank(errMsg)
                ? StringHelper.getStringRes(R.string.request_network_error_tip) : errMsg);
    }

    public static void showSuccessToast(Handler mHandler, Context activity, AppointmentCallback callback, Object punctualitySaleModel) {
        // Nothing happens when notifications are disabled: no toast, and callback.onSuccess is
        // never called.
        if (PushUtils.isNotificationEnabled()) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.layer_punctually_toast_view, null);
            LinearLayout layer_layout = (LinearLayout) inflate.findViewById(R.id.layer_layout);
            layer_layout.setBackground(new RoundRectDrawable(DensityUtils.scaleInt(10), 0xCC000000, 0, 0));
            // The toast is created with the application context, while its view was inflated with
            // the page context.
            final Toast toast = new Toast(AppContextHolder.context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(inflate);

            // Only the status model changes the texts: type 11 shows the set title and notice, and
            // type 10 shows the cancelled title and hides the notice. Any other type, or the plain
            // model, keeps the layout's default texts.
            if (punctualitySaleModel instanceof PunctualitySaleModelNew) {
                TextView notice_text = (TextView) inflate.findViewById(R.id.notice_text);
                TextView remind_title = (TextView) inflate.findViewById(R.id.remind_title);
                if (((PunctualitySaleModelNew) punctualitySaleModel).type == 11) {
                    remind_title.setText("设置成功");
                    notice_text.setVisibility(View.VISIBLE);
                } else if (((PunctualitySaleModelNew) punctualitySaleModel).type == 10) {
                    remind_title.setText("已取消提醒");
                    notice_text.setVisibility(View.GONE);
                }
            }

            if (callback != null) callback.onSuccess(punctualitySaleModel);
            // The callback runs before the toast is shown. The handler cancels the toast after
            // 3000 ms.
            mHandler.postDelayed(() -> cancelToast(toast, mHandler), 3000);
            toast.show();
        }
    }

    /**
     * 提交预约
     *
     * @param context      上下文
     * @param appointModel 预约模型
     * @param accountId    收货联系人
     * @param goodsId      商品id
     * @param skuId        商品skuID
     * @param currNum      商品数量
     */
    public static void submitAppointment(final Context context, final GoodsAppointmentDTO appointModel,
                                         Contact accountId, final String goodsId, final String skuId, final int currNum) {
        // A negative result code shows the server message, or the generic error when that message
        // is empty, and stops there. Otherwise a non-null body is posted with the context's hash
        // code, and a null body posts nothing.
        GoodsDetailNetManager.appointGoods(appointModel, accountId, goodsId, skuId, currNum,
                new CallbackHolder.Callback2<NetResult<AppointResultModel>>() {
                    @Override
                    public void onSuccess(NetResult<AppointResultModel> appointResultModelNetResult) {
                        if (!ActivityStack.isActivityAlive(context)) {
                            return;
                        }
                        if (appointResultModelNetResult.getCode() < 0) {
                            if (StringHelper.isNotEmpty(appointResultModelNetResult.getMsg())) {
                                ToastUtils.showTextToast(appointResultModelNetResult.getMsg());
                            } else {
                                ToastUtils
                                        .showTextToast(StringHelper
                                                .getStringRes(R.string.request_network_error_tip));
                            }
                            return;
                        }

                        if (appointResultModelNetResult.getBody() != null) {
                            AppointMsg appointMsg = new AppointMsg(appointModel, appointResultModelNetResult.getBody(), context.hashCode());
                            EventBus.getDefault().post(appointMsg);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // The error message from the failure callback is ignored; the generic
                        // network error text is always shown.
                        if (!ActivityStack.isActivityAlive(context)) {
                            return;
                        }
                        ToastUtils.showTextToast(StringHelper.getStringRes(R.string.request_network_error_tip));
                    }
                });
    }
}

/*
 * Handles the js "addCartRequest" call. It reads goods, sku, count, instalment and insurance ids
 * from the js data, shows a loading dialog, and calls CartService.checkout. The anonymous response
 * callback dismisses the dialog and answers js through notifyResult. It also calls postEvent,
 * which posts a GoodsMsg on EventBus only for a successful add from source 21. Values captured by
 * that callback are copied into final locals first.
 */
package com.quanoto.modules.jsbridge.event;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import account.ServiceRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.cart.CartService;
import com.quanoto.modules.goodsdetail.msg.GoodsMsg;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.sku.model.GoodsDetailInsurance;
import com.quanoto.modules.track.BaseAction;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.log2.ErrorReporter;

import app.util.ActivityStack;

import net.melsatia.ContextJsonCallback;

import loading.LoadingDialog;

/**
 * 加购请求
 */
public class JsObserverAddCartRequest implements JsObserver {
    /**
     *  处理加购结果, js 回调
     * @param context
     * @param msgId
     * @param jsCallback
     * @param result
     * @param goodsId
     * @param skuId
     * @param msg
     */
    private void notifyResult(Context context, int msgId, ContextJsonCallback jsCallback,
            boolean result, String goodsId, String skuId, String msg) {
        // With no js callback, nothing is built or sent; the caller still runs postEvent.
        if (null != jsCallback) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", result);
            jsonObject.put("goodsId", goodsId);
            jsonObject.put("skuId", skuId);
            jsonObject.put("message", msg);
            // Each reply carries click code 303, the same code used for the GoodsMsg in postEvent.
            jsonObject.put("clickCode", 303);
            jsCallback.onCallback(context, msgId, jsonObject);
        }
    }

    /**
     * 加购成功后 发送商品消息
     * @param fromSource
     * @param extraData
     * @param result
     */
    private void postEvent(int fromSource, Map extraData, boolean result) {
        // Only a successful add whose extraData had fromSource 21 posts a GoodsMsg; it wraps the
        // raw extraData map.
        if (result && fromSource == 21) {
            GoodsMsg mGoodsMsg = new GoodsMsg(303, extraData);
            EventBus.getDefault().post(mGoodsMsg);
        }
    }

    @Override
    public void onEvent(final Context context, final int msgId, JSONObject data,
            final ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        try {
            final String goodsId = data.getString("goodsId");
            final String skuId = data.getString("skuId");
            // getIntValue yields 0 when "count" is absent, so a missing count is passed to
            // checkout as 0.
            final int buyCount = data.getIntValue("count");
            int fromSource = 0;
            BaseAction action = null;
            boolean addCartDirectly = false;
            // When "insurance" is absent the list stays null and checkout receives null rather
            // than an empty list.
            JSONArray insuranceId = data.getJSONArray("insurance");
            List<Integer> insuranceIdList = null;
            if (insuranceId != null) {
                insuranceIdList = new ArrayList<>();
                // Each array element is treated as a JSONObject, re-serialized and parsed into
                // GoodsDetailInsuranceValue just to read its id.
                for (JSONObject item : (Iterable<JSONObject>) (Iterable) insuranceId) {
                    GoodsDetailInsurance.GoodsDetailInsuranceValue value = JSON
                            .parseObject(item.toJSONString(),
                                    GoodsDetailInsurance.GoodsDetailInsuranceValue.class);
                    insuranceIdList.add(value.id);
                }
            }
            final Map extraData = data.getObject("extraData", Map.class);
            if (null != extraData) {
                // The cast unboxes an Integer; a value of another type throws ClassCastException,
                // which the outer catch absorbs.
                fromSource = (extraData.get("fromSource") == null) ? 0
                        : (int) extraData.get("fromSource");
                action = (extraData.get("action") != null) ? (BaseAction) extraData.get("action")
                        : null;
                // addCartDirectly is true only when the key is present and its value is Boolean
                // true.
                addCartDirectly = (extraData.get("addCartDirectly") != null
                        && (Boolean) extraData.get("addCartDirectly"));
            }

            Context newContext = context;
            if (addCartDirectly) {
                // When adding directly, the dialog and checkout use the previous activity on the
                // stack instead of the calling context.
                newContext = ActivityStack.getPreviousActivity();
            }

            final Context newContextfinal = newContext;
            final LoadingDialog loadingDialog = new LoadingDialog(newContext);
            // The dialog is shown only for an Activity with a decor view; otherwise it is created
            // but never shown, and dismiss is still called later.
            if (newContextfinal instanceof Activity) {
                Activity activity = (Activity) newContextfinal;
                if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                    loadingDialog.showAtLocation(activity.getWindow().getDecorView(),
                            Gravity.CENTER, 0, 0);
                }
            }

            final int fromSourcefinal = fromSource;
            // A missing "instalment" likewise becomes 0.
            int instalment = data.getIntValue("instalment");
            ServiceRegistry.getService(CartService.class).checkout(newContext,
                    goodsId, skuId, buyCount, instalment, insuranceIdList, action, new QuanotoRequestEngine.ResponseCallback<Boolean>() {

                        @Override
                        public void onError(int errCode, String errMsg, Object object1) {
                            loadingDialog.dismiss();
                            // An error reply sends a null skuId and the service's error message.
                            notifyResult(newContextfinal, msgId, jsCallback, false, goodsId, null,
                                    errMsg);
                        }

                        @Override
                        public void onSuccess2(Boolean aBoolean) {
                            loadingDialog.dismiss();
                            // A null response counts as failure.
                            boolean success = Boolean.TRUE.equals(aBoolean);
                            // On success, js gets the skuId and "成功"; on false, it gets a null
                            // skuId and "showInvalidGoodsDialog" as the message.
                            notifyResult(newContextfinal, msgId, jsCallback, success, goodsId,
                                    success ? skuId : null, success?"成功":"showInvalidGoodsDialog");
                            postEvent(fromSourcefinal, extraData, success);
                        }
                    });
        } catch (Exception e) {
            // Any exception before or during the checkout call is reported and swallowed, and this
            // path never calls jsCallback.
            e.printStackTrace();
            ErrorReporter.upload(e);
        }
    }

    @Override
    public String getJsMethod() {
        return "addCartRequest";
    }
}

/*
 * Requests an on-sale notice change for a goods item from a page. onEvent sends the request
 * through GoodsAppointmentHelper on the top Flutter activity. A successful PunctualitySaleModelNew
 * response is passed on twice: to Flutter as a router param and to native listeners as an EventBus
 * message carrying the model. The page itself is not answered on any path.
 */
package com.quanoto.modules.jsbridge.event;

import android.app.Activity;
import android.content.Context;

import account.RouterService2;
import account.ServiceRegistry;

import flutter.FlutterHolder;
import app.log2.ErrorReporter;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.goodsdetail.model.PunctualitySaleModelNew;
import com.quanoto.goodsdetail.utils.GoodsAppointmentHelper;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import de.greenrobot.event.EventBus;

import net.melsatia.ContextJsonCallback;

public class JsObserverPunctualitySaleNotice implements JsObserver {
    /**
     * Only type and title are forwarded, under the "gdOnSaleNoticeStatusChanged" param.
     */
    private void notifyFlutterSide(PunctualitySaleModelNew psmn) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", psmn.type);
        jsonObject.put("title", psmn.title);
        ServiceRegistry.getService(RouterService2.class).setParam("gdOnSaleNoticeStatusChanged", jsonObject);
    }

    /**
     * The message carries mWhat 123 and the full model as mObj, so EventBus subscribers can read
     * every field.
     */
    private void notifyAOSSide(PunctualitySaleModelNew psmn) {
        QuanotoMessage quanotoMessage = new QuanotoMessage();
        quanotoMessage.mWhat = 123;
        quanotoMessage.mObj = psmn;
        EventBus.getDefault().post(quanotoMessage);
    }

    @Override
    public void onEvent(Context context, int messageId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            String goodsId = params.getString("goodsId");
            // Unboxing getInteger throws on an absent type, and a null or non-numeric goodsId
            // fails in Long.parseLong; both land in the catch, which prints the error and uploads
            // it.
            int type = params.getInteger("type");
            Activity activity = FlutterHolder.getInstance().getTopActivity();
            // With no top activity the request is skipped without any report.
            if (activity != null) {
                GoodsAppointmentHelper.requestPunctualitySale(activity,
                        Long.parseLong(goodsId),
                        type,
                        new GoodsAppointmentHelper.AppointmentCallback() {
                            @Override
                            public void onSuccess(Object responseData) {
                                // Other response types and the failure callback are ignored.
                                if (responseData instanceof PunctualitySaleModelNew) {
                                    notifyFlutterSide((PunctualitySaleModelNew) responseData);
                                    notifyAOSSide((PunctualitySaleModelNew) responseData);
                                }

                            }

                            @Override
                            public void onFailed() {

                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.upload(e);
        }
    }

    @Override
    public String getJsMethod() {
        return "punctualitySaleNotice";
    }
}

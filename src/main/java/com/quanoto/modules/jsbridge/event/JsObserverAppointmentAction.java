/*
 * Passes a js appointment click, with the parsed appointment, page key, goods, sku and current
 * number, to GoodsAppointmentHelper.handleAppointClick. The callback is never used, so js gets no
 * reply here.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.goodsdetail.model.GoodsAppointmentDTO;
import com.quanoto.goodsdetail.utils.GoodsAppointmentHelper;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.log2.ErrorReporter;

import net.melsatia.ContextJsonCallback;

public class JsObserverAppointmentAction implements JsObserver {

    @Override
    public void onEvent(Context context, int msgid, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            GoodsAppointmentDTO appointment = JSON.parseObject(
                    data.getString("appoint"), GoodsAppointmentDTO.class);
            // "pageKey" and "currNum" arrive as strings; a missing or non-numeric value throws
            // NumberFormatException, which is reported, and the helper is then not called.
            int pageKey = Integer.parseInt(data.getString("pageKey"));
            String goodsId = data.getString("goodsId");
            String skuId = data.getString("skuId");
            int currNum = Integer.parseInt(data.getString("currNum"));
            GoodsAppointmentHelper.handleAppointClick(context,appointment,pageKey,goodsId,skuId,currNum);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.upload(e);
        }
    }

    @Override
    public String getJsMethod() {
        return "appointmentAction";
    }

}

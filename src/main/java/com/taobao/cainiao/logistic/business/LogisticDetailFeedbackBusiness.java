/*
 * Builds and sends two kinds of logistics-rating submissions over the MTOP remote layer.
 * postFeedback and postUserReport each fill a request with the same scene id, JSON-serialized
 * detail list and order identifiers, then start it with the caller's listener. The two methods
 * differ only in their request and response classes and in the integer passed to startRequest.
 * Results come back only through the listener, since the methods return nothing.
 */
package com.taobao.cainiao.logistic.business;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.cainiao.logistic.request.MtopTaobaoWuliupingjiaServiceSaveFeedBackRequest;
import com.taobao.cainiao.logistic.request.MtopTaobaoWuliupingjiaServiceSavePingjiaRequest;
import com.taobao.cainiao.logistic.response.MtopTaobaoWuliupingjiaServiceSaveFeedBackResponse;
import com.taobao.cainiao.logistic.response.MtopTaobaoWuliupingjiaServiceSavePingjiaResponse;
import com.taobao.cainiao.logistic.response.model.PingjiaDetailRequestDTO;
import com.taobao.milavan.logistic.response.model.PingjiaOrderDTO;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.List;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.intf.MtopBuilder;

public class LogisticDetailFeedbackBusiness {
    /**
     * Kept for the life of the object; when it is null, both methods return at once and the
     * listener is never called.
     */
    private Context mContext;

    public LogisticDetailFeedbackBusiness(Context context) {
        this.mContext = context;
    }

    public void postFeedback(Long sceneId, PingjiaOrderDTO orderDTO, List<PingjiaDetailRequestDTO> details, IRemoteListener listener) {
        if (this.mContext == null) {
            return;
        }
        MtopTaobaoWuliupingjiaServiceSavePingjiaRequest request = new MtopTaobaoWuliupingjiaServiceSavePingjiaRequest();
        request.setScene_id(sceneId);
        if (details != null) {
            try {
                // The detail list is sent as one JSON string; if serialization throws, the stack
                // trace is printed and the request still goes out without requestdtos.
                request.setRequestdtos(JSON.toJSONString(details));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With a null order, the carrier, mail number, lp code and trade id stay unset and the
        // request is still sent.
        if (orderDTO != null) {
            request.setCp_code(orderDTO.cpCode);
            request.setMail_no(orderDTO.mailNo);
            request.setLp_code(orderDTO.lpCode);
            request.setTrade_id(orderDTO.tradeId);
        }
        // The listener is cast here, so it must also implement MtopListener or a
        // ClassCastException is thrown before anything is sent.
        RemoteBusiness business = RemoteBusiness.build(request).registeListener((MtopListener) listener);
        ((MtopBuilder) business).reqContext(this.mContext);
        business.startRequest(27, MtopTaobaoWuliupingjiaServiceSavePingjiaResponse.class);
    }

    public void postUserReport(Long sceneId, PingjiaOrderDTO orderDTO, List<PingjiaDetailRequestDTO> details, IRemoteListener listener) {
        if (this.mContext == null) {
            return;
        }
        MtopTaobaoWuliupingjiaServiceSaveFeedBackRequest request = new MtopTaobaoWuliupingjiaServiceSaveFeedBackRequest();
        request.setScene_id(sceneId);
        if (details != null) {
            try {
                request.setRequestdtos(JSON.toJSONString(details));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (orderDTO != null) {
            request.setCp_code(orderDTO.cpCode);
            request.setMail_no(orderDTO.mailNo);
            request.setLp_code(orderDTO.lpCode);
            request.setTrade_id(orderDTO.tradeId);
        }
        // Same build-and-start sequence as postFeedback, with the same listener cast, but using
        // the feedback request and response classes.
        RemoteBusiness business = RemoteBusiness.build(request).registeListener((MtopListener) listener);
        ((MtopBuilder) business).reqContext(this.mContext);
        business.startRequest(29, MtopTaobaoWuliupingjiaServiceSaveFeedBackResponse.class);
    }
}

/*
 * Sends two direction-info queries through RemoteBusiness: one keyed by a city address, the other
 * by an order code for a real-time trace. Each method checks its input, builds its request,
 * registers the caller's listener, attaches the stored context and starts the call. Answers arrive
 * only on the listener, and a rejected input produces no callback at all.
 */
package com.taobao.cainiao.logistic.business;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.cainiao.logistic.request.MtopTaobaoLogisticsdetailserviceQueryGaoDoDirectionInfoRequest;
import com.taobao.cainiao.logistic.request.MtopTaobaoLogisticsdetailserviceRealTimeGaoDeDirectionInfoRequest;
import com.taobao.cainiao.logistic.response.MtopTaobaoLogisticsdetailserviceQueryGaoDoDirectionInfoResponse;
import com.taobao.cainiao.logistic.response.MtopTaobaoLogisticsdetailserviceRealTimeGaoDeDirectionInfoResponse;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.intf.MtopBuilder;

public class LogisticDetailGaoDeBusiness {
    private Context mContext;

    public LogisticDetailGaoDeBusiness(Context context) {
        this.mContext = context;
    }

    public void queryGaoDeRouteWay(String cityAddress, IRemoteListener listener) {
        // Nothing is sent when the context is null or the address is null or empty; for example,
        // an address of "" is dropped silently and the listener never hears back.
        if (this.mContext != null && !TextUtils.isEmpty(cityAddress)) {
            MtopTaobaoLogisticsdetailserviceQueryGaoDoDirectionInfoRequest request = new MtopTaobaoLogisticsdetailserviceQueryGaoDoDirectionInfoRequest();
            request.setCityAddress(cityAddress);
            // The listener is cast, so it must also implement MtopListener.
            RemoteBusiness business = RemoteBusiness.build(request).registeListener((MtopListener) listener);
            ((MtopBuilder) business).reqContext(this.mContext);
            business.startRequest(16, MtopTaobaoLogisticsdetailserviceQueryGaoDoDirectionInfoResponse.class);
        }
    }

    public void queryRealTimeTrace(String orderCode, IRemoteListener listener) {
        // The same guard as the address query, applied to the order code.
        if (this.mContext != null && !TextUtils.isEmpty(orderCode)) {
            MtopTaobaoLogisticsdetailserviceRealTimeGaoDeDirectionInfoRequest request = new MtopTaobaoLogisticsdetailserviceRealTimeGaoDeDirectionInfoRequest();
            request.setOrderCode(orderCode);
            RemoteBusiness business = RemoteBusiness.build(request).registeListener((MtopListener) listener);
            ((MtopBuilder) business).reqContext(this.mContext);
            business.startRequest(17, MtopTaobaoLogisticsdetailserviceRealTimeGaoDeDirectionInfoResponse.class);
        }
    }
}

// Stand-in for the Cainiao logistics SDK's detail request (com.taobao.cainiao.logistic.business),
// written like the other businesses of this folder: it asks the logistics server for the
// packages of an order or mail number (request type 25, answered to the presenter); the extra
// parameters go out as one JSON field.
package com.taobao.cainiao.logistic.business;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.cainiao.logistic.request.MtopCainiaoLogisticsdetailPackageresultTradeIdGetRequest;
import com.taobao.cainiao.logistic.response.MtopCainiaoLogisticsdetailPackageresultTradeIdGetResponse;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.Map;

import mtopsdk.mtop.common.MtopListener;

public class LogisticDetailBusiness {
    private final Context mContext;

    public LogisticDetailBusiness(Context context) {
        this.mContext = context;
    }

    public void getLogisticDetail(String tradeId, String orderCode, String mailNo, String cpCode, String appName,
                                  Map<String, Object> params, IRemoteListener listener) {
        MtopCainiaoLogisticsdetailPackageresultTradeIdGetRequest request = new MtopCainiaoLogisticsdetailPackageresultTradeIdGetRequest();
        request.tradeId = tradeId;
        request.orderCode = orderCode;
        request.mailNo = mailNo;
        request.cpCode = cpCode;
        request.appName = appName;
        if (params != null && !params.isEmpty()) {
            request.extParams = JSON.toJSONString(params);
        }
        RemoteBusiness business = RemoteBusiness.build(request).registeListener((MtopListener) listener);
        business.reqContext(mContext);
        business.startRequest(25, MtopCainiaoLogisticsdetailPackageresultTradeIdGetResponse.class);
    }
}

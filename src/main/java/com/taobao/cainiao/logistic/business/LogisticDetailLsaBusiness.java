/*
 * upload sends a package-result request that carries a mail number, trade id and order code, and
 * the result is delivered only to the given listener.
 */
package com.taobao.cainiao.logistic.business;

import android.content.Context;

import com.taobao.cainiao.logistic.request.MtopCainiaoLogisticsdetailPackageresultLsaGetRequest;
import com.taobao.cainiao.logistic.response.MtopCainiaoLogisticsdetailPackageresultLsaGetResponse;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.common.MtopListener;

public class LogisticDetailLsaBusiness {
    private Context mContext;

    public LogisticDetailLsaBusiness(Context context) {
        this.mContext = context;
    }

    public void upload(String packageNo, long tradeId, String orderCode, IRemoteListener listener) {
        // There is no null or empty check and no request context is attached; all three values go
        // into the request exactly as given, nulls included.
        MtopCainiaoLogisticsdetailPackageresultLsaGetRequest request = new MtopCainiaoLogisticsdetailPackageresultLsaGetRequest();
        request.setMailNo(packageNo);
        request.setTradeId(tradeId);
        request.setOrderCode(orderCode);
        RemoteBusiness business = RemoteBusiness.build(request).registeListener((MtopListener) listener);
        business.startRequest(33, MtopCainiaoLogisticsdetailPackageresultLsaGetResponse.class);
    }
}

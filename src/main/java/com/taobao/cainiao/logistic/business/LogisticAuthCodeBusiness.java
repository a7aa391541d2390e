// Stand-in for the Cainiao logistics SDK's pick-up code request: asks the server to send the
// pick-up code of an order (request type 8, answered to the given listener).
package com.taobao.cainiao.logistic.business;

import android.content.Context;

import com.taobao.cainiao.logistic.request.MtopCnwirelessCNLogisticDetailServiceObtainAuthCodeByOrderCodeRequest;
import com.taobao.cainiao.logistic.response.MtopCnwirelessCNLogisticDetailServiceObtainAuthCodeByOrderCodeResponse;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

public class LogisticAuthCodeBusiness {
    private final Context mContext;
    private final IRemoteBaseListener mListener;

    public LogisticAuthCodeBusiness(Context context, IRemoteBaseListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void queryLogisticsAuthCode(String orderCode, String mailNo) {
        MtopCnwirelessCNLogisticDetailServiceObtainAuthCodeByOrderCodeRequest request =
                new MtopCnwirelessCNLogisticDetailServiceObtainAuthCodeByOrderCodeRequest();
        request.orderCode = orderCode;
        request.mailNo = mailNo;
        RemoteBusiness business = RemoteBusiness.build(request).registeListener(mListener);
        business.reqContext(mContext);
        business.startRequest(8, MtopCnwirelessCNLogisticDetailServiceObtainAuthCodeByOrderCodeResponse.class);
    }
}

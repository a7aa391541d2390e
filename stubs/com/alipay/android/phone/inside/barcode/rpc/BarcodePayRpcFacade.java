// Stand-in for the Alipay pay-code RPC facade (the Alipay mobile gateway can't be had).
package com.alipay.android.phone.inside.barcode.rpc;

import com.alipay.android.phone.inside.barcode.rpc.unauth.InsideSdkCloseRequest;
import com.alipay.android.phone.inside.barcode.rpc.unauth.InsideSdkCloseResult;

public interface BarcodePayRpcFacade {
    void payResultAck(String dynamicId);

    QueryBuyerResWrapper queryPayResult(QueryBuyerReq request);

    TaoQueryBuyerRes queryTaoPayResult(TaoQueryBuyerReq request);

    void taoPayResultAck(TaoQueryBuyerReq request);

    InsideSdkCloseResult unauth(InsideSdkCloseRequest request);

    GetServerTimeResPB getServerTime();
}

/*
 * Configures an MTOP client for the item list API, version "2.0", sent as GET with ecode and
 * session both required. The overridden hooks supply the API name, version, request method and
 * request flags to AbsMtopRequestClient. Replies are parsed into FetchGoodsListResponse. onSuccess
 * clears isRequesting and hands the response's data, or null, to the listener taken from
 * mRequestListenerRef.
 */
package com.taobao.taopai.business.qianniu.request;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.logging.Log;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 获取店铺商品列表
 */
public class FetchGoodsListBusiness extends AbsMtopRequestClient<FetchGoodsListParams, FetchGoodsResultModel> {

    private static final String TAG = "DataService";

    static {
        ReportUtil.addClassCallTime(-2089435299);
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.media.drabelor.item.list";
    }

    @Override
    protected String getApiVersion() {
        return "2.0";
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        // Base setup runs first; the two flags are then added on top of it.
        super.setupMtopRequest(mtopRequest);
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // Passing FetchGoodsListResponse.class makes the reply parse into that type, which
        // onSuccess casts baseOutDo to.
        mRemoteBusiness.startRequest(FetchGoodsListResponse.class);
    }

    @Override
    public void onSuccess(final int requestType, MtopResponse response, BaseOutDo baseOutDo, Object mtopContext) {
        // Reset before the listener is called, so the flag is cleared even when that call throws.
        isRequesting = false;
        FetchGoodsListResponse goodsListResponse = baseOutDo != null ? (FetchGoodsListResponse) baseOutDo : null;
        // When get() returns null, no listener is notified and the result is dropped.
        final MtopRequestListener<FetchGoodsResultModel> listener = mRequestListenerRef.get();
        if (listener != null) {
            // Exceptions thrown by the listener are caught and logged under TAG instead of
            // propagating out of this callback.
            try {
                if (goodsListResponse != null) {
                    listener.onSuccess(goodsListResponse.getData());
                } else {
                    // A missing response body still reaches the listener as onSuccess(null), so
                    // listeners must accept null.
                    listener.onSuccess(null);
                }
            } catch (Throwable e) {
                Log.e(TAG, "Call onUploadSuccess exception", e);
            }
        }
    }
}

/*
 * Fetches a product's detail through an MTOP GET call and passes the parsed GoodsDetailModel to a
 * listener. The overrides supply the API name, version, method and request flags; sendRequest
 * names GoodsDetailResponse as the reply type, and onSuccess unwraps its data field.
 */
package com.taobao.taopai.business.request.topic;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.logging.Log;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class GoodsDetailBusiness extends AbsMtopRequestClient<GoodsDetailRequestParams, GoodsDetailModel> {
    private static final String TAG = "DataService";

    static {
        ReportUtil.addClassCallTime(-435157698);
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.detail.getdetail";
    }

    @Override
    protected String getApiVersion() {
        return "6.0";
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void setupMtopRequest(MtopRequest request) {
        super.setupMtopRequest(request);
        // Both flags are off here, unlike the template detail request, which turns them on after
        // the base setup.
        request.setNeedEcode(false);
        request.setNeedSession(false);
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        mRemoteBusiness.startRequest(GoodsDetailResponse.class);

    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
        // Reset before the listener is reached, so the flag is cleared even when no listener is
        // left or the listener throws.
        this.isRequesting = false;
        GoodsDetailResponse tempDetailRes = (GoodsDetailResponse) baseOutDo;

        MtopRequestListener<GoodsDetailModel> listener = mRequestListenerRef.get();
        if (listener != null) {
            try {
                // A null reply, or a reply with missing data, arrives at the listener as a null
                // model.
                if (tempDetailRes != null) {
                    GoodsDetailModel tempDetailModel = tempDetailRes.getData();
                    listener.onSuccess(tempDetailModel);
                } else {
                    listener.onSuccess(null);
                }
            } catch (Throwable e) {
                // Listener exceptions are logged under TAG and not rethrown, so they stay inside
                // this callback.
                Log.e(TAG, "Call onSuccess exception", e);
            }
        }

    }
}

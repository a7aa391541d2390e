/*
 * Fetches a video template's details through an MTOP GET call and hands the parsed TempDetailModel
 * to a listener. The overrides supply the API name, version, method and request flags to the base
 * client; sendRequest names TempDetailRes as the reply type, and onSuccess unwraps its data field.
 */
package com.taobao.taopai.business.request.template;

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
 * 视频模版详情 数据服务
 */

public class TempDetailBuz extends AbsMtopRequestClient<TempDetailParams, TempDetailModel> {
    private static final String TAG = "DataService";

    static {
        ReportUtil.addClassCallTime(-2073752746);
    }

    @Override
    protected String getApiName() {
        return "mtop.alibaba.tspeditor.videotemplate.get";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void setupMtopRequest(MtopRequest request) {
        // Keeps the base setup and then turns on both the ecode and session flags, whereas the
        // goods detail request turns both off.
        super.setupMtopRequest(request);
        request.setNeedEcode(true);
        request.setNeedSession(true);
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // Starts the call on the inherited mRemoteBusiness and names TempDetailRes as the class
        // the reply is parsed into, which is what lets onSuccess cast to it.
        mRemoteBusiness.startRequest(TempDetailRes.class);

    }

    @Override
    public void onSuccess(int code, MtopResponse response, BaseOutDo result, Object requestContext) {
        // Cleared before anything else, so the flag is reset even when no listener is left or the
        // listener throws.
        this.isRequesting = false;
        TempDetailRes tempDetailRes = result != null?(TempDetailRes)result:null;
        MtopRequestListener<TempDetailModel> listener = (MtopRequestListener)this.mRequestListenerRef.get();
        if(listener != null) {
            try {
                // A null reply, or a reply whose data is absent, reaches the listener as a null
                // model, so listeners must handle null.
                if(tempDetailRes != null) {
                    TempDetailModel model = tempDetailRes.getData();
                    listener.onSuccess(model);
                } else {
                    listener.onSuccess((TempDetailModel)null);
                }
            } catch (Throwable e) {
                // Exceptions from the listener are logged and swallowed, so they never escape this
                // callback.
                Log.e("DataService", "Call TempDetailBuz exception", e);
            }
        }
    }
}

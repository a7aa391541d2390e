/*
 * Sends one music usage report to the server and passes the result to an optional listener.
 * requestNet copies the biz fields, id, vendor type and the JSON event map from the params into a
 * request, then starts it with this object registered for the reply. Each of the three callbacks
 * calls the base class first and then turns the response into onSuccess or onFail. The report
 * reads nothing back, so a reply of the expected type is enough to count as success.
 */
package com.taobao.taopai.material.request.musicreport;

import com.taobao.taopai.business.material.request.business.musicreport.MusicReportRequest;
import com.taobao.taopai.business.material.request.business.musicreport.MusicReportResponse;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.material.bean.MusicUrlBean;
import com.taobao.taopai.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.material.request.base.MaterialErrorHandler;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MusicReportBusiness extends BaseMaterialBusiness<Object> {

    private MusicReportParams mParams;
    private IMusicReportListener mListener;
    /**
     * Set only by requestNet, so calling cancel before a request has started does nothing.
     */
    private RemoteBusiness mRemoteBusiness;

    public MusicReportBusiness(MusicReportParams params) {
        super(params);
        mParams = params;
    }

    /**
     * With the one-argument constructor mListener stays null, so onSuccess returns right after the
     * base call.
     */
    public MusicReportBusiness(MusicReportParams params, IMusicReportListener listener) {
        this(params);
        mListener = listener;
    }

    @Override
    public void cancel() {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
        }
    }

    @Override
    public void onError(int requestTypeFlag, MtopResponse response, Object data) {
        super.onError(requestTypeFlag, response, data);
        MaterialErrorHandler.handleError(mListener, response, "error_response_null");
    }

    @Override
    public void onSuccess(int requestTypeFlag, MtopResponse response, BaseOutDo baseOutDo,
                          Object data) {
        super.onSuccess(requestTypeFlag, response, baseOutDo, data);
        if (mListener == null) {
            return;
        }
        // A null response is still reported as a failure, with a fixed code and an empty message.
        if (response == null) {
            mListener.onFail("success_response_null", "");
            return;
        }
        // Success depends only on the reply type. A null baseOutDo fails the instanceof check and
        // goes to onFail with the server ret code.
        if (baseOutDo instanceof MusicReportResponse) {
            mListener.onSuccess();
        } else {
            mListener.onFail(response.getRetCode(),
                    "success data == null," + response.toString());
        }
    }

    @Override
    public void onSystemError(int requestTypeFlag, MtopResponse response, Object data) {
        super.onSystemError(requestTypeFlag, response, data);
        MaterialErrorHandler.handleError(mListener, response, "system_error_response_null");
    }

    @Override
    public void requestNet() {
        MusicReportRequest request = new MusicReportRequest();
        request.setBizLine(mParams.getBizLine());
        request.setBizScene(mParams.getBizScene());
        request.setClientVer(mParams.getClientVersion());

        request.setId(mParams.getId());
        request.setVendorType(mParams.getVendorType());
        request.setEvents(mParams.getEventString());

        // Kept in a field so cancel can stop this request. No timeouts are set here.
        mRemoteBusiness = RemoteBusiness.build(request);
        mRemoteBusiness.registeListener(this);
        mRemoteBusiness.startRequest(MusicReportResponse.class);
    }

    @Override
    public MusicUrlBean parseCacheData(String rawCacheData) {
        return null;
    }

    @Override
    public void handleCacheLoaded(Object cacheObj) {
    }

    @Override
    public String getCacheFilePath() {
        return null;
    }

    @Override
    public String getUtRequestKey() {
        return "music_report";
    }
}

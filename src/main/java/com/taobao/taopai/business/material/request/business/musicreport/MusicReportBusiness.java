/*
 * Sends one music report request over mtop and turns the mtop callbacks into listener calls. The
 * request carries a music id, a vendor type and a JSON map of timed events. requestNet copies the
 * params into a MusicReportRequest, registers this object on a new RemoteBusiness, and starts it
 * with MusicReportResponse as the expected body type. cancel stops that request if one was
 * started. The cache hooks return null or do nothing, so results come only from the network, and
 * each mtop callback runs the base class handler before reporting to the listener, if there is
 * one.
 */
package com.taobao.taopai.business.material.request.business.musicreport;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.material.bean.MusicUrlBean;
import com.taobao.taopai.business.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.business.material.request.base.MaterialErrorHandler;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 这里定义了一个具体的业务，请求类的业务执行类需要继承自BaseMaterialBusiness并且实现对应的abstract function
 * <p>
 * 该类返回的对象，为这次请求定义的返回数据的对象，比如success返回中data字段的数据
 */
public class MusicReportBusiness extends BaseMaterialBusiness<Object> {
    private MusicReportParams mParams;
    //请求对外结果都通过这个listener进行回调
    private IMusicReportListener mListener;
    //请求使用的mtop封装
    private RemoteBusiness mRemoteBusiness;

    static {
        ReportUtil.addClassCallTime(-1072881485);
    }

    public MusicReportBusiness(MusicReportParams params, IMusicReportListener listener) {
        super(params);

        this.mParams = params;
        this.mListener = listener;
    }

    @Override
    protected String getCacheFilePath() {
        return null;
    }

    /**
     * With this constructor mListener stays null. The request still runs, but onSuccess tells no
     * one, and only the base class sees the result.
     */
    public MusicReportBusiness(MusicReportParams params) {
        super(params);

        this.mParams = params;
    }

    @Override
    protected MusicUrlBean parseCacheData(String cache) {
        return null;
    }

    @Override
    protected void handleCacheLoaded(Object result) {

    }

    @Override
    protected String getUtRequestKey() {
        return "music_report";
    }

    @Override
    public void requestNet() {
        //这里是网络请求数据
        //创建request对象，这是这次请求的API和参数定义
        MusicReportRequest request = new MusicReportRequest();
        //然后赋值给request对象对应的参数，如果对参数没有特殊定义可以不填充
        request.setBizLine(mParams.getBizLine());
        request.setBizScene(mParams.getBizScene());
        request.setClientVer(mParams.getClientVersion());
        request.setId(mParams.getId());
        request.setVendorType(mParams.getVendorType());
        // The events go as one JSON string, for example {"100":"1234"} after a single listen
        // event; the request field is a String, not a map.
        request.setEvents(mParams.getEventString());

        //直接调用mtop，这里需要request对象实现IMTOPDataObject接口
        mRemoteBusiness = RemoteBusiness.build(request);
        mRemoteBusiness.registeListener(this);
        //startRequest方法需要传入一个response class
        //这个response需要继承自BaseOutDo，作为这次请求的返回对象定义
        mRemoteBusiness.startRequest(MusicReportResponse.class);
    }

    @Override
    public void cancel() {
        // This is null before requestNet runs, so cancel then does nothing.
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
        }
    }

    @Override
    public void onSuccess(int id, MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
        super.onSuccess(id, response, baseOutDo, requestContext);
        // Without a listener, as after the one-argument constructor, nothing more happens after
        // the base class handler.
        if (mListener != null) {
            if (response == null) {
                mListener.onFail("success_response_null", "");
                return;
            }
            // Any body parsed as MusicReportResponse counts as success, because that type carries
            // no data.
            if (baseOutDo instanceof MusicReportResponse) {
                mListener.onSuccess();

            } else {
                // Any other body type fails with the mtop return code and the full response text.
                mListener.onFail(response.getRetCode(), "success data == null," + response.toString());
            }
        }
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
        super.onSystemError(requestType, response, requestContext);
        MaterialErrorHandler.handleError(mListener, response, "system_error_response_null");
    }

    @Override
    public void onError(int id, MtopResponse response, Object requestContext) {
        super.onError(id, response, requestContext);
        MaterialErrorHandler.handleError(mListener, response, "error_response_null");
    }
}

/*
 * Sends one music like request over mtop for a music id and turns the mtop callbacks into listener
 * calls. The constructor turns off caching on the params it is given, so the cache hooks return
 * null or do nothing. requestNet copies the params into a MusicLoveRequest, builds a
 * RemoteBusiness with this object as its listener, and starts it with MusicLoveResponse as the
 * expected body type. cancel stops that request. The success, system error and error callbacks
 * each run the base class handler first and then report to the listener.
 */
package com.taobao.taopai.business.material.request.business.musiclove;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.business.material.request.base.MaterialErrorHandler;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MusicLoveBusiness extends BaseMaterialBusiness<Object> {
    private MusicLoveParams mParams;
    private static final String TAG = "MusicLove";
    private RemoteBusiness mRemoteBusiness;
    private IMusicLoveListener mListener;

    static {
        ReportUtil.addClassCallTime(1154392239);
    }

    public MusicLoveBusiness(MusicLoveParams params, IMusicLoveListener listener) {
        super(params);
        this.mParams = params;
        this.mListener = listener;
        // This changes the caller's params object. Caching is off because getCacheFilePath returns
        // null and parseCacheData returns nothing.
        this.mParams.setUseCache(false);
    }

    @Override
    protected String getCacheFilePath() {
        return null;
    }

    @Override
    protected Object parseCacheData(String data) {
        return null;
    }

    @Override
    protected void handleCacheLoaded(Object result) {

    }

    @Override
    protected String getUtRequestKey() {
        return "music_love";
    }

    @Override
    public void requestNet() {
        //这里是网络请求数据
        //创建request对象，这是这次请求的API和参数定义
        MusicLoveRequest request = new MusicLoveRequest();
        //然后赋值给request对象对应的参数，如果对参数没有特殊定义可以不填充
        request.setBizLine(mParams.getBizLine());
        request.setBizScene(mParams.getBizScene());
        request.setClientVer(mParams.getClientVersion());
        request.setId(mParams.getId());
        request.setVendorType(mParams.getVendorType());

        //直接调用mtop，这里需要request对象实现IMTOPDataObject接口
        mRemoteBusiness = RemoteBusiness.build(request);
        // Registers this object so that the mtop result comes back through onSuccess,
        // onSystemError or onError below.
        mRemoteBusiness.registeListener(this);
        //startRequest方法需要传入一个response class
        //这个response需要继承自BaseOutDo，作为这次请求的返回对象定义
        mRemoteBusiness.startRequest(MusicLoveResponse.class);
    }

    @Override
    public void cancel() {
        // This stays null until requestNet has run, so calling cancel before any request does
        // nothing.
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
        }
    }

    @Override
    public void onSuccess(int id, MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
        super.onSuccess(id, response, baseOutDo, requestContext);
        // With no listener, the result is dropped once the base class has seen it.
        if (mListener != null) {
            if (response == null) {
                mListener.onFail("success_response_null", "");
                return;
            }
            // The body type is the only check. Any body parsed as MusicLoveResponse counts as
            // success, because that type carries no data.
            if (baseOutDo instanceof MusicLoveResponse) {
                mListener.onSuccess();
                return;
            }
            // Any other body type fails with the mtop return code and the full response text.
            mListener.onFail(response.getRetCode(), "success data == null," + response.toString());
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

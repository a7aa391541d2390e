/*
 * Turns an event's fields into an MTOP network call and routes its outcome to follow-up events.
 * onHandleEvent reads mtopConfig, builds the request body from engine-produced params merged with
 * config data, may show a loading indicator, and starts the request. The listener hides loading on
 * every outcome, parses the response body and hands it to handleNextEvent with either the
 * next.success or the next.fail list. getAsyncData and getSubmitData supply the params string, and
 * only a DMContext yields engine data.
 */
package com.alibaba.android.ultron.event;

import android.text.TextUtils;

import com.alibaba.android.ultron.engine.utils.UltronUtils;
import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.android.ultron.vfw.instance.IUltronInstance;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * description:网络请求的subscriber
 */
public class CommonRequestSubscriber extends UltronBaseSubscriber {

    /**
     * Any context that is not a DMContext gives an empty string, so the request then carries an
     * empty params value instead of failing.
     */
    private String getAsyncData(IDMContext context, IDMComponent component) {
        if (context instanceof DMContext) {
            DMContext dmContext = (DMContext) context;
            return dmContext.getEngine().asyncRequestData(dmContext, component);
        }
        return "";
    }

    private String getSubmitData(IDMContext context) {
        if (context instanceof DMContext) {
            DMContext dmContext = (DMContext) context;
            return dmContext.getEngine().submitRequestData(dmContext);
        }
        return "";
    }

    @Override
    public void onHandleEvent(final UltronEvent event) {
        JSONObject eventFields = getIDMEvent().getFields();
        if (eventFields == null) {
            UnifyLog.e("CommonRequestSubscriber","error: eventFields is null");
            return;
        }
        //构建mtopreqeust
        MtopRequest mtopRequest = new MtopRequest();

        //从mtopConfig里面获取必要参数
        final JSONObject mtopConfig = eventFields.getJSONObject("mtopConfig");
        // A missing next object is replaced by an empty one so the callbacks can call getJSONArray
        // on it without a null check; the success and fail lists then come back null.
        final JSONObject nextEvent = eventFields.getJSONObject("next") != null ? eventFields.getJSONObject("next") : new JSONObject();
        final String filter = eventFields.getString("subfilter");
        if (mtopConfig == null) {
            UnifyLog.e("CommonRequestSubscriber","error: mtopConfig is null");
            return;
        }
        final String responseKey = mtopConfig.getString("responseKey");
        String apiMethod = mtopConfig.getString("apiMethod");
        String apiVersion = mtopConfig.getString("apiVersion");
        JSONObject apiData = mtopConfig.getJSONObject("data");
        // Only the text "true" turns these flags on; a missing value or any other text leaves them
        // off.
        boolean isNeedWua = "true".equals(mtopConfig.getString("isNeedWua"));
        boolean isUsePost = "true".equals(mtopConfig.getString("usePost"));
        IUltronInstance instance = event.getUltronInstance();
        String requestType = mtopConfig.getString("requestType");
        Map<String,String> mtopparams=new HashMap<>();
        // Any requestType other than async or submit, including null, adds no params key at all.
        if(TextUtils.equals(requestType,"async")){
            mtopparams.put("params",getAsyncData(instance.getDataContext(),event.getComponent()));
        }else if(TextUtils.equals(requestType,"submit")){
            mtopparams.put("params",getSubmitData(instance.getDataContext()));
        }
        // Config data is merged after params, so a "params" key in mtopConfig.data overrides the
        // engine value; e.g. async with data {"a":1} gives {"params":<async string>,"a":1}.
        JSONObject apiParams = new JSONObject();
        apiParams.putAll(mtopparams);
        if (apiData != null) {
            apiParams.putAll(apiData);
        }
        setRequestData(mtopRequest, apiParams);
        // The body is already set at this point, but a missing api name or version returns before
        // any request is built or started.
        if (TextUtils.isEmpty(apiMethod) || TextUtils.isEmpty(apiVersion)) {
            UnifyLog.e("CommonRequestSubscriber","error: apiMethod or apiVersion is null");
            return;
        }
        // Loading is shown only after every early return, so no path leaves an indicator that no
        // callback will hide.
        final JSONObject loadingConfig = eventFields.getJSONObject("loadingConfig");
        if(loadingConfig!=null){
            String title=loadingConfig.getString("message");
            event.getUltronInstance().showLoading(title);
        }
        mtopRequest.setApiName(apiMethod);
        mtopRequest.setVersion(apiVersion);
        MtopBusiness request = MtopBusiness.build(mtopRequest);
        // Without usePost the request is sent as GET.
        request.reqMethod(isUsePost?MethodEnum.POST:MethodEnum.GET);
        if(isNeedWua){
            request.useWua();
        }
        request.addListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                UnifyLog.e("CommonRequestSubscriber", mtopResponse.getApi()+ " onSuccess: " + mtopResponse.getRetMsg());
                event.getUltronInstance().hideLoading();
                JSONObject returnData = getMtopReturnData(mtopResponse);
                // The success list receives only the inner data object, while returnData keeps the
                // whole parsed body; either may be null when the body does not parse.
                JSONObject dataJsonObject = returnData!=null?returnData.getJSONObject("data"):null;
                // A non-empty subfilter is evaluated against the data object; when it matches, a
                // transport success is sent to the fail list with the raw response as data, and
                // the success list is skipped.
                if(!TextUtils.isEmpty(filter)){
                    boolean isMeetCondition = UltronUtils.isMeetCondition(mContext,filter,dataJsonObject);
                    // 满足subfilter条件时请求判断为fail
                    if(isMeetCondition){
                        UnifyLog.e("CommonRequestSubscriber","subfilter\u6267\u884c\u5931\u8d25\uff0c\u8bf7\u6c42\u5224\u65ad\u4e3afail: "+filter);
                        handleNextEvent(nextEvent.getJSONArray("fail"), mtopResponse, responseKey, returnData, mtopResponse);
                        return;
                    }
                }
                handleNextEvent(nextEvent.getJSONArray("success"), dataJsonObject, responseKey, returnData, mtopResponse);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                UnifyLog.e("CommonRequestSubscriber", mtopResponse.getApi()+" onError: " + mtopResponse.getRetMsg());
                event.getUltronInstance().hideLoading();
                JSONObject returnData = getMtopReturnData(mtopResponse);
                handleNextEvent(nextEvent.getJSONArray("fail"), mtopResponse, responseKey, returnData, mtopResponse);
            }



            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                UnifyLog.e("CommonRequestSubscriber", mtopResponse.getApi()+" onSystemError: " + mtopResponse.getRetMsg());
                event.getUltronInstance().hideLoading();
                JSONObject returnData = getMtopReturnData(mtopResponse);
                handleNextEvent(nextEvent.getJSONArray("fail"), mtopResponse, responseKey, returnData, mtopResponse);

            }

        });

        UnifyLog.e("CommonRequestSubscriber","start execute: "+apiMethod);
        request.startRequest();

    }

    /**
     * Decodes the response bytes with the platform default charset and parses them as JSON; a null
     * response, null bytes or unparsable text all yield null because every throwable is caught.
     */
    private JSONObject getMtopReturnData(MtopResponse response){
        if(response==null){
            return null;
        }
        try {
            String data = new String(response.getBytedata());
            return JSON.parseObject(data);
        }catch (Throwable e){}
        return null;
    }

    /**
     * The whole merged object becomes the request's data string, so every key in it is sent.
     */
    public void setRequestData(MtopRequest request, JSONObject data) {
        request.setData(data.toJSONString());
    }

}

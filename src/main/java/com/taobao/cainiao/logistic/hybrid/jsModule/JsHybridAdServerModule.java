/*
 * Serves JS ad calls under the name "AdServer". Queries go to an AdvertisementService looked up
 * through CNServiceManager, and exposure and click reports go to
 * LogisticDetailAdvertiseReportManager. Unlike the AdEngine module, a query answers JS at once
 * with the list that getAdByPitIdWithSceneAndCache returns. The AdCallback given to that service
 * never touches the JsCallback, so later updates do not reach JS. The report methods read "utArgs"
 * from the params JSON, and a parse failure becomes CNJSResponseParameterException.
 */
package com.taobao.cainiao.logistic.hybrid.jsModule;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bifrost.jsbridge.annotation.JSAsyncHybrid;
import com.milavan.bifrost.jsbridge.jsinterface.callback.JsCallback;
import com.milavan.bifrost.jsbridge.jsinterface.entity.BaseHybridModule;
import com.milavan.bifrost.jsbridge.jsinterface.entity.response.JsResponseCodeType;
import com.taobao.cainiao.logistic.hybrid.bifrost.ProtocolHelper;
import com.taobao.cainiao.logistic.hybrid.bifrost.utils.JsParamParserUtils;
import com.taobao.cainiao.logistic.hybrid.model.PidQueryModel;
import com.taobao.cainiao.logistic.util.LogisticDetailAdvertiseReportManager;
import com.taobao.cainiao.service.AdvertisementService;
import com.taobao.cainiao.service.entity.LdAdsInfoBean;
import com.taobao.cainiao.service.manager.CNServiceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsHybridAdServerModule extends BaseHybridModule {
    /**
     * The service is looked up before the null check. If either the model or the service is null,
     * no query is made and JS gets CNJSResponseError.
     */
    @JSAsyncHybrid
    public void ayncQueryAdsWithPitId(String params, JsCallback callback) {
        try {
            PidQueryModel pidQueryModel = JsParamParserUtils.parseObject(params, PidQueryModel.class);
            AdvertisementService advertisementService = (AdvertisementService) (CNServiceManager.getInstance().findServiceByInterface(AdvertisementService.class.getName()));
            if (pidQueryModel != null && advertisementService != null) {
                // A non-numeric or missing pitId throws here and ends in the catch, which replies
                // CNJSResponseError.
                long pitId = Long.parseLong(pidQueryModel.pitId);
                // The return value of this call is what JS receives. The callback below only
                // builds strings, so anything it delivers afterwards stays on the native side.
                List<LdAdsInfoBean> adMaterialDatas = advertisementService.getAdByPitIdWithSceneAndCache(pitId, new AdvertisementService.AdCallback<LdAdsInfoBean>() {
                    @Override
                    public void notifyAdUpdate(List<LdAdsInfoBean> response) {
                        // log message is built but not emitted
                        new StringBuilder().append("notifyAdUpdate: ").append(JSON.toJSONString(response));
                    }

                    @Override
                    public void onFail(int type, int errorCode, String errorMsg) {
                        // log message is built but not emitted
                        new StringBuilder().append("notifyAdUpdate:failed:::").append(errorMsg);
                    }
                });
                Map<String, Object> data = new HashMap<>();
                // The list goes in as returned, and the reply is marked success even if the list
                // is null or empty.
                data.put("materialItemDicts", adMaterialDatas);
                callback.invoke(ProtocolHelper.getJsResponseData(true, data, JsResponseCodeType.CNJSResponseSuccess));
            } else {
                callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseError));
            }
        } catch (Exception e) {
            callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseError));
        }
    }

    @JSAsyncHybrid
    public void exposeWithUtArgs(String params, JsCallback callback) {
        try {
            JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(params);
            String utArgs = jsonObject.getString("utArgs");

            // Exposure needs only utArgs and goes through reportShow.
            LogisticDetailAdvertiseReportManager.getInstance().reportShow(utArgs);
            callback.invoke(ProtocolHelper.getJsResponseData(true, null, JsResponseCodeType.CNJSResponseSuccess));
        } catch (Exception e) {
            callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseParameterException));
        }
    }

    @JSAsyncHybrid
    public void reportClickWithArgs(String params, JsCallback callback) {
        try {
            JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(params);
            String utArgs = jsonObject.getString("utArgs");

            // Click reporting also passes mContainerContext, which is inherited from
            // BaseHybridModule.
            LogisticDetailAdvertiseReportManager.getInstance().report(mContainerContext, utArgs);
            callback.invoke(ProtocolHelper.getJsResponseData(true, null, JsResponseCodeType.CNJSResponseSuccess));
        } catch (Exception e) {
            callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseParameterException));
        }
    }

    @Override
    public String moduleName() {
        // The module name JS uses to reach these methods. It keeps them apart from the same-named
        // methods in the "AdEngine" module.
        return "AdServer";
    }
}

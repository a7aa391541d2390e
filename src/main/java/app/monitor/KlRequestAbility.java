/*
 * Runs a network request described by the ability params and reports the result to the caller
 * through the ability callback. onExecuteWithData requires an api name and normalizes netId and
 * apiVersion. It then builds a POST request with optional encryption, secure, host and header
 * settings, and observes the request result using the process lifecycle owner. dispatchResult
 * turns each observed result into an onSuccess or onFail callback. The execute method returns at
 * once with an empty finished result, or with error code 10005 when api is missing.
 */
package app.monitor;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.interactor.ApiCalls;
import com.quanoto.interactor.ApiRequest;
import com.quanoto.interactor.ApiResult;
import com.quanoto.interactor.Status;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

import app.log.KLog;
import app.util.StringHelper;

import java.util.Map;

import kotlinx.coroutines.GlobalScope;

/**
 * 灵活调用网络请求能力
 *
 */
public class KlRequestAbility extends AKBaseAbility {

    /**
     * Only SUCCESS and ERROR produce a callback; any other status is passed over silently. On
     * success the data is cast to JSONObject and becomes the result; on error a new object with
     * code and errorMsg is sent instead.
     */
    public static void dispatchResult(AKIAbilityCallback callback, ApiResult result){
        if(result.getStatus() == Status.SUCCESS){
            callback.callback("onSuccess",new AKAbilityFinishedResult((JSONObject) result.getData()));
        }else if(result.getStatus() == Status.ERROR){
            JSONObject errorInfo = new JSONObject();
            errorInfo.put("code",result.getErrCode());
            errorInfo.put("errorMsg",result.getMessage());
            callback.callback("onFail",new AKAbilityFinishedResult(errorInfo));
        }
    }

    @Override
    public AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext runtimeContext, AKIAbilityCallback callback) {
        KLog.debugFormatted("KLPelrito","Ability","KlRequestAbility--%s",data.getParams());
        String netId = data.getString("netId");
        JSONObject param = data.getJSONObject("param");
        JSONObject header = data.getJSONObject("header");
        Boolean useWua = data.getBoolean("useWua");
        Boolean needEncode = data.getBoolean("needEncode");
        String host = data.getString("host");
        String api = data.getString("api");
        String apiVersion = data.getString("apiVersion");
        if(StringHelper.isEmptyChars(api)){
            AKAbilityError error = new AKAbilityError(10005, "klRequest param api is null");
            return new AKAbilityErrorResult(error,false);
        }
        // Any netId other than default or gw, including null, falls back to default; for example
        // "abc" becomes "default".
        if(!"default".equals(netId) && !"gw".equals(netId)){
            netId = "default";
        }
        // A missing or empty version becomes 1.0.
        if(StringHelper.isEmptyChars(apiVersion)){
            apiVersion = "1.0";
        }
        // Every request from this ability is a POST.
        ApiRequest.Builder requestBuilder = new ApiRequest.Builder(api,apiVersion).setPost(true);
        // useWua maps to setEncrypted and needEncode to setSecure; each is applied only when the
        // param is present, otherwise the builder's own setting stays.
        if(useWua != null){
            requestBuilder.setEncrypted(useWua);
        }
        if(needEncode != null){
            requestBuilder.setSecure(needEncode);
        }
        if(StringHelper.isNotEmpty(host)){
            requestBuilder.setHost(host);
        }
        ApiRequest apiRequest = requestBuilder.build();
        // Headers are added to the built request, not the builder, and each value goes through
        // String.valueOf, so a null value is sent as the text "null".
        if(header != null){
            if(header.size() > 0){

                for (Map.Entry<String, Object> next : header.entrySet()) {

                    apiRequest.addHeader(next.getKey(), String.valueOf(next.getValue()));

                }

            }
        }
        // param and netId go to the call itself rather than into the request. The observer is
        // bound to the process lifecycle owner, not to any one screen.
        ApiCalls.observeRequest(apiRequest, JSONObject.class,GlobalScope.INSTANCE,param,netId)
                .observe(ProcessLifecycleOwner.get(),result -> dispatchResult(callback,result));
        // This result is returned before any request result arrives, so it only means the request
        // was started.
        return new AKAbilityFinishedResult();
    }

    public static class KlRequestAbilityBuilder implements AKIBuilderAbility<KlRequestAbility> {
        @Override
        public KlRequestAbility build(Object config) {
            return new KlRequestAbility();
        }
    }
}

/*
 * Opens a link through the app router for the calling ability and passes tracking info along as
 * string extras. The link URL is required: without it the ability returns error code 10005 and
 * nothing is opened. The tracking keys utScm, utLogMap and utSpm are renamed to scm, utlogmap and
 * spm, and other keys keep their names. The router is started with the runtime context's Android
 * context, and the callback is never used.
 */
package app.monitor;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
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

import router.RouterInitializer;

/**
 * 灵活调用路由相关
 *
 */
public class KlRouterAbility extends AKBaseAbility {

    @Override
    public AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext runtimeContext, AKIAbilityCallback callback) {
        KLog.debugFormatted("KLPelrito","Ability","KlRouterAbility--%s",data.getParams());
        String linkUrl = data.getString("linkUrl");
        JSONObject trackInfo = data.getJSONObject("trackInfo");
        // An empty or missing linkUrl stops here, before any bundle is built or router created.
        if(StringHelper.isEmptyChars(linkUrl)){
            AKAbilityError error = new AKAbilityError(10005, "klRouter param linkUrl is null");
            return new AKAbilityErrorResult(error,false);
        }

        Bundle bundle = new Bundle();
        if(trackInfo != null){
            // Every value becomes a string; for example {"utSpm":"a.b","x":1} yields the extras
            // spm="a.b" and x="1". A missing trackInfo gives an empty bundle.
            for (Map.Entry<String, Object> entry : trackInfo.entrySet()) {
                String key = entry.getKey();
                if("utScm".equals(key)){
                    bundle.putString("scm", String.valueOf(entry.getValue()));
                }else if("utLogMap".equals(key)){
                    bundle.putString("utlogmap", String.valueOf(entry.getValue()));
                }else if("utSpm".equals(key)){
                    bundle.putString("spm", String.valueOf(entry.getValue()));
                }else{
                    bundle.putString(entry.getKey(),String.valueOf(entry.getValue()));
                }
            }
        }
        // The finished result follows right after start, with no report on how navigation went.
        RouterInitializer.createRouter(runtimeContext.getContext()).withUrl(linkUrl).withExtras(bundle).start();
        return new AKAbilityFinishedResult();
    }

    public static class KlRouterAbilityBuilder implements AKIBuilderAbility<KlRouterAbility> {
        @Override
        public KlRouterAbility build(Object config) {
            return new KlRouterAbility();
        }
    }
}

/*
 * Sends analytics events described by the ability params. After checking that trackInfo and action
 * are present, it copies trackInfo into a string map, renaming utScm, utLogMap and utSpm to scm,
 * utlogmap and spm. It also derives block and position from the spm value. The action picks the
 * tracker call: exposure, response and click go to three Tracker methods, and bindExposure passes
 * the triggering view to PageTracker. Any other action is an error, and every error here uses code
 * 10005.
 */
package app.monitor;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.track.SpmUtils;
import com.quanoto.modules.track.Tracker;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext;

import app.log.KLog;
import app.track2.PageTracker;
import app.util.StringHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 灵活调用埋点相关
 *
 */
public class KlTrackAbility extends AKBaseAbility {

    @Override
    public AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext runtimeContext, AKIAbilityCallback callback) {
        KLog.debugFormatted("KLPelrito","Ability","KlTrackAbility--%s",data.getParams());
        String action = data.getString("action");
        JSONObject trackInfo = data.getJSONObject("trackInfo");
        // trackInfo is checked before action, so when both are missing the message names
        // trackInfo.
        if(trackInfo == null){
            AKAbilityError error = new AKAbilityError(10005, "klTrack param trackInfo is null");
            return new AKAbilityErrorResult(error,false);
        }
        if(StringHelper.isEmptyChars(action)){
            AKAbilityError error = new AKAbilityError(10005, "klTrack param action is null");
            return new AKAbilityErrorResult(error,false);
        }
        Map<String,String> map = new HashMap<>();
        // block, position and spm stay empty strings when trackInfo has no utSpm key, and the
        // Tracker calls then receive empty block and position.
        String block = "";
        String position = "";
        String spm = "";
        for (Map.Entry<String, Object> entry : trackInfo.entrySet()) {
            String key = entry.getKey();
            if("utScm".equals(key)){
                map.put("scm", String.valueOf(entry.getValue()));
            }else if("utLogMap".equals(key)){
                map.put("utlogmap", String.valueOf(entry.getValue()));
            }else if("utSpm".equals(key)){
                map.put("spm", String.valueOf(entry.getValue()));
                // Only utSpm sets these; SpmUtils derives block and position from the raw spm
                // string.
                spm = String.valueOf(entry.getValue());
                block = SpmUtils.getSpmBlock(spm);
                position = SpmUtils.getSpmPosition(spm);
            }else{
                map.put(entry.getKey(),String.valueOf(entry.getValue()));
            }
        }
        // action cannot be null here because of the empty check above; a switch on a null String
        // would throw.
        switch (action){
            case "exposure":{
                //埋点曝光
                Tracker.trackPageView(block,position,map);
                break;
            }
            case "response":{
                //埋点相应
                Tracker.trackCustomEvent(block,position,map);
                break;
            }
            case "click":{
                //埋点点击
                Tracker.trackEvent(block,position,map);
                break;
            }
            // bindExposure uses only the spm value, not the map. It does nothing when the context
            // is not a UI context or has no view, and a finished result is still returned.
            case "bindExposure":{
                //埋点曝光表示
                if(runtimeContext instanceof DXUIAbilityRuntimeContext) {
                    View view = ((DXUIAbilityRuntimeContext) runtimeContext).getView();
                    if (view != null) {
                        PageTracker.trackViewClick(view, spm);
                    }
                }
                break;
            }
            default:{
                // The unsupported name appears in the message; for example action "tap" gives
                // "klTrack param action tap not support".
                AKAbilityError error = new AKAbilityError(10005, "klTrack param action "+action+" not support");
                return new AKAbilityErrorResult(error,false);
            }
        }
        return new AKAbilityFinishedResult();
    }

    public static class KlTrackAbilityBuilder implements AKIBuilderAbility<KlTrackAbility> {
        @Override
        public KlTrackAbility build(Object config) {
            return new KlTrackAbility();
        }
    }
}

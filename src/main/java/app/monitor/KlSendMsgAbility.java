/*
 * Posts a message event built from the ability params to the default EventBus, so subscribers for
 * that event class can react to it. The type string and dataModel object are copied onto a new
 * event exactly as read, even when either is null. An exception while building or posting the
 * event becomes an error result with code 10005. Otherwise a finished result is returned, and the
 * callback is never fired.
 */
package app.monitor;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.pelrito.ability.event.AKMsgEvent;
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

import de.greenrobot.event.EventBus;

/**
 * 灵活进行发送事件的能力
 *
 */
public class KlSendMsgAbility extends AKBaseAbility {

    @Override
    public AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext runtimeContext, AKIAbilityCallback callback) {
        KLog.debugFormatted("KLPelrito","Ability","KlSendMsgAbility--%s",data.getParams());
        String type = data.getString("type");
        JSONObject dataModel = data.getJSONObject("dataModel");
        // The try block wraps the post as well as the setters, so an exception from either is
        // reported with the same type-cast message.
        try{
            AKMsgEvent event = new AKMsgEvent();
            event.setType(type);
            event.setDataModel(dataModel);
            EventBus.getDefault().post(event);
        }catch(Exception e){
           //转换错了
            AKAbilityError error = new AKAbilityError(10005, "klSendMsg param type cast error");
            return new AKAbilityErrorResult(error,false);
        }
        return new AKAbilityFinishedResult();
    }

    public static class KlSendMsgAbilityBuilder implements AKIBuilderAbility<KlSendMsgAbility> {
        @Override
        public KlSendMsgAbility build(Object config) {
            return new KlSendMsgAbility();
        }
    }
}

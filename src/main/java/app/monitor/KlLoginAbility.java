/*
 * Exposes login as an ability: it logs the incoming params, then either reports right away that
 * the user is already logged in or starts the login flow and reports its outcome through the
 * ability callback. The execute method has a single return, a finished result with no data, so the
 * caller learns the real outcome only from the named callback events. The nested builder creates a
 * new instance on each build call.
 */
package app.monitor;

import androidx.core.util.Consumer;

import app.garrarex.PelritoLoginManager;
import app.log.KLog;

import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

/**
 * 灵活调用登录能力
 *
 */
public class KlLoginAbility extends AKBaseAbility {

    @Override
    public AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext runtimeContext, AKIAbilityCallback callback) {
        KLog.debugFormatted("KLPelrito","Ability","KlLoginAbility--%s",data.getParams());
        PelritoLoginManager instance = PelritoLoginManager.INSTANCE;
        // The branch depends on the shared login manager's current state, so a user who is already
        // logged in never sees the login flow and only gets onHasLogin.
        if(instance.isLoggedIn()){
            //已经登录了
            callback.callback("onHasLogin",new AKAbilityFinishedResult());
        }else{
            // The login result arrives in the consumer, which maps true to onSuccess and false to
            // onFail; no data is attached to either event.
            instance.login(runtimeContext.getContext(),new Consumer<Boolean>() {
                @Override
                public void accept(Boolean isSuccess) {
                    if(isSuccess){
                        callback.callback("onSuccess",new AKAbilityFinishedResult());
                    }else{
                        callback.callback("onFail",new AKAbilityFinishedResult());
                    }
                }
            });
        }
        // This result does not carry the login outcome; that is delivered only through the
        // callback events above.
        return new AKAbilityFinishedResult();
    }

    public static class KlLoginAbilityBuilder implements AKIBuilderAbility<KlLoginAbility> {
        @Override
        public KlLoginAbility build(Object config) {
            // The config argument is ignored, so every build yields the same kind of stateless
            // ability.
            return new KlLoginAbility();
        }
    }
}

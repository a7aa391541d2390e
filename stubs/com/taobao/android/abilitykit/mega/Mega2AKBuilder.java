// Stand-in for part of the Taobao AbilityKit SDK (com.taobao.android.abilitykit): abilities that templates call.
// A plain stand-in: it keeps what is registered and runs no ability by itself.
package com.taobao.android.abilitykit.mega;

import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

/** Adapts one api of a mega ability to an AbilityKit builder; the stand-in ability answers "finished". */
public class Mega2AKBuilder<T> implements AKIBuilderAbility<AKBaseAbility> {
    private final MegaInvokeBuiler<T> invokeBuilder;
    private final String api;

    public Mega2AKBuilder(MegaInvokeBuiler<T> invokeBuilder, String api) {
        this.invokeBuilder = invokeBuilder;
        this.api = api;
    }

    public String getApi() {
        return api;
    }

    public MegaInvokeBuiler<T> getInvokeBuilder() {
        return invokeBuilder;
    }

    @Override
    public AKBaseAbility build(Object config) {
        return new AKBaseAbility<AKAbilityRuntimeContext>() {
            @Override
            public AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext runtimeContext,
                    AKIAbilityCallback callback) {
                return new AKAbilityFinishedResult();
            }
        };
    }
}

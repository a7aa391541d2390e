// Stand-in for part of the Taobao AbilityKit SDK (com.taobao.android.abilitykit): abilities that templates call.
// A plain stand-in: it keeps what is registered and runs no ability by itself.
package com.taobao.android.abilitykit;

import java.util.HashMap;
import java.util.Map;

public class AKAbilityEngine {
    private static final Map<String, AKIBuilderAbility> GLOBAL = new HashMap<>();

    public static synchronized void init(AKAbilityGlobalInitConfig config) {
        if (config != null) {
            GLOBAL.putAll(config.getAbilityKitMap());
        }
    }

    public static synchronized AKIBuilderAbility getGlobalBuilder(String key) {
        return GLOBAL.get(key);
    }
}

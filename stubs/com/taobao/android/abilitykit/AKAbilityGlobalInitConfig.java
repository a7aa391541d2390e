// Stand-in for part of the Taobao AbilityKit SDK (com.taobao.android.abilitykit): abilities that templates call.
// A plain stand-in: it keeps what is registered and runs no ability by itself.
package com.taobao.android.abilitykit;

import java.util.HashMap;
import java.util.Map;

public class AKAbilityGlobalInitConfig {
    final Map<String, AKIBuilderAbility> abilityKitMap = new HashMap<>();

    public Map<String, AKIBuilderAbility> getAbilityKitMap() {
        return abilityKitMap;
    }

    public static class Builder {
        private final AKAbilityGlobalInitConfig config = new AKAbilityGlobalInitConfig();

        public Builder withGlobalAbilityKitMap(Map<String, AKIBuilderAbility> map) {
            if (map != null) {
                config.abilityKitMap.putAll(map);
            }
            return this;
        }

        public AKAbilityGlobalInitConfig build() {
            return config;
        }
    }
}

// Stand-in for the Taopai media SDK's customizer registry (com.taobao.taopai.custom.CustomManager):
// it only keeps the provider class names that the app registers under a business key.
package com.taobao.taopai.custom;

import java.util.HashMap;
import java.util.Map;

public class CustomManager {
    private static final CustomManager INSTANCE = new CustomManager();

    private final Map<String, String> providers = new HashMap<>();

    public static CustomManager getInstance() {
        return INSTANCE;
    }

    public void registerCustomizerProvider(String bizKey, String providerClassName) {
        providers.put(bizKey, providerClassName);
    }

    public String getCustomizerProvider(String bizKey) {
        return providers.get(bizKey);
    }
}

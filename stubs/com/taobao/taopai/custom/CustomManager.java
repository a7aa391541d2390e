// Stand-in for the Taopai media SDK's customizer registry (com.taobao.taopai.custom.CustomManager):
// it keeps the provider class names that the app registers under a business scene, loads the one that
// the flow's scene names (the SDK's default provider otherwise) and hands out its customizers.
package com.taobao.taopai.custom;

import android.content.Context;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.custom.api.AbstractCustomizerProvider;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

import java.util.HashMap;
import java.util.Map;

import app.util.AppContextHolder;

public class CustomManager {
    private static final CustomManager INSTANCE = new CustomManager();

    /** The SDK's own provider (biz name "default"), loaded by name as the registered ones are. */
    private static final String DEFAULT_PROVIDER = "com.taobao.taopai.custom.imp.defaultCustom.DefaultCustomizerProvider";

    private final Map<String, String> providers = new HashMap<>();
    private AbstractCustomizerProvider current;

    public static CustomManager getInstance() {
        return INSTANCE;
    }

    public void registerCustomizerProvider(String bizKey, String providerClassName) {
        providers.put(bizKey, providerClassName);
    }

    public String getCustomizerProvider(String bizKey) {
        return providers.get(bizKey);
    }

    /** Loads the provider registered for the flow's scene; one that can't be made gives way to the default. */
    public void setDrabelorParameters(DrabelorParams params) {
        destroyCustomizer();
        String name = params == null ? null : providers.get(params.bizScene);
        current = load(name);
        if (current == null) {
            current = load(DEFAULT_PROVIDER);
        }
        if (current != null) {
            current.onLoaded();
        }
    }

    private static AbstractCustomizerProvider load(String name) {
        try {
            return name == null ? null : (AbstractCustomizerProvider) Class.forName(name).newInstance();
        } catch (Throwable e) {
            return null;
        }
    }

    /** The loaded provider's customizer for the feature code; null before a flow set its parameters. */
    public TaopaiCustomizer getCustomizer(int featureCode) {
        return current == null ? null : current.onGetCustomizer(featureCode);
    }

    public void destroyCustomizer() {
        if (current != null) {
            current.onRelease();
            current = null;
        }
    }

    /**
     * A customizer's resource reference ({@code @resid:name}) as the app's drawable or colour of that name;
     * Integer.MIN_VALUE when there is none.
     */
    public int getResourceId(String resource) {
        if (resource == null) {
            return Integer.MIN_VALUE;
        }
        String name = resource.startsWith("@resid:") ? resource.substring("@resid:".length()) : resource;
        Context context = AppContextHolder.getAppContext();
        if (context == null || name.isEmpty()) {
            return Integer.MIN_VALUE;
        }
        for (String type : new String[] {"drawable", "color"}) {
            int id = context.getResources().getIdentifier(name, type, context.getPackageName());
            if (id != 0) {
                return id;
            }
        }
        return Integer.MIN_VALUE;
    }
}

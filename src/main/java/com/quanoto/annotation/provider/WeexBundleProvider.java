/*
 * Contract for providers that fill a map from Weex bundle names to their bundle paths.
 */
package com.quanoto.annotation.provider;

import java.util.Map;

public interface WeexBundleProvider extends Provider {

    public static final String WEEX_BUNDLE_GENERATOR_NAME = "WeexGenerator";
    public static final String WEEX_CONST_NAME = "WeexConst";


    void loadWeexBundle(Map<String, String> map);
}

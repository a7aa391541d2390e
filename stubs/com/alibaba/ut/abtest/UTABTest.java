// Stand-in for the UT A/B-testing SDK (com.alibaba.ut.abtest). There is no experiment server:
// every activation answers with an empty variation set, i.e. the default branch.
package com.alibaba.ut.abtest;

import android.content.Context;

public final class UTABTest {

    private static volatile UTABConfiguration sConfiguration;

    private UTABTest() {
    }

    public static UTABConfiguration.Builder newConfigurationBuilder() {
        return new UTABConfiguration.Builder();
    }

    public static void initialize(Context context, UTABConfiguration configuration) {
        sConfiguration = configuration;
    }

    public static VariationSet activate(String component, String module) {
        return new VariationSet();
    }

    public static void activateServer(String data) {
    }
}

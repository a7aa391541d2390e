/*
 * Stores the config passed to init and builds a fresh OnePassSdkImpl from it on each getInstance
 * call, which throws until a non-null config is stored.
 */
package com.netease.urs.android.sfl;

public class OnePassSdkFactory {

    private static OnePassSdkConfig SDK_CONFIG;

    public static OnePassSdk getInstance() {
        if(SDK_CONFIG==null) {
            throw new IllegalArgumentException("Please call SdkFactory#init first");
        } else {
            return new OnePassSdkImpl(SDK_CONFIG);
        }
    }

    public static void init(OnePassSdkConfig config) {
        SDK_CONFIG = config;
    }

}

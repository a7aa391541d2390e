// Stand-in for the Jarvis core SDK's remote-config interface (com.taobao.android.jarviswe.config):
// the switches and scene configs that the tree's JarvisOrangeConfig reads from Orange.
package com.taobao.android.jarviswe.config;

public interface IOrangeConfig {

    boolean disableOldJarvisIPV();

    boolean enableIPV();

    boolean enableNativeIPV();

    boolean enableNativeIPVPatch();

    String getJarvisBetaRatio();

    String getLoadStrategyVer();

    String getResourceByName(String name);

    String getSceneConfig();

    String getSceneConfigV2();

    String getSdkApiBlackList();

    String getUtdidBlackList();

    boolean isJarvisInit();

    boolean isRealTimeRegister();
}

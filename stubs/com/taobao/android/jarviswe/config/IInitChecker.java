// Stand-in for the Jarvis core SDK's init-check interface (com.taobao.android.jarviswe.config): whether
// the engine may start on this device; the tree's JarvisInitChecker implements it.
package com.taobao.android.jarviswe.config;

public interface IInitChecker {

    boolean isConfigEnable();

    boolean isDebug();

    boolean isDeviceSupport();

    boolean isInBlackList();

    boolean isInitJarvis();
}

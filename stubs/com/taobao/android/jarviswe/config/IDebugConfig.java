// Stand-in for the Jarvis core SDK's debug-config interface (com.taobao.android.jarviswe.config); the
// tree's JarvisDebugConfig implements it.
package com.taobao.android.jarviswe.config;

public interface IDebugConfig {

    boolean isDebug();

    void setIsDebug(boolean isDebug);

    void setLogServerUrl(String ip);
}

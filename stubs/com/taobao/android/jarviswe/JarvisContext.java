// Stand-in for the Jarvis core SDK's environment holder: which server environment (online, pre-release,
// daily test) the engine talks to. No other environment is set up here, so it is always online.
package com.taobao.android.jarviswe;

public class JarvisContext {

    public enum Env {
        ONLINE,
        PRE,
        DAILY
    }

    public static Env getCurrentEnv() {
        return Env.ONLINE;
    }
}

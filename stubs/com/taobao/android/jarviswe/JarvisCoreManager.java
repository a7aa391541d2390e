// Stand-in for the Jarvis core SDK's manager, which hands out the engine's configs: the tree's own
// JarvisOrangeConfig (read from the Orange stand-in) and JarvisInitChecker, and the debug config that
// the debug screen gives JarvisEngine.
package com.taobao.android.jarviswe;

import com.taobao.android.jarviswe.config.IDebugConfig;
import com.taobao.android.jarviswe.config.IInitChecker;
import com.taobao.android.jarviswe.config.IOrangeConfig;
import com.taobao.android.jarviswe.config.JarvisInitChecker;
import com.taobao.android.jarviswe.config.JarvisOrangeConfig;

public class JarvisCoreManager {

    private static final JarvisCoreManager INSTANCE = new JarvisCoreManager();

    private final IOrangeConfig orangeConfig = new JarvisOrangeConfig();

    private IInitChecker initChecker;

    public static JarvisCoreManager getInstance() {
        return INSTANCE;
    }

    public IOrangeConfig getOrangeConfig() {
        return orangeConfig;
    }

    public synchronized IInitChecker getInitChecker() {
        if (initChecker == null) {
            initChecker = new JarvisInitChecker(JarvisEngine.getInstance().getContext());
        }
        return initChecker;
    }

    public IDebugConfig getDebugConfig() {
        Object debugConfig = JarvisEngine.getInstance().getDebugConfig();
        return debugConfig instanceof IDebugConfig ? (IDebugConfig) debugConfig : null;
    }
}

/*
 * Holds one setting, read once from OrangeConfig: whether key-value encryption is used.
 */
package com.taobao.alivfssdk.config;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

/**
 * config class for Alivfs
 */
public class AliVfsConfig {
    private static final String ALIVFS_CONFIG_GROUP = "ali_database_es";
    private static final String ALIVFS_CONFIG_USE_KEY_ENCRYPTION = "use_key_encryption";

    /**
     * if use key_value encryption
     */
    private boolean useKeyEncryption;

    static {
        ReportUtil.addClassCallTime(1611309319);
    }

    private AliVfsConfig() {
        // Only the exact string "true" turns it on. A missing setting falls back to "true", while
        // "TRUE" or any other value turns it off.
        useKeyEncryption = "true".equals(OrangeConfig.getInstance().getConfig(ALIVFS_CONFIG_GROUP,
                ALIVFS_CONFIG_USE_KEY_ENCRYPTION, "true"));
    }

    public static AliVfsConfig getInstance() {
        return SingletonHolder.configInstance;
    }

    public boolean useKeyEncryption() {
        return useKeyEncryption;
    }

    /**
     * The JVM initializes this holder only on the first getInstance call, so the config is read
     * once and later remote changes are not seen.
     */
    private static class SingletonHolder {
        private static AliVfsConfig configInstance;

        static {
            ReportUtil.addClassCallTime(-807052326);
            configInstance = new AliVfsConfig();
        }
    }
}

/*
 * Keeps a registry of server address sets keyed by integer environment ids, and one current
 * selection that callers read through current(). The companion's init fills the three built-in ids
 * and then selects QUANOTO_ENV, so current() returns a populated wrapper from first access. addENV
 * registers further ids and setCurrentEnv switches the selection. All of this state lives in the
 * companion object, so every caller shares one registry and one selection.
 */
package com.qiyukf.nimlib.config

class SDKServerEnv {
    companion object ENV {
        const val QIYU_ENV: Int = 0
        const val QUANOTO_ENV: Int = 1
        const val QIYU_PRE: Int = 2

        /**
         * Keyed by the env constants. Entries are only ever added, never removed or replaced, so
         * the QUANOTO_ENV entry made in init is always present for setCurrentEnv's fallback.
         */
        private var ENVS: HashMap<Int, ServerAddrWrapper> = hashMapOf()

        /**
         * Empty placeholder until init calls setCurrentEnv. Property initializers run before the
         * init block in declaration order, so ENVS already exists when init fills it.
         */
        private var currentEnv: ServerAddrWrapper = ServerAddrWrapper()

        init {
            // The variable is reused, but each environment gets a fresh instance, so the map
            // entries share no state.
            var w = ServerAddrWrapper()
            w.analyticeHost = SDKServerConfig.Companion.ONLINE_ANALYTICE_HOST
            w.daHost = SDKServerConfig.Companion.ONLINE_DA_HOST
            w.httpHost = SDKServerConfig.Companion.ONLINE_HTTP_HOST
            w.defaultLink = SDKServerConfig.Companion.DEFAULT_LINK
            w.lbs = SDKServerConfig.Companion.LBS
            w.nosDownload = "nos.storage.example"
            w.nosUpload = SDKServerConfig.Companion.NOS_UPLOAD
            w.nosLibs = SDKServerConfig.Companion.NOS_LBS
            w.envKey = QIYU_ENV
            ENVS[QIYU_ENV] = w

            w = ServerAddrWrapper()
            w.analyticeHost = SDKServerConfig.Companion.ONLINE_ANALYTICE_HOST
            w.daHost = SDKServerConfig.Companion.ONLINE_DA_HOST
            w.httpHost = SDKServerConfig.Companion.QUANOTO_HOST
            w.defaultLink = SDKServerConfig.Companion.QUANOTO_LINK
            w.lbs = SDKServerConfig.Companion.QUANOTO_LBS
            w.nosDownload = "nos.storage.example"
            w.nosUpload = SDKServerConfig.Companion.NOS_UPLOAD
            w.nosLibs = SDKServerConfig.Companion.NOS_LBS
            w.envKey = QUANOTO_ENV
            ENVS[QUANOTO_ENV] = w

            // QIYU_PRE takes the pre HTTP, data and analytics hosts but the online link and lbs.
            w = ServerAddrWrapper()
            w.analyticeHost = SDKServerConfig.Companion.PRE_ANALYTICE_HOST
            w.daHost = SDKServerConfig.Companion.PRE_DA_HOST
            w.httpHost = SDKServerConfig.Companion.PRE_HTTP_HOST
            w.defaultLink = SDKServerConfig.Companion.DEFAULT_LINK
            w.lbs = SDKServerConfig.Companion.LBS
            w.nosDownload = "nos.storage.example"
            w.nosUpload = SDKServerConfig.Companion.NOS_UPLOAD
            w.nosLibs = SDKServerConfig.Companion.NOS_LBS
            w.envKey = QIYU_PRE
            ENVS[QIYU_PRE] = w

            // The starting environment is QUANOTO_ENV, not QIYU_ENV.
            ENV.setCurrentEnv(QUANOTO_ENV)
        }

        fun current(): ServerAddrWrapper {
            return currentEnv
        }

        /**
         * Returns false and leaves the map unchanged when key is zero or negative or already
         * present. Built-in ids 1 and 2 and any earlier key therefore cannot be overwritten:
         * addENV(2, w) returns false, while addENV(5, w) returns true the first time.
         */
        fun addENV(key: Int, wrapper: ServerAddrWrapper): Boolean {
            var result = false
            if (key > 0 && !ENVS.containsKey(key)) {
                ENVS[key] = wrapper
                result = true
            }
            return result
        }

        /**
         * An unknown key falls back to QUANOTO_ENV, e.g. setCurrentEnv(7) without a prior addENV(7,
         * ...).
         */
        fun setCurrentEnv(env: Int) {
            when {
                ENVS.containsKey(env) -> {
                    // The !! cannot throw, because containsKey just passed and the map's value
                    // type is non-null.
                    currentEnv = ENVS[env]!!
                }
                else -> {
                    currentEnv = ENVS[QUANOTO_ENV]!!
                }
            }
        }
    }

}

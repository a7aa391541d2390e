/*
 * Keeps a registry of server address sets keyed by an integer environment, plus the set currently
 * in use. The final static block fills keys 0, 1 and 2 and selects key 1. The ENV companion then
 * registers new keys, switches the current set and returns it. Static initializers run in textual
 * order, so ENVS and currentEnv already exist when that block runs. Moving the block above them
 * would make its put calls fail.
 */
package com.qiyukf.nimlib.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SDKServerEnv {
    static {
        ReportUtil.addClassCallTime(1491875315);
    }

    public static final ENV ENV = new ENV(null);

    public static HashMap<Integer, ServerAddrWrapper> ENVS = new HashMap<>();

    /**
     * Starts as an empty wrapper and is replaced by the key 1 set when class initialization
     * finishes.
     */
    public static ServerAddrWrapper currentEnv = new ServerAddrWrapper();

    public static final class ENV {
        static {
            ReportUtil.addClassCallTime(-79991140);
        }

        private ENV() {
        }

        public ENV(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Rejects zero, negative and already registered keys, so the built-in keys 0, 1 and 2
         * cannot be replaced here. For example, addENV(3, x) returns true and a second addENV(3,
         * y) returns false.
         */
        public final boolean addENV(int env, ServerAddrWrapper addresses) {
            if (!((env > 0) && (!ENVS.containsKey(env)))) {
                return false;
            }
            ENVS.put(env, addresses);
            return true;
        }

        public final void setCurrentEnv(int current) {
            ServerAddrWrapper addresses;
            if (ENVS.containsKey(current)) {
                addresses = ENVS.get(current);
            } else {
                // unknown keys fall back to the env with key 1
                addresses = ENVS.get(1);
            }
            // Reached when the chosen key maps to null, or when an unknown key falls back to a
            // missing key 1. In that case currentEnv keeps its previous value.
            if (addresses == null) {
                throw new NullPointerException();
            }
            currentEnv = addresses;
        }

        public final ServerAddrWrapper current() {
            return currentEnv;
        }
    }

    static {
        ServerAddrWrapper addresses = new ServerAddrWrapper();
        addresses.setAnalyticeHost("https://analytics.service.example");
        addresses.setDaHost("https://da.service.example");
        addresses.setHttpHost("https://im.service.example");
        addresses.defaultLink = "link.im.example:8080";
        addresses.lbs = "https://lbs.im.example/lbs/conf.jsp";
        addresses.nosDownload = "nos.storage.example";
        addresses.nosUpload = "nosup.upload.example";
        addresses.setNosLibs("https://wanproxy.upload.example/lbs");
        // Each set's envKey equals the map key it is stored under.
        addresses.setEnvKey(0);
        ENVS.put(0, addresses);

        ServerAddrWrapper coreAddresses = new ServerAddrWrapper();
        coreAddresses.setAnalyticeHost("https://analytics.service.example");
        coreAddresses.setDaHost("https://da.service.example");
        coreAddresses.setHttpHost("http://cs.shop.example");
        coreAddresses.defaultLink = "link-shop.im.example:8080";
        coreAddresses.lbs = "https://lbs.im.example/shoplbs/conf.json";
        coreAddresses.nosDownload = "nos.storage.example";
        coreAddresses.nosUpload = "nosup.upload.example";
        coreAddresses.setNosLibs("https://wanproxy.upload.example/lbs");
        coreAddresses.setEnvKey(1);
        ENVS.put(1, coreAddresses);

        ServerAddrWrapper preAddresses = new ServerAddrWrapper();
        preAddresses.setAnalyticeHost("http://support.example");
        preAddresses.setDaHost("http://da.support.example");
        preAddresses.setHttpHost("http://support.example");
        preAddresses.defaultLink = "link.im.example:8080";
        preAddresses.lbs = "https://lbs.im.example/lbs/conf.jsp";
        preAddresses.nosDownload = "nos.storage.example";
        preAddresses.nosUpload = "nosup.upload.example";
        preAddresses.setNosLibs("https://wanproxy.upload.example/lbs");
        preAddresses.setEnvKey(2);
        ENVS.put(2, preAddresses);

        // After loading, current() returns the key 1 set until setCurrentEnv picks another.
        ENV.setCurrentEnv(1);
    }
}

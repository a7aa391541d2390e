/*
 * Extends the base address holder with HTTP, analytics and DA host names, a NOS LBS URL and an
 * environment key, all reached through plain getters and setters. SDKServerEnv fills these per
 * environment.
 */
package com.qiyukf.nimlib.config;

import com.qiyukf.basesdk.sdk.ServerAddresses;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ServerAddrWrapper extends ServerAddresses {
    /**
     * The string fields start as empty strings, so getters return null only after a setter has
     * stored null.
     */
    private String httpHost = "";


    private String analyticeHost = "";

    private String daHost = "";


    /**
     * Defaults to 0; SDKServerEnv sets it to the registry key of the set.
     */
    private int envKey;

    /**
     * Servers.getNosLbs reads this value and replaces an empty one with a fixed default URL.
     */
    private String nosLibs = "";

    static {
        ReportUtil.addClassCallTime(-1394536548);
    }

    public final String getAnalyticeHost() {
        return analyticeHost;
    }

    public final void setAnalyticeHost(String analyticeHost) {
        this.analyticeHost = analyticeHost;
    }

    public final String getHttpHost() {
        return httpHost;
    }

    public final void setHttpHost(String httpHost) {
        this.httpHost = httpHost;
    }

    public final String getDaHost() {
        return daHost;
    }

    public final void setDaHost(String daHost) {
        this.daHost = daHost;
    }

    public final int getEnvKey() {
        return envKey;
    }

    public final void setEnvKey(int envKey) {
        this.envKey = envKey;
    }

    public final String getNosLibs() {
        return nosLibs;
    }

    public final void setNosLibs(String nosLibs) {
        this.nosLibs = nosLibs;
    }

}

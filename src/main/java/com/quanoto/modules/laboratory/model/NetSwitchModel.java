/*
 * Holds per-host switch values for HTTPS and DNS and decides from them whether a URL or host
 * counts as switched on. Each check pairs a local value with a server value and resolves them in
 * match: local 0 wins outright, local 4 (the default for all four fields) defers to the server
 * value, and any other local value yields false. HTTPS checks test the URL against a stored
 * pattern, while DNS checks compare the host exactly.
 */
package com.quanoto.modules.laboratory.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetSwitchModel implements Serializable {

    private static final long serialVersionUID = -3421684561787156836L;

    /**
     * Compared by exact, case-sensitive equals in matchDns; both init methods also copy it into
     * urlRegexp, so the host string doubles as the HTTPS pattern.
     */
    private String host;

    private String urlRegexp;

    /**
     * All four start at 4, so a fresh model defers every decision to its server values.
     */
    private int httpsLocalSwitch = 4;
    private int httpsServerSwitch = 4;
    private int dnsLocalSwitch = 4;
    private int dnsServerSwitch = 4;

    public void initHttpsSwitch(String host, int httpsLocalSwitch, int httpsServerSwitch) {
        this.host = host;
        this.urlRegexp = host;
        this.httpsLocalSwitch = httpsLocalSwitch;
        this.httpsServerSwitch = httpsServerSwitch;
    }

    public void initDnsSwitch(String host, int dnsLocalSwitch, int dnsServerSwitch) {
        this.host = host;
        this.urlRegexp = host;
        this.dnsLocalSwitch = dnsLocalSwitch;
        this.dnsServerSwitch = dnsServerSwitch;
    }

    public int getHttpsLocalSwitch() {
        return httpsLocalSwitch;
    }

    public void setHttpsLocalSwitch(int httpsLocalSwitch) {
        this.httpsLocalSwitch = httpsLocalSwitch;
    }

    public int getHttpsServerSwitch() {
        return httpsServerSwitch;
    }

    public void setHttpsServerSwitch(int httpsServerSwitch) {
        this.httpsServerSwitch = httpsServerSwitch;
    }

    public int getDnsLocalSwitch() {
        return dnsLocalSwitch;
    }

    public void setDnsLocalSwitch(int dnsLocalSwitch) {
        this.dnsLocalSwitch = dnsLocalSwitch;
    }

    public int getDnsServerSwitch() {
        return dnsServerSwitch;
    }

    public void setDnsServerSwitch(int dnsServerSwitch) {
        this.dnsServerSwitch = dnsServerSwitch;
    }

    public String getUrlRegexp() {
        return urlRegexp;
    }

    public void setUrlRegexp(String urlRegexp) {
        this.urlRegexp = urlRegexp;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * The pattern is compiled on each call and tested with find, so it may match anywhere in the
     * URL; an invalid pattern is printed and treated as no match. An empty or null urlRegexp
     * returns false without compiling anything.
     */
    public boolean matchHttps(String url) {
        boolean res = false;
        if (!TextUtils.isEmpty(urlRegexp)) {
            boolean matched = false;
            try {
                Pattern pattern = Pattern.compile(urlRegexp);
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    matched = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (matched) {
                res = match(httpsLocalSwitch, httpsServerSwitch);
            }
        }
        return res;
    }

    /**
     * A null or empty stored host always returns false, whatever host is passed in.
     */
    public boolean matchDns(String host) {
        boolean res = false;
        if (!TextUtils.isEmpty(this.host) && this.host.equals(host)) {
            res = match(dnsLocalSwitch, dnsServerSwitch);
        }
        return res;
    }

    /**
     * Example: local 4 with server 0 gives true, local 4 with server 1 gives false, and local 1
     * gives false whatever the server value is.
     */
    private boolean match(int localSwitch, int serverSwitch) {
        boolean res = false;
        switch (localSwitch) {
            case 0:
                return true;
            case 4:
                // 本地开关为4时以服务端开关为准
                switch (serverSwitch) {
                    case 0:
                        return true;
                    default:
                        return false;
                }
            default:
                break;
        }
        return res;
    }

}

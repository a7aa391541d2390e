/*
 * Holds a host and port parsed from an "ip:port" string. isValid and toString depend only on ip
 * being non-empty.
 */
package com.qiyukf.nimlib.push.net.lbs;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Target reachable node entity
 */

public class LinkAddress {

    public String ip;
    public int port;

    static {
        ReportUtil.addClassCallTime(525009771);
    }

    /**
     * Initialize by string
     *
     * @param value Data
     */
    public LinkAddress(String value) {
        // Null or empty input leaves ip null and port 0, so isValid returns false.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        int pos = value.indexOf(':');
        if (pos != -1) {
            this.ip = value.substring(0, pos);
            try {
                this.port = Integer.parseInt(value.substring(pos + 1));
            } catch (Exception ignored) {
            }
        } else {
            this.ip = value;
        }
    }

    /**
     * Check if the target node IP is available
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(ip);
    }

    @Override
    public String toString() {
        // The port is shown only when positive, so an address with port 0 prints as the bare ip.
        return isValid() ? ip + (port > 0 ? (":" + port) : "") : "INVALID";
    }
}

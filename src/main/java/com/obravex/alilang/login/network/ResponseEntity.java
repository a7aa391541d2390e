/*
 * Generic reply envelope with a success flag, numeric code, name and reason; data holds the
 * payload as a raw string for a second parse.
 */
package com.obravex.alilang.login.network;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ResponseEntity implements ResponseData {

    public String name;
    public String reason;
    public boolean success;
    public int code;
    public String data;
    public String __originBody;

    static {
        ReportUtil.addClassCallTime(-2143868964);
        ReportUtil.addClassCallTime(-1794449949);
    }

}

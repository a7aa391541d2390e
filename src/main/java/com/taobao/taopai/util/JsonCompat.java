package com.taobao.taopai.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * we do compatibility stuff here
 */

public class JsonCompat {
    static {
        ReportUtil.addClassCallTime(-1499634063);
    }

    // inserts a space after every "\":\"" sequence
    public static final String fixTypeKey(String json) {
        // Every match is rewritten, including matches inside string values.
        return json.replace("\":\"", "\": \"");
    }

}

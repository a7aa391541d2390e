package com.netease.loginapi.expose;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * IO error codes, counted up from 1000.
 */
public class IOCode {

    /**
     * Each code is BASE plus an offset, e.g. JSON_EXCEPTION = 1000 + 4 = 1004. Offsets 5, 9 to 19
     * and 21 are unused, so the values are not contiguous.
     */
    static final int BASE = 1000;

    static {
        ReportUtil.addClassCallTime(-631559374);
    }

    /**
     * Invalid URL
     */
    public static final int URL_INVALID = BASE + 1;

    /**
     * Invalid Charset
     */
    public static final int CHARSET_INVALID = BASE + 2;

    /**
     * Invalid request Params.
     */
    public static final int INVALID_PARAMS = BASE + 3;

    /**
     * JSON failure
     */
    public static final int JSON_EXCEPTION = BASE + 4;

    /**
     * Encryption failure.
     */
    public static final int ENCRYPTION_ERROR = BASE + 6;

    /**
     * Decryption failure.
     */
    public static final int DECRYPTION_ERROR = BASE + 7;

    /**
     * Encryption parameter failure
     */
    public static final int ENCRYPTION_PARAM_ERROR = BASE + 8;


    /**
     * Invalid response type
     */
    public static final int INVALID_RESPONSE_TYPE = BASE + 20;

    /**
     * Empty response
     */
    public static final int EMPTY_RESPONSE = BASE + 22;

    /**
     * Invalid response.
     */
    public static final int INVALID_RESPONSE = BASE + 23;


}

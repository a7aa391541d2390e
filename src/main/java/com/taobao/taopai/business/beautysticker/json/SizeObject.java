/*
 * Serializable width and height pair, read from JSON size objects such as MetaInfo1.size.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SizeObject implements Serializable {
    public int w;
    public int h;

    static {
        ReportUtil.addClassCallTime(-141934960);
    }
}

/*
 * Serializable record holding from, count, mask indices and mask data, plus a screen count that
 * fastjson reads from key s. ARRAY is a shared zero-length array.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SplitData1 implements Serializable {
    static final SplitData1[] ARRAY;

    public int from;

    public int count;

    @JSONField(name = "s")
    public int screenCount;

    public int[] maskIndex;

    public SplitMaskData1[] mask;

    static {
        ReportUtil.addClassCallTime(1747611325);
        ARRAY = new SplitData1[0];
    }

}

/*
 * Serializable tag entry pairing a tag string with its description, listed inside TagListModel.
 */
package com.taobao.taopai.business.request.recordtag;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TagInfo implements Serializable{
    public String tag;
    public String desc;

    static {
        ReportUtil.addClassCallTime(747460089);
    }
}

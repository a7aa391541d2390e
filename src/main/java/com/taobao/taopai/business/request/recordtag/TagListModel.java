/*
 * Serializable payload of the tag list response, holding TagInfo entries under result; null unless
 * assigned.
 */
package com.taobao.taopai.business.request.recordtag;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class TagListModel implements Serializable {

    public ArrayList<TagInfo> result;

    static {
        ReportUtil.addClassCallTime(-898092352);
    }
}

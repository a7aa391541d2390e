/*
 * Holds the lists of anchor texts and anchor tips for a tag; each nested class wraps a single
 * string, and either list stays null when not filled.
 */
package com.taobao.taopai.business.request.tag;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class TagModel implements Serializable {

    static {
        ReportUtil.addClassCallTime(1262879533);
    }

    public static class AnchorTextDO {
        public String text;

        static {
            ReportUtil.addClassCallTime(1595626948);
        }
    }

    public static class AnchorTipDO {
        public String tip;

        static {
            ReportUtil.addClassCallTime(605771162);
        }
    }

    public ArrayList<AnchorTextDO> anchorTextDOList;
    public ArrayList<AnchorTipDO> anchorTipDOList;
}

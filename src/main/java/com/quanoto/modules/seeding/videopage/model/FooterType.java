/*
 * Footer row model of type 3, the value FooterViewHolder is bound to; desc starts as a fixed
 * Chinese text that callers may replace before binding.
 */
package com.quanoto.modules.seeding.videopage.model;

import app.ui.corner.TypedItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class FooterType implements TypedItem, Serializable {
    private static final long serialVersionUID = -5669414439429732956L;
    public String desc = "没有更多内容了";

    static {
        ReportUtil.addClassCallTime(-1360528619);
        ReportUtil.addClassCallTime(-145103448);
    }

    @Override
    public int type() {
        return 3;
    }
}

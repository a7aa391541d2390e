/*
 * Header row model of type 0, the value TitleViewHolder is bound to; desc starts as a fixed
 * Chinese subtitle that TitleViewHolder shows under its title image.
 */
package com.quanoto.modules.seeding.videopage.model;

import app.ui.corner.TypedItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TitleType implements TypedItem, Serializable {
    private static final long serialVersionUID = -333390454085642792L;
    public String desc = "全方位了解商品的购物指南";

    static {
        ReportUtil.addClassCallTime(1930968594);
        ReportUtil.addClassCallTime(-145103448);
    }

    @Override
    public int type() {
        return 0;
    }

}

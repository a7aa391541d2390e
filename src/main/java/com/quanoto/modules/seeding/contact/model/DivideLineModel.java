/*
 * A serializable list item carrying a height, a color id and four paddings as public ints, each 0
 * until a caller assigns it; it has no behaviour of its own.
 */
package com.quanoto.modules.seeding.contact.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;

import java.io.Serializable;

public class DivideLineModel implements Serializable, ListItem {
    private static final long serialVersionUID = -1237175388054103767L;
    public int height = 0;
    public int colorId = 0;
    public int topPadding = 0;
    public int leftPadding = 0;
    public int rightPadding = 0;
    public int bottomPadding = 0;

    static {
        ReportUtil.addClassCallTime(1703168082);
        ReportUtil.addClassCallTime(466277509);
    }
}

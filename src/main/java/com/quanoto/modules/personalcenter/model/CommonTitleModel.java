/*
 * Serializable list item for a title row: menu text, jump URL, left icon URL and right-side text.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;
import java.io.Serializable;

public class CommonTitleModel implements ListItem, Serializable {
    /**
     * Defaults are right drawable on, divider line off and click type -1 until assigned.
     */
    public boolean drawableRight = true;
    public boolean hasViewLine = false;
    public String jumpUrl;
    public String menuName;
    public int actionClickType = -1;
    public String rightLookMore;
    public String leftIconUrl;

    static {
        ReportUtil.addClassCallTime(775794085);
        ReportUtil.addClassCallTime(466277509);
    }
}

/*
 * Serializable list item that carries a single int count through plain accessors with no
 * validation, so zero or negative values are stored and returned unchanged.
 */
package com.quanoto.modules.personalcenter.model.brand;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;
import java.io.Serializable;

/**
 * 我关注的品牌标题
 */
public class BrandHaveFocusedTitleModel implements ListItem, Serializable {
    private static final long serialVersionUID = 872352331062079515L;

    private int count;

    static {
        ReportUtil.addClassCallTime(-477082646);
        ReportUtil.addClassCallTime(466277509);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

/*
 * Cell that holds nested cells of any HomeCSectionCellBase subtype in mBaseEmbedList.
 */
package com.quanoto.modules.main.csection.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class HomeCSectionCellEmbedParent extends HomeCSectionCellBase {

    public List<? extends HomeCSectionCellBase> mBaseEmbedList;

    static {
        ReportUtil.addClassCallTime(1479772844);
    }

}

package com.quanoto.modules.personalcenter.collect;

import com.taobao.codetrack.sdk.util.ReportUtil;

import shared.core.modules.list.adapter.item.BaseItem;

import java.io.Serializable;

/**
 * Has no fields; the list adapter receives an instance of this type as an item.
 */
public final class CollectedGoodsEmptyModel implements BaseItem, Serializable {
    static {
        ReportUtil.addClassCallTime(1791883345);
        ReportUtil.addClassCallTime(466277509);
    }
}

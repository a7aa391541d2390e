/*
 * Serializable holder pairing a rowKey string with a numeric goodsId, both set and read through
 * plain accessors with no validation.
 */
package com.quanoto.modules.footprint.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class FootprintItemPair implements  Serializable{

    private static final long serialVersionUID = -5838602746808149434L;
    private String rowKey;
    /**
     * Primitive long, so it reads 0 rather than null until setGoodsId runs.
     */
    private long goodsId;

    static {
        ReportUtil.addClassCallTime(1274876735);
    }

    public String getRowKey() {
        return rowKey;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }
}

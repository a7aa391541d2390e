/*
 * Serializable mark that pairs a pool id with a goods id and a time. Equality and hashing use only
 * the two ids, so in a set or map the same goods in the same pool counts once whatever its mTime.
 */
package com.quanoto.modules.seeding.live.cps;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;

import java.io.Serializable;

public class MarkModel implements Serializable {
    private static final long serialVersionUID = -2131192248718567725L;
    public String mGoodsId;
    public String mPoolId;
    public long mTime;

    static {
        ReportUtil.addClassCallTime(-881792219);
    }

    public MarkModel(String poolId, String goodsId, long time) {
        this.mPoolId = poolId;
        this.mGoodsId = goodsId;
        this.mTime = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MarkModel markModel = (MarkModel) o;
        if (this.mPoolId.equals(markModel.mPoolId)) {
            return this.mGoodsId.equals(markModel.mGoodsId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (this.mPoolId.hashCode() * 31) + this.mGoodsId.hashCode();
    }

    @Override
    public String toString() {
        return "MarkModel{mPoolId='" + this.mPoolId + "', mGoodsId='" + this.mGoodsId + "', mTime=" + this.mTime + '}';
    }

    /**
     * True only when both ids are non-empty by StringUtils.isEmpty; mTime is not checked.
     */
    public boolean verity() {
        return (StringUtils.isEmpty(this.mGoodsId) || StringUtils.isEmpty(this.mPoolId)) ? false : true;
    }
}

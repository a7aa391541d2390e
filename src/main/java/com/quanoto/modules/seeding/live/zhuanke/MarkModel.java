/*
 * Serializable record tying a pool id and a goods id to a time; verity checks that both ids are
 * filled in, and equality and hashing use only the two ids.
 */
package com.quanoto.modules.seeding.live.zhuanke;

import com.quanoto.base.util.StringUtils;

import java.io.Serializable;

public class MarkModel implements Serializable {
    public String mPoolId;
    public String mGoodsId;
    public long mTime;

    public MarkModel(String poolId, String goodsId, long time) {
        this.mPoolId = poolId;
        this.mGoodsId = goodsId;
        this.mTime = time;
    }

    /**
     * True only when neither id is blank; mTime is not checked.
     */
    public boolean verity() {
        return !StringUtils.isBlank(mGoodsId) && !StringUtils.isBlank(mPoolId);
    }

    @Override
    public String toString() {
        return "MarkModel{" +
                "mPoolId='" + mPoolId + '\'' +
                ", mGoodsId='" + mGoodsId + '\'' +
                ", mTime=" + mTime +
                '}';
    }

    /**
     * mTime is ignored here, so two marks for the same pool and goods at different times are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MarkModel markModel = (MarkModel) o;

        if (!mPoolId.equals(markModel.mPoolId)) return false;
        return mGoodsId.equals(markModel.mGoodsId);

    }

    @Override
    public int hashCode() {
        int result = mPoolId.hashCode();
        result = 31 * result + mGoodsId.hashCode();
        return result;
    }
}

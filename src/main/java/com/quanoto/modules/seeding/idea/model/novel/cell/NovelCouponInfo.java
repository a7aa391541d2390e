/*
 * Serializable coupon payload with a scheme id and a coupon list, exposed as public fields without
 * accessors.
 */
package com.quanoto.modules.seeding.idea.model.novel.cell;

import com.quanoto.modules.seeding.idea.model.novel.NovelCouponVo;

import java.io.Serializable;
import java.util.List;

public class NovelCouponInfo implements Serializable {

    private static final long serialVersionUID = 3267610015815110368L;

    /**
     * 方案Id
     */
    public long schemeId;

    /**
     * 优惠券列表
     */
    public List<NovelCouponVo> novelCouponVoList;

}

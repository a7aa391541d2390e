/*
 * Mutable holder for a coupon recommendation: a cmd value, a goods id, a Coupon object and a
 * showMore flag, each tagged with its key and given a getter and a setter. Unlike
 * ComboRecommendAttachment it defines no afterParse, so no code here decodes the coupon. It holds
 * whatever the tag binding or setCoupon supplies.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.qiyukf.unicorn.protocol.attach.model.Coupon;
import com.taobao.codetrack.sdk.util.ReportUtil;

@CmdId(801)
public class CouponRecommendAttachment extends YsfAttachmentBase {

    private static final long serialVersionUID = 3426227990481011111L;

    @AttachTag("cmd")
    private int cmd;

    @AttachTag("goodsId")
    private int goodsId;

    @AttachTag("coupon")
    private Coupon coupon;

    /**
     * Stays false unless a value is set.
     */
    @AttachTag("showMore")
    private boolean showMore;

    static {
        ReportUtil.addClassCallTime(-775652271);
    }

    public int getCmd() {
        return cmd;
    }

    /**
     * 获取优惠券推荐信息
     */
    public Coupon getCoupon() {
        return coupon;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public boolean getShowMore(){
        return showMore;
    }
    
    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }
}

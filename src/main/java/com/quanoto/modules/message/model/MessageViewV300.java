/*
 * Describes one message as a Serializable bean with private fields behind plain getters and
 * setters, a public newMsg flag that is read and written directly, and a table of int type codes.
 * Each DES_TYPE_ code after the first is an offset from DES_TYPE_LOGISTICS, so changing that base
 * shifts the whole table.
 */
package com.quanoto.modules.message.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MessageViewV300 implements Serializable {

    private static final long serialVersionUID = -2750733184576590222L;

    /**
     * Unlike the private fields below, this is public and has no accessors, and it defaults to
     * false until set.
     */
    public boolean newMsg;

    public static final int DES_TYPE_LOGISTICS = 1; //消息描述对应的类型,物流通知，1
    /**
     * With the base at 1, the offsets give consecutive codes, so goods comment is 2 and coupon is
     * 1 + 13 = 14.
     */
    public static final int DES_TYPE_GOODS_COMMENT = DES_TYPE_LOGISTICS + 1; //商品评价
    public static final int DES_TYPE_GOODS_STOCKOUT_ARRIVAL = DES_TYPE_LOGISTICS + 2; //商品缺货到货
    public static final int DES_TYPE_PAY = DES_TYPE_LOGISTICS + 3; //支付成功
    public static final int DES_TYPE_ASSETS = DES_TYPE_LOGISTICS + 4; //资产提醒
    public static final int DES_TYPE_ACTIVITIES = DES_TYPE_LOGISTICS + 5;//活动提醒
    public static final int DES_TYPE_COMMENT_ZAN = DES_TYPE_LOGISTICS + 6;//评论点赞
    public static final int DES_TYPE_PERSONAL_CPS = DES_TYPE_LOGISTICS +  7;//个人CPS
    public static final int DES_TYPE_NEW_DISCOVERY = DES_TYPE_LOGISTICS +  8;//发现新优品
    public static final int DES_TYPE_SELF_DEFINE = DES_TYPE_LOGISTICS + 9; //自定义消息
    public static final int DES_TYPE_CUSTOMER_MESSAGE_WEAK = DES_TYPE_LOGISTICS + 10;//客服消息-弱提示
    public static final int DES_TYPE_CUSTOMER_MESSAGE_STRONG = DES_TYPE_LOGISTICS + 11;//客服消息-强提示
    public static final int DES_TYPE_FROM_CEO = DES_TYPE_LOGISTICS + 12;//CEO的一封信
    public static final int DES_TYPE_COUPON = DES_TYPE_LOGISTICS + 13;//优惠券到账通知
    /**
     * Declared before DES_TYPE_DEPOSIT_PRE but takes the larger offset, so this one is 16 and
     * deposit presale is 15.
     */
    public static final int DES_TYPE_ACTIVITY_SELECT_STRONG = DES_TYPE_LOGISTICS + 15;//活动精选与哇塞尖货整合版本
    public static final int DES_TYPE_DEPOSIT_PRE = DES_TYPE_LOGISTICS + 14;//定金预售
    public static final int DES_TYPE_NOTICE_STRONG = DES_TYPE_LOGISTICS + 16; //公告消息-强提示
    public static final int DES_TYPE_RED_PACKAGE = DES_TYPE_LOGISTICS + 17; //红包
    public static final int DES_TYPE_GIFT_CARD = DES_TYPE_LOGISTICS + 18; //新生活卡片
    /**
     * The last two codes jump past the run that ends at gift card (1 + 18 = 19): after-sale is 1 +
     * 42 = 43 and wallet is 1 + 40 = 41, which leaves 20 to 40 with no name in this class.
     */
    public static final int DES_TYPE_AFTER_SALE = DES_TYPE_LOGISTICS + 42; //售后消息
    public static final int DES_TYPE_Wallet = DES_TYPE_LOGISTICS + 40; //钱包消息

    private long messageId; //消息Id
    private String title; //消息标题
    /**
     * A plain int, so nothing limits it to the DES_TYPE_ codes, and any value set here is stored
     * as is.
     */
    private int desType; // 消息描述对应的类型，例如订单状态描述地址类型，
    private String url; //对应的跳转的URL
    private String content; //消息内容
    private String iconImage; //图标url
    /**
     * Defaults to 0, as messageId does, until its setter runs.
     */
    private long pushTime; //消息推送时间
    /**
     * Held as a free-form string with no parsing in this class, and it stays null until set.
     */
    private String extraInfo;

    static {
        ReportUtil.addClassCallTime(277388100);
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDesType() {
        return desType;
    }

    public void setDesType(int desType) {
        this.desType = desType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }
}

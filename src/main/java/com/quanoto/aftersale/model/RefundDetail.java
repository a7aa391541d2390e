/*
 * Carries what the after-sale detail screen shows: headline and hints, progress schedule, return
 * addresses, postage and pickup data, refund money, log entries, action buttons and any platform
 * intervention. Most fields are private behind plain getters and setters, while the rest are
 * public fields read and written directly. RefundFreight.parseRefundFreight builds its postage
 * model from refundInfo together with showBindAlipay, fillRefundPostageAmount and bindAlipayTips.
 * The nested LogisticsItem is a separate head-and-content pair.
 */
package com.quanoto.aftersale.model;

import java.io.Serializable;
import java.util.List;

/**
 * 售后详情
 */

public class RefundDetail implements Serializable {

    private static final long serialVersionUID = 6250982693094183781L;
    private String copyRefundAddress;
    /**
     * deadLine and dateTemplate are stored exactly as given; nothing here formats the deadline
     * with the template.
     */
    private long deadLine;
    private String dateTemplate;
    private String headLine;
    private int iconIndex;
    private List<String> infoList;
    private String logisticsDesc;
    /**
     * Kept as a float, with its text form held apart in maxPostageMoneyDesc.
     */
    private float maxPostageMoney;
    private String maxPostageMoneyDesc;
    private RefundPickData pickup;
    /**
     * Within RefundDetail the name LogisticsItem resolves to the nested class below, not the
     * package-level one, so each entry here holds head and content text rather than companies and
     * a keyword.
     */
    private List<LogisticsItem> postageInfo;
    private List<String> refundAddress;
    private RefundInfo refundInfo;
    private List<RefundLog> refundLogList;
    private RefundMoneyModel refundMoney;
    /**
     * Nothing here checks scheduleIndex against the size of scheduleList.
     */
    private int scheduleIndex;
    private QuanotoInterferenceModel arbitration;
    /**
     * Read only through showComment(), which turns the int into a boolean; there is no int getter.
     */
    private int showComment;
    private String shopId;
    private List<RefundButton> buttonList;
    private int self;
    private List<String> scheduleList;
    private String title;
    public String certifiedLink;
    public String certifiedTitle;
    /**
     * headLineUrl, headHint and headHintUrl are public and read directly, beside the private
     * headLine with its getter.
     */
    public String headLineUrl;
    public String headHint;
    public String headHintUrl;
    public int cancelAfsFlag;
    // 是否展示绑定支付宝
    public int showBindAlipay;
    /**
     * Copied into RefundFreight.bindMsg, next to showBindAlipay.
     */
    public String bindAlipayTips;
    public String pickUpButtonHint;

    // 预约时间修改支持h5
    public boolean modifyH5Switch;

    /**
     * Paired with modifyH5Switch above.
     */
    public String modifyH5Url;

    // 是否补寄邮费
    public int showSubmitPostage;

    // 为1时需填写退货邮费
    public int fillRefundPostageAmount;

    // 菜鸟裹裹退货运费险
    public FreightInsuranceModel freightInsurance;

    // 菜鸟裹裹支付h5地址
    public String milavanPayH5Url;
    public String refundIconUrl;

    /** 上门取件邮费 */
    public float pickupPostageAmount;
    /** vip用户无需退货标识 */
    public String vipUserNoNeedReturnIcon;
    /** vip用户无需退货文案 */
    public String vipUserNoNeedReturnTips;

    public QuanotoInterferenceModel getArbitration() {
        return arbitration;
    }

    /**
     * Returns the stored list itself, so callers share and can change the same instance.
     */
    public List<RefundButton> getButtonList() {
        return buttonList;
    }

    public String getCopyRefundAddress() {
        return copyRefundAddress;
    }

    public String getDateTemplate() {
        return dateTemplate;
    }

    public long getDeadLine() {
        return deadLine;
    }

    public String getHeadLine() {
        return headLine;
    }

    public int getIconIndex() {
        return iconIndex;
    }

    public List<String> getInfoList() {
        return infoList;
    }

    public String getLogisticsDesc() {
        return logisticsDesc;
    }

    public float getMaxPostageMoney() {
        return maxPostageMoney;
    }

    public String getMaxPostageMoneyDesc() {
        return maxPostageMoneyDesc;
    }

    public RefundPickData getPickup() {
        return pickup;
    }

    public List<LogisticsItem> getPostageInfo() {
        return postageInfo;
    }

    public List<String> getRefundAddress() {
        return refundAddress;
    }

    public RefundInfo getRefundInfo() {
        return refundInfo;
    }

    public List<RefundLog> getRefundLogList() {
        return refundLogList;
    }

    public RefundMoneyModel getRefundMoney() {
        return refundMoney;
    }

    public int getScheduleIndex() {
        return scheduleIndex;
    }

    public List<String> getScheduleList() {
        return scheduleList;
    }

    public int getSelf() {
        return self;
    }

    public String getShopId() {
        return shopId;
    }

    public String getTitle() {
        return title;
    }

    public void setArbitration(QuanotoInterferenceModel arbitration) {
        this.arbitration = arbitration;
    }

    public void setButtonList(List<RefundButton> buttonList) {
        this.buttonList = buttonList;
    }

    public void setCopyRefundAddress(String copyRefundAddress) {
        this.copyRefundAddress = copyRefundAddress;
    }

    public void setDateTemplate(String dateTemplate) {
        this.dateTemplate = dateTemplate;
    }

    public void setDeadLine(long deadLine) {
        this.deadLine = deadLine;
    }

    public void setHeadLine(String headLine) {
        this.headLine = headLine;
    }

    public void setIconIndex(int iconIndex) {
        this.iconIndex = iconIndex;
    }

    public void setInfoList(List<String> infoList) {
        this.infoList = infoList;
    }

    public void setLogisticsDesc(String logisticsDesc) {
        this.logisticsDesc = logisticsDesc;
    }

    public void setMaxPostageMoney(float maxPostageMoney) {
        this.maxPostageMoney = maxPostageMoney;
    }

    public void setMaxPostageMoneyDesc(String maxPostageMoneyDesc) {
        this.maxPostageMoneyDesc = maxPostageMoneyDesc;
    }

    public void setPickup(RefundPickData pickup) {
        this.pickup = pickup;
    }

    public void setPostageInfo(List<LogisticsItem> postageInfo) {
        this.postageInfo = postageInfo;
    }

    public void setRefundAddress(List<String> refundAddress) {
        this.refundAddress = refundAddress;
    }

    public void setRefundInfo(RefundInfo refundInfo) {
        this.refundInfo = refundInfo;
    }

    public void setRefundLogList(List<RefundLog> refundLogList) {
        this.refundLogList = refundLogList;
    }

    public void setRefundMoney(RefundMoneyModel refundMoney) {
        this.refundMoney = refundMoney;
    }

    public void setScheduleIndex(int scheduleIndex) {
        this.scheduleIndex = scheduleIndex;
    }

    public void setScheduleList(List<String> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public void setSelf(int self) {
        this.self = self;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShowComment(int showComment) {
        this.showComment = showComment;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only the value 1 returns true; 0, 2 or any other value, including the default 0 when the
     * setter never ran, gives false.
     */
    public boolean showComment() {
        return showComment == 1;
    }

    /**
     * This nested type is distinct from com.quanoto.aftersale.model.LogisticsItem. Code outside
     * RefundDetail must name it RefundDetail.LogisticsItem.
     */
    public static class LogisticsItem implements Serializable {
        private static final long serialVersionUID = 6238528362351239170L;

        private String content;
        private String head;

        public String getContent() {
            return content;
        }

        public String getHead() {
            return head;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setHead(String head) {
            this.head = head;
        }
    }
}

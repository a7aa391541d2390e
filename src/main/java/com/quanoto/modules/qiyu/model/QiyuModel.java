/*
 * Bundles the data needed to open a Qiyu customer-service session: shop, group, order and goods
 * ids, the product card, welcome and auto-send text, and AI-handoff flags. Callers fill it through
 * the nested Builder, which writes into one eagerly created instance, or they read and write the
 * public fields directly. Shop-level data such as name, avatar, token and merchant id is not
 * stored here. It is read through the held ShopSimpleInfo. equals treats two models as the same
 * when their session-identifying fields and shop info match.
 */
package com.quanoto.modules.qiyu.model;

import com.quanoto.modules.track.SkipAction;
import com.qiyukf.unicorn.api.ProductDetail;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class QiyuModel implements Serializable {
    private static final long serialVersionUID = -3187852178818914425L;
    public String VIPStaffAvatarUrl;
    public String afteralseOrderId;//售后订单Id
    public List<String> autoSendTextMsg;
    public boolean botShowActionList;
    public int from;
    public String goodsId;
    public long groupId;
    public int id;
    /**
     * Defaults to 0. The builder and the setter copy it as is, and equals compares it.
     */
    public int isCustPassAi = 0;
    public ShopSimpleInfo.ComplaintMerchantInfo mComplaintMerchantInfo;
    /**
     * Starts as an empty ShopSimpleInfo, so the delegating getters below work before any shop info
     * is set. Replacing it with null makes those getters throw NullPointerException.
     */
    public ShopSimpleInfo mShopSimpleInfo = new ShopSimpleInfo();
    public boolean sendCardUnderAi;
    public String nickName;
    public String orderId;
    public String orderItemId;
    public ProductDetail productDetail;
    public String prompt;
    public String shopId;
    public SkipAction skipAction;
    public String sourceTile;
    public String welcomeMsg;
    public boolean showReqStaff;

    static {
        ReportUtil.addClassCallTime(-2137420245);
    }

    /**
     * There is no build step: callers chain setters and then read the public model field. Each
     * setter returns this, and every read gives the same instance, so setter calls made after the
     * model is read still change it.
     */
    public static class Builder {
        public QiyuModel model = new QiyuModel();

        static {
            ReportUtil.addClassCallTime(-1051653630);
        }

        public Builder setBotShowActionList(boolean botShowActionList) {
            model.botShowActionList = botShowActionList;
            return this;
        }

        public Builder setIsCustPassAi(int isCustPassAi) {
            model.isCustPassAi = isCustPassAi;
            return this;
        }

        public Builder setSendCardUnderAi(boolean sendCardUnderAi) {
            model.sendCardUnderAi = sendCardUnderAi;
            return this;
        }

        public Builder setAfteralseOrderId(String afteralseOrderId) {
            model.afteralseOrderId = afteralseOrderId;
            return this;
        }

        public Builder setAutoSendTextMsg(List<String> autoSendTextMsg) {
            model.autoSendTextMsg = autoSendTextMsg;
            return this;
        }

        public Builder setComplaintMerchantInfo(ShopSimpleInfo.ComplaintMerchantInfo info) {
            model.mComplaintMerchantInfo = info;
            return this;
        }

        public Builder setFrom(int from) {
            model.from = from;
            return this;
        }

        public Builder setGoodsId(String goodsId) {
            model.goodsId = goodsId;
            return this;
        }

        public Builder setGroupId(long groupId) {
            model.groupId = groupId;
            return this;
        }

        public Builder setNickName(String nickName) {
            model.nickName = nickName;
            return this;
        }

        public Builder setOrderId(String orderId) {
            model.orderId = orderId;
            return this;
        }

        public Builder setOrderItemId(String orderItemId) {
            model.orderItemId = orderItemId;
            return this;
        }

        public Builder setProductDetail(ProductDetail productDetail) {
            model.productDetail = productDetail;
            return this;
        }

        public Builder setPrompt(String prompt) {
            model.prompt = prompt;
            return this;
        }

        public Builder setShopId(String shopId) {
            model.shopId = shopId;
            return this;
        }

        /**
         * Replaces the default empty shop info. Passing null makes equals return false for this
         * model and makes the delegating getters throw.
         */
        public Builder setShopSimpleInfo(ShopSimpleInfo shopSimpleInfo) {
            model.mShopSimpleInfo = shopSimpleInfo;
            return this;
        }

        public Builder setSkipAction(SkipAction skipAction) {
            model.skipAction = skipAction;
            return this;
        }

        public Builder setSourceTile(String sourceTile) {
            model.sourceTile = sourceTile;
            return this;
        }

        public Builder setId(int id) {
            model.id = id;
            return this;
        }

        public Builder setVIPStaffAvatarUrl(String VIPStaffAvatarUrl) {
            model.VIPStaffAvatarUrl = VIPStaffAvatarUrl;
            return this;
        }

        public Builder setWelcomeMsg(String welcomeMsg) {
            model.welcomeMsg = welcomeMsg;
            return this;
        }

        public Builder setShowReqStaff(boolean showReqStaff) {
            model.showReqStaff = showReqStaff;
            return this;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof QiyuModel)) {
            return false;
        }
        QiyuModel temp = (QiyuModel) obj;
        // shopId and sourceTile are compared through StringUtils.isEqual. groupId, from and
        // isCustPassAi are compared by value, and productDetail null-aware. Shop info goes through
        // ShopSimpleInfo.equals and needs this model's shop info to be non-null. orderId, goodsId,
        // welcome text, skipAction and the other remaining fields do not affect equality.
        if (!StringUtils.isEqual(this.shopId, temp.shopId) || this.groupId != temp.groupId || !StringUtils.isEqual(this.sourceTile, temp.sourceTile) || this.from != temp.from || this.isCustPassAi != temp.isCustPassAi || (this.productDetail == null ? temp.productDetail != null : !this.productDetail.equals(temp.productDetail)) || this.mShopSimpleInfo == null || !this.mShopSimpleInfo.equals(temp.mShopSimpleInfo)) {
            return false;
        }
        return true;
    }

    /**
     * This and the other shop getters read through mShopSimpleInfo and return what it holds, with
     * no defaulting here.
     */
    public String getAuthToken() {
        return this.mShopSimpleInfo.getAuthToken();
    }

    public String getAvatar() {
        return this.mShopSimpleInfo.getShopAvatar();
    }

    public ShopSimpleInfo.ComplaintMerchantInfo getComplaintMerchantInfo() {
        return this.mComplaintMerchantInfo;
    }

    public List<EvaluationInfo> getEvaluationInfoList() {
        return this.mShopSimpleInfo.getEvaluationList();
    }

    public int getFrom() {
        return this.from;
    }

    public long getGroupId() {
        return this.groupId;
    }

    public int getIsCustPassAi() {
        return this.isCustPassAi;
    }

    public long getMerchantId() {
        return this.mShopSimpleInfo.getMerchantId();
    }

    public ProductDetail getProductDetail() {
        return this.productDetail;
    }

    public String getShopId() {
        return this.shopId;
    }

    public String getShopUrl() {
        return this.mShopSimpleInfo.getShopUrl();
    }

    /**
     * Never returns null: a missing title becomes an empty string.
     */
    public String getSourceTile() {
        return this.sourceTile == null ? "" : this.sourceTile;
    }

    /**
     * The title shown is the shop name from the shop info, not sourceTile.
     */
    public String getTitle() {
        return this.mShopSimpleInfo.getShopName();
    }

    public int getUvl() {
        return this.mShopSimpleInfo.getUvl();
    }

    public ShopSimpleInfo getmShopSimpleInfo() {
        return this.mShopSimpleInfo;
    }

    public boolean isHideAftersaleOrderQuery() {
        return this.mShopSimpleInfo.isHideAftersaleOrderQuery();
    }

    public boolean isHideOrderQuery() {
        return this.mShopSimpleInfo.isHideOrderQuery();
    }

    public void setComplaintMerchantInfo(ShopSimpleInfo.ComplaintMerchantInfo complaintMerchantInfo) {
        this.mComplaintMerchantInfo = complaintMerchantInfo;
    }

    public void setIsCustPassAi(int isCustPassAi) {
        this.isCustPassAi = isCustPassAi;
    }
}

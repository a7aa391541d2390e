/*
 * Extends the SDK consult source with goods, order, after-sale, merchant, evaluation and
 * bot-selection data. This lets one object carry both the base consult settings copied from an
 * existing source and the extra context of a consult.
 */
package com.quanoto.modules.qiyu.model;

import com.qiyukf.unicorn.api.ConsultSource;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ConsultSourceWrapper extends ConsultSource {
    private static final long serialVersionUID = -811005157354289934L;
    public List<EvaluationInfo> evaluationList;

    static {
        ReportUtil.addClassCallTime(-927864874);
    }

    /**
     * Passes uri, title and custom to the super constructor, then assigns the other listed base
     * fields one by one. Object fields end up shared by reference with the given source. The added
     * fields below keep Java defaults (false, 0, null) until set.
     */
    public ConsultSourceWrapper(ConsultSource consultSource) {
        super(consultSource.uri, consultSource.title, consultSource.custom);
        faqGroupId = consultSource.faqGroupId;
        groupId = consultSource.groupId;
        productDetail = consultSource.productDetail;
        robotFirst = consultSource.robotFirst;
        sessionLifeCycleOptions = consultSource.sessionLifeCycleOptions;
        sessionListEntrance = consultSource.sessionListEntrance;
        shopEntrance = consultSource.shopEntrance;
        shopId = consultSource.shopId;
        staffId = consultSource.staffId;
        vipLevel = consultSource.vipLevel;
        isSendProductonRobot = consultSource.isSendProductonRobot;
    }

    public boolean hideOrderQuery;
    public boolean hideAftersaleOrderQuery;
    public long merchantId;
    public ShopSimpleInfo.ComplaintMerchantInfo complaintMerchantInfo;
    public int from;
    public String goodsId;
    public String orderId;
    public String orderItemId;
    public String afteralseOrderId;
    public List<EvaluationInfo> evaluationInfoList;
    public List<BotSelectConfigItem> botSelectConfigItems;
}

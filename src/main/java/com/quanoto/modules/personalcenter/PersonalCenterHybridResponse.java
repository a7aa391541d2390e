/*
 * Response payload for the hybrid personal center: a bottom tip, black card rights, the ordered
 * module list and a flag for the brand section.
 */
package com.quanoto.modules.personalcenter;

import com.quanoto.modules.personalcenter.model.PCBottomTipModel;
import com.quanoto.modules.personalcenter.viewholder.blackcardrights.PCBlackCardRightsModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class PersonalCenterHybridResponse implements Serializable {
    /**
     * 底部提醒：绑定账号等
     */
    public PCBottomTipModel bottomTip;
    /**
     * 黑卡权益
     */
    public PCBlackCardRightsModel blackCardRights;
    /**
     * 模块列表
     */
    public List<PersonalCenterHybridModule> resourceList;

    /**
     * 是否展示品牌板块
     */
    public Boolean isShowBrandSubscription;

    static {
        ReportUtil.addClassCallTime(-1794701899);
    }
}

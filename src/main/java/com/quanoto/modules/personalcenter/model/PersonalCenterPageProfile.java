/*
 * Serializable holder of personal-center page data, exposed as public mutable fields with no
 * behavior; the static block only calls ReportUtil once when the class is initialized.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 个人中心页面数据
 *
 */
public class PersonalCenterPageProfile implements Serializable {
    private static final long serialVersionUID = 355908822131353160L;
    public int brandShopUserTabType;
    public boolean daiWhiteListFlag;
    public String scmInfo;
    public boolean isUserInfoCollectionEnable;
    public String phoneBindUrl;
    public String phoneBindUrlNew;
    public String promotionLabel;
    public String privacyPolicyUr;
    public String serviceClauseUrl;
    public String babyInfoPageUrl;

    static {
        ReportUtil.addClassCallTime(567988892);
    }
}

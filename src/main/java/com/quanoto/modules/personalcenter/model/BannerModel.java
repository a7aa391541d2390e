/*
 * Serializable list item carrying a list of banner item beans plus action type, resource id, scm
 * string and position fields.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;
import java.io.Serializable;
import java.util.List;

public class BannerModel implements Serializable, ListItem {

    private static final long serialVersionUID = -9122271845360842199L;

    /**
     * The getter and setter pass the same list reference through; no copy is made.
     */
    private List<PersonalCenterModel.PersonalCenterBannerP1Bean.BannerItemListBean> bannerItemList;
    /**
     * Because it is transient, actionType is skipped by Java serialization and is null after
     * deserialization.
     */
    public transient String actionType;
    public String resId;
    public String scmInfo;
    public int position;

    static {
        ReportUtil.addClassCallTime(-1464283116);
        ReportUtil.addClassCallTime(466277509);
    }

    public List<PersonalCenterModel.PersonalCenterBannerP1Bean.BannerItemListBean> getBannerItemList() {
        return bannerItemList;
    }

    public void setBannerItemList(List<PersonalCenterModel.PersonalCenterBannerP1Bean.BannerItemListBean> bannerItemList) {
        this.bannerItemList = bannerItemList;
    }
}

/*
 * Serializable list row that carries a list of personal-center service items, a flag for the first
 * row and a public service indicator model. The accessors store and return values without copying
 * or checking them.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;
import java.io.Serializable;
import java.util.List;

/**
 * It implements ListItem so it can be placed directly as a row in a multi-type adapter list.
 */
public class ServiceModel implements Serializable, ListItem {

    private static final long serialVersionUID = 1076673658616881017L;

    /**
     * 是否第一项
     */
    private boolean isFirst;
    /**
     * The setter stores the caller's list reference, so later changes the caller makes to that
     * list are seen through this model.
     */
    private List<PersonalCenterModel.PersonalCenterServiceItemListBean> itemList;

    /**
     * A public field with no accessor, so callers assign and read it directly.
     */
    public ServiceIndicatorModel serviceIndicator;

    static {
        ReportUtil.addClassCallTime(1697291165);
        // The second value is the same one that ExcludeRangeCheckMore registers, the other
        // ListItem model here.
        ReportUtil.addClassCallTime(466277509);
    }

    public List<PersonalCenterModel.PersonalCenterServiceItemListBean> getItemList() {
        return itemList;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        // ServiceModel.this is the same object as this here, because the class is not nested.
        ServiceModel.this.isFirst = first;
    }

    public void setItemList(List<PersonalCenterModel.PersonalCenterServiceItemListBean> itemList) {
        ServiceModel.this.itemList = itemList;
    }
}

/*
 * A serializable list item that only wraps a list of untyped banner entries; the list is null
 * until setBannerItemMVoList is called, and the reference is stored as given.
 */
package com.quanoto.modules.seeding.contact.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;

import java.io.Serializable;
import java.util.List;

public class ContactBannerModel implements Serializable, ListItem {
    private static final long serialVersionUID = 6424259373102830166L;
    private List<Object> bannerItemMVoList;

    static {
        ReportUtil.addClassCallTime(-960935385);
        ReportUtil.addClassCallTime(466277509);
    }

    public List<Object> getBannerItemMVoList() {
        return this.bannerItemMVoList;
    }

    public void setBannerItemMVoList(List<Object> list) {
        this.bannerItemMVoList = list;
    }
}

/*
 * Serializable holder for the list of banner entries in one banner row; it stores the list as
 * given with no checks, so the list may be null.
 */
package com.quanoto.modules.seeding.contacts.model;

import app.ui.corner.ListItem;
import java.io.Serializable;
import java.util.List;

public class ContactBannerModel implements ListItem, Serializable {
    private static final long serialVersionUID = 6424259373102830166L;

    private List<BannerItemMVoListBean> bannerItemMVoList;

    public List<BannerItemMVoListBean> getBannerItemMVoList() {
        return bannerItemMVoList;
    }

    public void setBannerItemMVoList(List<BannerItemMVoListBean> bannerItemMVoList) {
        this.bannerItemMVoList = bannerItemMVoList;
    }
}

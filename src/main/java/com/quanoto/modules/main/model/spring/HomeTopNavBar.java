/*
 * Serializable holder for the top nav bar's GuidanceView list. Its getter falls back to a default
 * one-entry list whenever the stored list is null or empty.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.base.util.collections.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeTopNavBar implements Serializable {

    private static final long serialVersionUID = 7842826489430302427L;

    private List<GuidanceView> navBarList;

    /**
     * Builds a new list on each call with one tab: isDefault set to TAB_DISPLAY, a fixed title,
     * and type 1. Because the fallback is new each time and is never assigned to navBarList,
     * changes made to it are not kept.
     */
    public static List<GuidanceView> buildNavBarList() {
        List<GuidanceView> list = new ArrayList<GuidanceView>();
        GuidanceView guidanceView = new GuidanceView();
        guidanceView.setIsDefault(HomeTabData.TAB_DISPLAY);
        guidanceView.setTitle("推荐");
        guidanceView.setType(1);
        list.add(guidanceView);
        return list;
    }

    public List<GuidanceView> getNavBarList() {
        // An empty stored list also triggers the fallback, so callers never receive an empty list
        // from this getter.
        return CollectionUtils.isEmpty(navBarList)? buildNavBarList() : navBarList;
    }

    public void setNavBarList(List<GuidanceView> navBarList) {
        this.navBarList = navBarList;
    }
}

/*
 * Serializable wrapper holding the list of bottom tab descriptions, as MainBottomGuidanceView
 * entries, behind a getter and setter; the list may be null.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;
import java.util.List;

public class MainBottomNavBar implements Serializable {

    private static final long serialVersionUID = 2738653636907708774L;

    private List<MainBottomGuidanceView> navBarList;

    public List<MainBottomGuidanceView> getNavBarList() {
        return navBarList;
    }

    public void setNavBarList(List<MainBottomGuidanceView> navBarList) {
        this.navBarList = navBarList;
    }
}

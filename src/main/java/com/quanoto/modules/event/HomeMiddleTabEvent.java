/*
 * Serializable carrier for a home middle-tab change, holding a path, the tab data, and the
 * previous and current tab types.
 */
package com.quanoto.modules.event;

import com.quanoto.modules.main.model.spring.HomeMiddleTab;

import java.io.Serializable;

public class HomeMiddleTabEvent implements Serializable {

    private static final long serialVersionUID = 741018174788444041L;

    public String mPath;

    public HomeMiddleTab mTabData;

    public int mPreTabType;

    public int mTabType;
}

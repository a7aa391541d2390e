/*
 * Serializable holder for tab settings: dynamicFlag and isShow ints plus a list of GuidanceView
 * entries, with plain accessors. TAB_NOT_DISPLAY and TAB_DISPLAY are 0 and 1. TAB_ANIMATOR has the
 * same value 1 as TAB_DISPLAY, so a comparison cannot tell the two apart. The guidance list is
 * stored and returned by reference.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;
import java.util.List;

public class HomeTabData implements Serializable {
    private static final long serialVersionUID = 3116754532100732148L;
    public final static int TAB_NOT_DISPLAY = 0;
    public final static int TAB_DISPLAY = 1;
    public final static int TAB_ANIMATOR = 1;
    private int dynamicFlag;
    private int isShow;
    private List<GuidanceView> guidanceList;

    public int getDynamicFlag() {
        return dynamicFlag;
    }

    public void setDynamicFlag(int dynamicFlag) {
        this.dynamicFlag = dynamicFlag;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public List<GuidanceView> getGuidanceList() {
        return guidanceList;
    }

    public void setGuidanceList(List<GuidanceView> guidanceList) {
        this.guidanceList = guidanceList;
    }
}

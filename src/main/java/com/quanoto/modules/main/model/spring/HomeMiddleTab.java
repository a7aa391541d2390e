package com.quanoto.modules.main.model.spring;

import java.io.Serializable;
import java.util.List;

/**
 * The middle tab strip of the home list (HomeMiddleTabWidget): its tabs, the selected one, and the
 * load state of the country, recommend and collected tabs (0 not requested, 1 loading, 2 loaded,
 * 3 empty, 4 no network).
 */
public class HomeMiddleTab implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<BaseGuidanceView> guidanceViewList;
    private int currentSelected;
    private int countryState;
    private int recommendState;
    private int collectedState;

    public List<BaseGuidanceView> getGuidanceViewList() {
        return guidanceViewList;
    }

    public void setGuidanceViewList(List<BaseGuidanceView> guidanceViewList) {
        this.guidanceViewList = guidanceViewList;
    }

    public int getCurrentSelected() {
        return currentSelected;
    }

    public void setCurrentSelected(int currentSelected) {
        this.currentSelected = currentSelected;
    }

    public int getCountryState() {
        return countryState;
    }

    public void setCountryState(int countryState) {
        this.countryState = countryState;
    }

    public int getRecommendState() {
        return recommendState;
    }

    public void setRecommendState(int recommendState) {
        this.recommendState = recommendState;
    }

    public int getCollectedState() {
        return collectedState;
    }

    public void setCollectedState(int collectedState) {
        this.collectedState = collectedState;
    }
}

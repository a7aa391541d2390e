/*
 * Serializable text holder with a first and a second title, three layer titles and an integer
 * scene code, all nullable and set through plain accessors.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class RedVipToBlackVip implements Serializable {
    private static final long serialVersionUID = 5624928921400446924L;
    /**
     * The plain titles and the layer titles are independent fields; setting one never fills
     * another.
     */
    private String firstTitle;
    private String layerFirstTitle;
    private String layerSecondTitle;
    private String layerThirdTitle;
    /**
     * Integer scene code. RedVipToBlackVipScene exposes int codes 0 and 1 through getScene, but
     * nothing here ties this field to that enum, so any value or null is accepted.
     */
    private Integer scene;
    private String secondTitle;

    public String getFirstTitle() {
        return firstTitle;
    }

    public String getLayerFirstTitle() {
        return layerFirstTitle;
    }

    public String getLayerSecondTitle() {
        return layerSecondTitle;
    }

    public String getLayerThirdTitle() {
        return layerThirdTitle;
    }

    public Integer getScene() {
        return scene;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }

    public void setLayerFirstTitle(String layerFirstTitle) {
        this.layerFirstTitle = layerFirstTitle;
    }

    public void setLayerSecondTitle(String layerSecondTitle) {
        this.layerSecondTitle = layerSecondTitle;
    }

    public void setLayerThirdTitle(String layerThirdTitle) {
        this.layerThirdTitle = layerThirdTitle;
    }

    public void setScene(Integer scene) {
        this.scene = scene;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }
}

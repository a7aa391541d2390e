/*
 * Holds three integers for the map's visible region: top, bottom and map view height, set together
 * or left at zero.
 */
package com.taobao.cainiao.logistic.h5.webview;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticDetailH5MapRegionConfig implements IMTOPDataObject, Serializable {
    public int top;
    public int bottom;
    public int mapViewHeight;


    public LogisticDetailH5MapRegionConfig(int top, int bottom, int mapViewHeight) {
        this.top = top;
        this.bottom = bottom;
        this.mapViewHeight = mapViewHeight;
    }

    public LogisticDetailH5MapRegionConfig() {
    }
}

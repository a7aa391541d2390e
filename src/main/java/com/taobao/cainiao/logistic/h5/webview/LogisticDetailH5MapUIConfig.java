/*
 * Holds route-map styling as plain strings: color arrays and single colors for the route line and
 * text pop-up, plus image URL strings for city markers and the end sign.
 */
package com.taobao.cainiao.logistic.h5.webview;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticDetailH5MapUIConfig implements IMTOPDataObject, Serializable {

    public String[] mapPolylineCarColor;
    public String[] mapPolylineGradientColor;
    public String[] viewGradientColors;
    public String mapPolylinePreColor;
    public String mapPolylinePassColor;
    public String mapTextPopColor;

    public String mapStartCityUrl;
    public String mapPassCityUrl;
    public String mapPreCityUrl;
    public String mapEndCityUrl;
    public String mapEndSignUrl;

}

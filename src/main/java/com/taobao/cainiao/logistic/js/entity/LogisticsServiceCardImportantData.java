// Stand-in for the Cainiao logistics SDK's card model raw important-info block of a service card.
package com.taobao.cainiao.logistic.js.entity;

public class LogisticsServiceCardImportantData {
    public String mainInfo;
    public String mainInfoHighLightText;
    public String infoDesc;
    public int styleType;
}

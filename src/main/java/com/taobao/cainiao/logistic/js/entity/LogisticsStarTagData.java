// Stand-in for the Cainiao logistics SDK's card model star tag of the service card's base info.
package com.taobao.cainiao.logistic.js.entity;

public class LogisticsStarTagData extends OnLogisticEventClick {
    public String title;
    public String titleValue;
}

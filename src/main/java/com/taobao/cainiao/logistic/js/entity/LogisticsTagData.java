// Stand-in for the Cainiao logistics SDK's card model tag of the service card's base info; no caller reads a field.
package com.taobao.cainiao.logistic.js.entity;

public class LogisticsTagData extends OnLogisticEventClick {
    public String iconUrl;
}

// Stand-in for the Cainiao logistics SDK's card model base: the event mark that a tap on the item sends to the JS
// page.
package com.taobao.cainiao.logistic.js.entity;

public class OnLogisticEventClick {
    public String eventMark;
}

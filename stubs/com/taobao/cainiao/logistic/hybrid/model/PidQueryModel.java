// Stand-in for the Cainiao logistics SDK's the ad slot asked for by the JS page (parsed from the
// JS call's parameters).
package com.taobao.cainiao.logistic.hybrid.model;

public class PidQueryModel {
    public String pitId;
}

// Stand-in for the Cainiao logistics SDK's alert the JS page asks for (parsed from the
// JS call's parameters).
package com.taobao.cainiao.logistic.hybrid.model;

public class AlertModel {
    public String imageUrl;
    public String message;
    public String sureButtonTitle;
}

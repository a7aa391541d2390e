// Stand-in for the Cainiao logistics SDK's link the JS page opens (parsed from the
// JS call's parameters).
package com.taobao.cainiao.logistic.hybrid.model;

public class UrlOpenModel {
    public String url;
}

// Stand-in for the Cainiao logistics SDK's toast the JS page asks for (parsed from the
// JS call's parameters).
package com.taobao.cainiao.logistic.hybrid.model;

public class ToastModel {
    public String content;
}

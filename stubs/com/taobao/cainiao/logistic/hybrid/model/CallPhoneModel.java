// Stand-in for the Cainiao logistics SDK's phone call the JS page asks for (parsed from the
// JS call's parameters).
package com.taobao.cainiao.logistic.hybrid.model;

public class CallPhoneModel {
    public String phoneNumber;
}

// Stand-in for the Cainiao logistics SDK's recent query the JS page saves (parsed from the
// JS call's parameters).
package com.taobao.cainiao.logistic.hybrid.model;

public class RecentQueryModel {
    public String mailNo;
    public String companyName;
    public String companyCode;
}

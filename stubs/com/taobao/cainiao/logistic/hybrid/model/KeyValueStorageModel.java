// Stand-in for the Cainiao logistics SDK's storage entry of a JS module (parsed from the
// JS call's parameters).
package com.taobao.cainiao.logistic.hybrid.model;

public class KeyValueStorageModel {
    public String moduleName;
    public String key;
    public String value;
}

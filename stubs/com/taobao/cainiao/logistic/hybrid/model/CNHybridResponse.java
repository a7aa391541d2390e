// Stand-in for the Cainiao logistics SDK's answer of a network call made for the JS or H5 page: whether
// it succeeded, the error (code and message) or the response's data.
package com.taobao.cainiao.logistic.hybrid.model;

import java.util.Map;

public class CNHybridResponse {
    public boolean success;
    public Map error;
    public Map data;
}

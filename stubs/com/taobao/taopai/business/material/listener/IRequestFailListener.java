// Stand-in for the Taopai material SDK's callback of a failed material request.
package com.taobao.taopai.business.material.listener;

public interface IRequestFailListener {
    void onFail(String errorCode, String errorMsg);
}

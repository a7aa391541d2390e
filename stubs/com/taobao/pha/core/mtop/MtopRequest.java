// Stand-in for part of the PHA (progressive hybrid app) container SDK (com.taobao.pha), which is not in
// the app: a data-prefetch request to the MTOP gateway, described by the manifest's option ("api",
// "v", "data"). It is handed on to the MTOP stand-in (mtopsdk), whose answer decides the callback.
package com.taobao.pha.core.mtop;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.PHAGlobal;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class MtopRequest {

    public void request(final JSONObject option, final IDataCallback<String> callback) {
        if (option == null) {
            if (callback != null) {
                callback.onFail("no request option");
            }
            return;
        }
        final mtopsdk.mtop.domain.MtopRequest request = new mtopsdk.mtop.domain.MtopRequest();
        request.setApiName(option.getString("api"));
        request.setVersion(option.getString("v"));
        Object data = option.get("data");
        if (data != null) {
            request.setData(data instanceof String ? (String) data : JSONObject.toJSONString(data));
        }
        request.setNeedSession("true".equals(option.getString("needLogin")));
        new Thread(new Runnable() {
            @Override
            public void run() {
                MtopResponse response = Mtop.instance(PHAGlobal.instance().context()).build(request, null).syncRequest();
                if (callback == null) {
                    return;
                }
                if (response != null && MtopResponse.SUCCESS.equals(response.getRetCode()) && response.getBytedata() != null) {
                    callback.onSuccess(new String(response.getBytedata()));
                } else {
                    callback.onFail(response != null ? response.getRetCode() + ": " + response.getRetMsg() : "no response");
                }
            }
        }, "pha-mtop").start();
    }
}

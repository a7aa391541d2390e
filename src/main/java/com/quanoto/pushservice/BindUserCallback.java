/*
 * Receives the server reply to the request PushManager.bindAccount sends. On success it takes
 * sign, nonce and expire_time from privateInfo and passes them to pushClient.a, together with the
 * user name, the manager's domain, product key and device id, and a BindUserResultListener. If any
 * of these keys is missing, getString throws and only a log line is written. Errors are only
 * logged as well.
 */
package com.quanoto.pushservice;

import android.util.Log;

import com.quanoto.spring.common.net.HttpRequests;

import org.json.JSONObject;

/**
 * 获取签名后绑定推送账号
 */
class BindUserCallback implements HttpRequests.ErrorCallback {
    final PushManager owner;
    final String userName;

    BindUserCallback(PushManager owner, String name) {
        this.owner = owner;
        userName = name;
    }
    @Override
    public void onError(int code, String info) {
        Log.d("PushService", "绑定用户失败,code=" + code + ",msg=" + info);
    }

    @Override
    public void onSuccess(JSONObject response) {// response是服务端给出的签名信息
        try {
            JSONObject jo = response.getJSONObject("privateInfo");
            // 域名和产品key由注册时获取的一致
            String sign = jo.getString("sign");
            String nonce = jo.getString("nonce");
            String time = jo.getString("expire_time");
            Log.d("PushService", "time=" + time + ",name=" + userName);
            owner.pushClient.a(owner.context, userName, owner.domain, owner.productKey, owner.deviceId, sign,
                nonce, time, false, null, new BindUserResultListener(this));
        } catch (Exception e) {
            Log.d("PushService", "bind user exception");
        }
    }
}

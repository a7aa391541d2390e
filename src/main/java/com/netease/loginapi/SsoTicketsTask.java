/*
 * Fetches single-sign-on tickets on a worker thread: it sends an encrypted query string of device
 * identifiers to the login-info URL and parses a JSON reply with an integer result and a msg. On
 * 201 the msg is decrypted into a JSON array whose objects become SsoTicket values, and the list
 * is dispatched as the Message obj with what=109. Other results report 409 with the raw msg.
 */
package com.netease.loginapi;

import com.netease.loginapi.auth.ServiceUrls;
import com.netease.loginapi.http.HttpCodeException;
import com.netease.loginapi.http.HttpManager;
import com.netease.loginapi.util.DeviceInfoUtil;
import com.netease.loginapi.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class SsoTicketsTask implements Runnable {

	private final int reqId;
	final LoginApiImpl owner;

	SsoTicketsTask(LoginApiImpl manager, int reqId) {
		this.owner = manager;
		this.reqId = reqId;
	}

	@Override
	public void run() {
		try {
			String url = ServiceUrls.getQueryLoginInfoUrl(owner.context);
			String contents;
			try {
				StringBuilder sb = new StringBuilder();
				sb.append("imei=").append(DeviceInfoUtil.getImei(owner.context));
				sb.append("&androidid=").append(DeviceInfoUtil.getAndroidId(owner.context));
				sb.append("&macaddr=").append(DeviceInfoUtil.getMacAddress2(owner.context));
				sb.append("&model=").append(DeviceInfoUtil.getModelName());
				contents = HttpManager.getInstance().getWithMeta(url,
						StringUtil.encrypt(owner.context, sb.toString()));
			} catch (HttpCodeException e) {
				e.printStackTrace();
				owner.dispatch(reqId, 502, e.getStatusCode(),
						e.toString());
				return;
			}
			LoginLog.logInfo("NELoginAPIImpl",
					"request get sso tickets url: " + contents);
			JSONObject object = new JSONObject(contents);
			int result = object.getInt("result");
			String msg = object.getString("msg");
			switch (result) {
			case 201: {
				String ret = StringUtil.decrypt(owner.context, msg).trim();
				LoginLog.logInfo("NELoginAPIImpl",
						"returned msg received");
				List<SsoTicket> ss = new ArrayList<SsoTicket>();
				JSONArray array = new JSONArray(ret);
				// Fields missing from an element come through as empty strings via optString. An
				// element that is not a JSON object fails the cast, and the task reports 502. An
				// empty array still dispatches an empty list.
				for(int i = 0;i<array.length();i++){
					JSONObject jsonObj = (JSONObject) array.get(i);
					LoginLog.logInfo("NELoginAPIImpl",
							"json obj received");
					ss.add(new SsoTicket(jsonObj.optString("product"),jsonObj.optString("productName"),jsonObj.optString("ticket"),jsonObj.optString("username")));
				}
				owner.dispatch(reqId, 109, 0, ss);
				break;
			}
			default:
				owner.dispatch(reqId, 409, result, msg);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.sendResult(reqId, 502);
		}
	}

}

/*
 * Runs one token-exchange request on a worker thread: it posts encrypted device info to the
 * exchange URL for the given product and parses a JSON reply holding an integer result and a msg
 * string. Outcomes reach the owner's dispatch or sendResult under the request id given at
 * construction. On result 201 the msg is decrypted as JSON, its username and token go into
 * LoginConfig, and what=110 is sent.
 */
package com.netease.loginapi;

import com.netease.loginapi.auth.ServiceUrls;
import com.netease.loginapi.http.HttpCodeException;
import com.netease.loginapi.http.HttpManager;
import com.netease.loginapi.util.DeviceInfoUtil;
import com.netease.loginapi.util.StringUtil;

import org.json.JSONObject;

class ExchangeTokenTask implements Runnable {

	private final int requestId;
	private final String product;
	final LoginApiImpl owner;

	ExchangeTokenTask(LoginApiImpl owner, String product, int reqId) {
		this.owner = owner;
		this.product = product;
		this.requestId = reqId;
	}

	@Override
	public void run() {
		try {
			String url = ServiceUrls.getExchangeTokenUrl(owner.context,
					product);
			String contents;
			try {
				contents = HttpManager.getInstance().post(url,DeviceInfoUtil.getEncryptedDeviceInfo(owner.context,"exchageToken"));
			} catch (HttpCodeException e) {
				e.printStackTrace();
				// An HTTP status failure ends the task here with what=502 and the status in arg1,
				// so the outer catch does not report a second time.
				owner.dispatch(requestId, 502,
						e.getStatusCode(), e.toString());
				return;
			}
			LoginLog.logInfo("NELoginAPIImpl",
					"request exchange token url: " + contents);
			JSONObject json = new JSONObject(contents);
			int result = json.getInt("result");
			String msg = json.getString("msg");
			switch (result) {
			case 201: { // 201 succeed
				// exchange token api only return username and access token,
				// save them
				String ret = StringUtil.decrypt(owner.context, msg).trim();
				LoginLog.logInfo("NELoginAPIImpl",
						"returned msg received");
				JSONObject data = new JSONObject(ret);
				LoginConfig.setUsername(data.getString("username"));
				LoginConfig.setToken(data.getString("token"));
				LoginLog.logInfo("NELoginAPIImpl",
						"username and token stored");
				owner.sendResult(requestId, 110);
				break;
			}
			default: {
				// Any other result goes out as arg1 under what=410, with the msg as the reason,
				// still undecrypted.
				owner.dispatch(requestId, 410, result, msg);
				break;
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.sendResult(requestId, 502);
		}
	}
}

package com.netease.loginapi;

import com.netease.loginapi.auth.ServiceUrls;
import com.netease.loginapi.http.HttpCodeException;
import com.netease.loginapi.http.HttpManager;
import com.netease.loginapi.util.DeviceInfoUtil;
import com.netease.loginapi.util.StringUtil;

import java.util.HashMap;

/**
 * Posts the credentials with encrypted device info. On 201 it stores username, token and flag_pass
 * "1" and reports 106; other codes give 406 with the code.
 */
class LoginTask implements Runnable {

	private final int reqId;
	private final String username;
	private final String password;
	final LoginApiImpl owner;

	LoginTask(LoginApiImpl owner, String username, String password, int reqId) {
		this.owner = owner;
		this.username = username;
		this.password = password;
		this.reqId = reqId;
	}

	@Override
	public void run() {
		try {
			String url = "https://accounts.example"
					+ ServiceUrls.getSafeLoginUrl(owner.context, username,
							password);
			String contents;
			try {
				contents = HttpManager.getInstance().post(url,DeviceInfoUtil.getEncryptedDeviceInfo(owner.context,"safeUserLoginForMob"));
			} catch (HttpCodeException e) {
				e.printStackTrace();
				owner.dispatch(reqId, 502, e.getStatusCode(),
						e.toString());
				return;
			}
			LoginLog.logInfo("response urs login code:", contents);
			String[] lines = contents.split("\n");
			if (lines.length > 0) {
				int code = StringUtil.parseIntOrDefault(lines[0]);
				switch (code) {
				case 201: { // 201 succeed
					String metaString = lines[3]
							.substring(7);
					
					String meta = StringUtil
							.decrypt(owner.context, metaString);
					// save username and access token
					HashMap<String, String> query = StringUtil.parseQuery(
							meta, "&");
					LoginConfig.setUsername(query.get("username"));
					LoginConfig.setToken(query.get("token"));
					LoginConfig.setFlagPass("1");
					owner.sendResult(reqId, 106);
					break;
				}
				default: { // other urs codes cause fail
					owner.dispatch(reqId, 406, code,
							lines.length > 1 ? lines[1] : "");
					break;
				}
				}
			} else {
				owner.sendResult(reqId, 406);
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.sendResult(reqId, 502);
		}
	}
}

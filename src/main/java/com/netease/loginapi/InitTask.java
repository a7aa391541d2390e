package com.netease.loginapi;

import com.netease.loginapi.auth.ServiceUrls;
import com.netease.loginapi.http.HttpCodeException;
import com.netease.loginapi.http.HttpManager;
import com.netease.loginapi.util.StringUtil;

import java.util.HashMap;

class InitTask implements Runnable {

	private final int reqId;
	final LoginApiImpl owner;

	InitTask(LoginApiImpl manager, int reqId) {
		this.owner = manager;
		this.reqId = reqId;
	}

	@Override
	public void run() {
		try {
			final String url = "https://accounts.example"
					+ ServiceUrls.getInitMobAppUrl(owner.context);
			String contents;
			try {
				contents = HttpManager.getInstance().get(url);
			} catch (HttpCodeException e) {
				e.printStackTrace();
				owner.dispatch(reqId, 502, e.getStatusCode(),
						e.toString());
				return;
			}
			LoginLog.logInfo("NELoginAPIImpl",
					"request init url: response received");
			String[] lines = contents.split("\n");
			// A reply made only of newlines, such as "\n", splits to an empty array and takes the
			// else branch.
			if (lines.length > 0) {
				int code = StringUtil.parseIntOrDefault(lines[0]);
				switch (code) {
				case 201: { // 201 succeed
					// save id and key
					HashMap<String, String> query = StringUtil.parseQuery(lines[3],
							"&");
					LoginConfig.setId(query.get("id"));
					LoginConfig.setKey(query.get("key"));
					LoginLog.logDebug("NELoginAPIImpl",
							"id and key stored");
					// LoginApiImpl.dispatch watches for what=101 to resume a login or ticket
					// request that was waiting on initialization.
					owner.dispatch(reqId, 101, code,
							lines[1]);
					break;
				}
				default: { // other urs codes cause fail
					owner.dispatch(reqId, 401, code,
							lines.length > 1 ? lines[1] : "");
					break;
				}
				}
			} else {
				owner.sendResult(reqId, 401);
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.sendResult(reqId, 502);
		}
	}
}

package com.netease.loginapi;

import com.netease.loginapi.auth.ServiceUrls;
import com.netease.loginapi.http.HttpCodeException;
import com.netease.loginapi.http.HttpManager;
import com.netease.loginapi.util.StringUtil;

class ValidateTask implements Runnable {

	private final int reqId;
	final LoginApiImpl owner;

	ValidateTask(LoginApiImpl manager, int reqId) {
		this.owner = manager;
		this.reqId = reqId;
	}

	@Override
	public void run() {
		try {
			String url = "https://accounts.example"
					+ ServiceUrls.getCheckTokenUrl(owner.context);
			String contents;
			try {
				contents = HttpManager.getInstance().get(url);
			} catch (HttpCodeException e) {
				e.printStackTrace();
				owner.dispatch(reqId, 502, e.getStatusCode(),
						e.toString());
				return;
			}
			// A reply made only of newlines splits to an empty array and reports 407 with no code.
			String[] lines = contents.split("\n");
			if (lines.length > 0) {
				int code = StringUtil.parseIntOrDefault(lines[0]);
				switch (code) {
				case 201: {
					owner.sendResult(reqId, 107);
					break;
				}
				default:
					owner.dispatch(reqId, 407, code,
							lines.length > 1 ? lines[1] : "");
					break;
				}
			} else {
				owner.sendResult(reqId, 407);
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.sendResult(reqId, 502);
		}
	}
}

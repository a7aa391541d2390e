/*
 * Asks on a worker thread, with a GET to the check-token URL, whether the stored token is still
 * accepted. The reply's first line is parsed as a code, and any second line is passed on as the
 * failure reason.
 */
package com.netease.loginapi;

import com.netease.loginapi.auth.ServiceUrls;
import com.netease.loginapi.http.HttpCodeException;
import com.netease.loginapi.http.HttpManager;
import com.netease.loginapi.util.StringUtil;

/**
 * Here success is code 201, reported as 108. HTTP errors still give 502, but parse and other
 * exceptions report 408 instead of 502.
 */
class KeepAliveTask implements Runnable {

	private final int reqId;
	final LoginApiImpl owner;

	KeepAliveTask(LoginApiImpl manager, int reqId) {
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
			String[] lines = contents.split("\n");
			if (lines.length > 0) {
				int code = StringUtil.parseIntOrDefault(lines[0]);
				switch (code) {
				case 201: {
					owner.sendResult(reqId, 108);
					break;
				}
				default:
					owner.dispatch(reqId, 408,
							code, lines.length > 1 ? lines[1] : "");
					break;
				}
			} else {
				owner.sendResult(reqId, 408);
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.sendResult(reqId, 408);
		}
	}
}

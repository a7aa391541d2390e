/*
 * Implements LoginApi by starting a new Thread per request to run a task, and by sending each
 * outcome as an android Message to every registered Handler. Without an active network a request
 * is not started, and its failure is reported at once on the caller's thread. Login and SSO-ticket
 * requests that find no stored id run initialization first, and dispatch resumes or fails them
 * when the next result arrives.
 */
package com.netease.loginapi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;

public class LoginApiImpl implements LoginApi {

	/**
	 * Weak keys let an otherwise unreferenced Handler drop out without removeHandler. Every access
	 * locks the map, because tasks dispatch from their own threads.
	 */
	WeakHashMap<Handler, Void> handlers = new WeakHashMap<Handler, Void>();
	Context context;

	public LoginApiImpl(Context context) {
		this.context = context;
	}

	void sendResult(int reqId, int what) {
		dispatch(reqId, what, 0, null);
	}

	/**
	 * In each Message, what holds the outcome code, arg1 the server or HTTP status (0 via
	 * sendResult), arg2 the request id, and obj the reason or payload.
	 */
	final void dispatch(int reqId, int what, int statusCode, Object reason) {
		// a login or ticket request that waited for initialization goes on once it succeeded
		synchronized (this) {
		// The next result after a deferred login clears the flag. On 101 the login starts with the
		// saved credentials and nothing is dispatched now; any other code goes out as 406 instead.
		if (awaitingLogin) {
			awaitingLogin = false;
			switch (what) {
			case 101: {
				login(pendingUsername, pendingPassword);
				return;
			}
			default:
				what = 406;
				break;
			}
		}else if(awaitingSsoTickets){
			awaitingSsoTickets = false;
			switch (what) {
			case 101: {
				requestSsoTickets();
				return;
			}
			default:
				what = 409;
				break;
			}
		}
		}
		// dispatch here
		List<Handler> temp = new LinkedList<Handler>();
		// Handlers are copied under the lock so messages go out without holding it, and one that
		// throws does not stop the rest.
		synchronized (handlers) {
			temp.addAll(handlers.keySet());
		}
		for (Handler handler : temp) {
			if (handler == null)
				continue;
			try {
				Message msg = handler.obtainMessage();
				msg.what = what;
				msg.arg1 = statusCode;
				msg.arg2 = reqId;
				msg.obj = reason;
				handler.sendMessage(msg);
				continue;
			} catch (Exception e1) {
				e1.printStackTrace();
				continue;
			}
		}
	}

	static int requestCounter = 0;
	private boolean awaitingLogin = false;
	private String pendingUsername = null;
	private String pendingPassword = null;
	private boolean awaitingSsoTickets = false;

	private synchronized int nextRequestId() {
		return requestCounter++;
	}

	@Override
	public int exchangeToken(String type) {
		final int reqId = nextRequestId();
		if (!isNetworkAvailable()) {
			sendResult(reqId, 501);
			return reqId;
		}
		Runnable command = new ExchangeTokenTask(this, type, reqId);
		new Thread(command).start();
		return reqId;
	}

	@Override
	public int login(String username, String password) {
		final int reqId = nextRequestId();
		if (!isNetworkAvailable()) {
			sendResult(reqId, 501);
			return reqId;
		}
		// Here the outcome is reported under the initialize call's id, or under a fresh id when
		// dispatch restarts the login, not under the id returned.
		if(LoginConfig.isIdMissing()){
			synchronized (this) {
				awaitingLogin = true;
				pendingUsername = username;
				pendingPassword = password;
			}
			initialize();
			return reqId;
		}
		Runnable command = new LoginTask(this, username, password, reqId);
		new Thread(command).start();
		return reqId;
	}

	@Override
	public Context getContext() {
		return this.context;
	}

	@Override
	public void addHandler(Handler handler) {
		if (handler != null)
			synchronized (handlers) {
				handlers.put(handler, null);
			}
	}

	@Override
	public int initialize() {
		final int reqId = nextRequestId();
		if (!isNetworkAvailable()) {
			sendResult(reqId, 501);
			return reqId;
		}
		Runnable command = new InitTask(this, reqId);
		new Thread(command).start();
		return reqId;
	}

	@Override
	public void removeHandler(Handler handler) {
		if (handler != null)
			synchronized (handlers) {
				handlers.remove(handler);
			}
	}

	@Override
	public int requestSsoTickets() {
		final int reqId = nextRequestId();
		if (!isNetworkAvailable()) {
			sendResult(reqId, 501);
			return reqId;
		}
		if(LoginConfig.isIdMissing()){
			synchronized (this) {
				awaitingSsoTickets = true;
			}
			initialize();
			return reqId;
		}
		Runnable command = new SsoTicketsTask(this, reqId);
		new Thread(command).start();
		return reqId;
	}

	@Override
	public int validate() {
		final int reqId = nextRequestId();
		if (!isNetworkAvailable()) {
			sendResult(reqId, 501);
			return reqId;
		}
		Runnable command = new ValidateTask(this, reqId);
		new Thread(command).start();
		return reqId;
	}

	@Override
	public int keepAlive() {
		final int reqId = nextRequestId();
		if (!isNetworkAvailable()) {
			// Unlike the other requests, a missing network is reported as 408 with -1 in arg1
			// rather than 501.
			dispatch(reqId, 408, -1, null);
			return reqId;
		}
		Runnable command = new KeepAliveTask(this, reqId);
		new Thread(command).start();
		return reqId;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mgr.getActiveNetworkInfo();
		return info != null && info.isAvailable() && info.isConnected();
	}
}

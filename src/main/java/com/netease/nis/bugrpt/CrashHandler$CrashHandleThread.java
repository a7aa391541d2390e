/*
 * Thread that carries one report message to CrashHandler.send, so the upload and its retries run
 * off the calling thread.
 */
package com.netease.nis.bugrpt;

public class CrashHandler$CrashHandleThread extends Thread implements Runnable {
	final CrashHandler handler;
	private String message;
	private String logPath;

	public CrashHandler$CrashHandleThread(CrashHandler handler, String message, String logPath) {
		super();
		this.handler = handler;
		this.message = message;
		this.logPath = logPath;

		// A null second argument becomes "".
		if (this.logPath == null)
			this.logPath = "";
	}

	@Override
	public void run() {
		// The stored path is passed as send's tag argument.
		handler.send(message, logPath);
	}
}

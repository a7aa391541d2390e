package com.taobao.taopai.business.ut;

import java.util.concurrent.Callable;

/**
 * Static wrappers that forward each call to one shared ModuleTracker, so code with no page tracker
 * can still send messages, errors and events. The behaviour, including swallowing failures, is the
 * Tracker behaviour of that instance.
 */
public class Trackers {
	public static final ModuleTracker TRACKER = new ModuleTracker();

	public static void sendMessage(@ErrorCode String errCode, String code, Callable<String> c) {
		TRACKER.sendMessage(errCode, code, c);
	}

	public static void sendMessage(@ErrorCode String errCode, String code, Throwable t, Callable<String> c) {
		TRACKER.sendMessage(errCode, code, t, c);
	}

	public static void sendMessage(@ErrorCode String errCode, String code, Throwable t, String msg) {
		TRACKER.sendMessage(errCode, code, t, msg);
	}

	public static void sendMessage(@ErrorCode String errCode, String code, Throwable t) {
		TRACKER.sendMessage(errCode, code, t);
	}

	public static void sendMessage(@ErrorCode String errCode, String code, String msg) {

		TRACKER.sendMessage(errCode, code, msg);
	}

	public static void sendMessage(@ErrorCode String errCode, String code, String msg, Object... args) {
		TRACKER.sendMessage(errCode, code, msg, args);
	}

	/**
	 * position is passed on as the error number.
	 */
	public static final void sendError(final int position, final Throwable t) {
		TRACKER.sendError(position, t);
	}

	/**
	 * arguments must be key/value pairs; an odd count causes the event to be dropped silently.
	 */
	public static void sendEvent(final String name, final String... arguments) {
		TRACKER.sendEvent(name, arguments);
	}


}

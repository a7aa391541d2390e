/*
 * Singleton bridge to the native "bugrpt" library. initNative creates the instance, loads the
 * library only when libbugrpt.so exists in the app's lib directory, and calls native init with the
 * cache directory, caching the returned log path. The static send and post forward a message to
 * the CrashHandler singleton with tag "ndk". send is synchronous; post uses the one-second-wait
 * thread.
 */
package com.netease.nis.bugrpt;

import android.content.Context;

import java.io.File;

public class NativeCrashHandler {
	private static NativeCrashHandler instance;
	private Context context;
	private String nativeLogPath = null;
	
	public static final String TAG = "bugrpt";

	private NativeCrashHandler(Context context) {
		if (context != null) {
			// Keeps the application context when available; otherwise it falls back to the given
			// context.
			this.context = context.getApplicationContext();
			if (this.context == null) {
				this.context = context;
			}
		} else {
			this.context = null;
		}
	}

	private String getNativeLogPath() {
		// Native init runs only while the cached path is null, so a null result is retried on the
		// next call.
		if (nativeLogPath == null)
			nativeLogPath = init(context, context.getCacheDir().getAbsolutePath(),
					false, 1);
		return nativeLogPath;
	}

	/**
	 * Only the first context is used; later calls return the existing instance.
	 */
	synchronized public static NativeCrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new NativeCrashHandler(context);
		}
		return instance;
	}

	public static String initNative(Context context) {
		if (instance == null)
			getInstance(context);

		if (instance == null) 
			return null;
		
		// The lib directory is taken as a sibling of the cache directory, e.g. cache at
		// /data/data/app/cache gives /data/data/app/lib.
		File f = new File(context.getCacheDir().getParent() + "/lib", "libbugrpt.so");
		if (!f.exists())
			return null;

		System.loadLibrary("bugrpt");
		return instance.getNativeLogPath();
	}

	public static void send(String message) { // 需要立刻发送
		CrashHandler.getInstance().send(message, "ndk");
	}

	public static void post(String message) {
		CrashHandler.getInstance().sendReportsToServer(message, "ndk");
	}

	protected native String init(Context context, String logDir,
			boolean handlePureJava, int unexpectedExitFlag);

	protected native void unInit();

	public static native void crash();
}

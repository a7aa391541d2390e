/*
 * Writes one warning to the Android log, under the PullToRefresh tag, naming the old attribute and
 * its replacement.
 */
package com.quanoto.common.widgets.pulltorefresh;

import android.util.Log;

public class DeprecatedAttrLogger {
	
	public static void logDeprecatedAttr(String oldAttr, String newAttr) {
		final String logOutput = "You're using the deprecated " + oldAttr + " attr, please switch over to " + newAttr;
		Log.w("PullToRefresh", logOutput);
	}

}

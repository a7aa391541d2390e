/*
 * Builds the intent that opens the user home page activity named by BuildConfig, with a workflow
 * flag, and reads that flag back. isWorkflow defaults to true, so intents that lack the extra
 * count as workflow.
 */
package com.taobao.drabelor.business.session;

import android.content.Context;
import android.content.Intent;

import com.taobao.taopai.business.BuildConfig;

public class PageContract {

	private static final String KEY_IS_WORKFLOW = "drabelor-is-workflow";

	public static boolean isWorkflow(Intent intent) {
		return intent.getBooleanExtra(KEY_IS_WORKFLOW, true);
	}

	public static Intent newUserHomePage(Context context) {
		return newUserHomePage(context, true);
	}

	public static Intent newUserHomePage(Context context, boolean isWorkflow) {
		final Intent intent = new Intent(context, BuildConfig.USER_HOME_PAGE_ACTIVITY);
		intent.putExtra(KEY_IS_WORKFLOW, isWorkflow);

		return intent;
	}
}

/*
 * Passes every activity result it receives to NoticeItemHolder.onLoginResult, with the request
 * code, result code and Intent unchanged.
 */
package app.activity.result;

import android.content.Intent;

import app.activity2.ActivityResultListener;

public final class ActivityResultForwarder implements ActivityResultListener {
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		NoticeItemHolder.onLoginResult(requestCode, resultCode, data);
	}
}

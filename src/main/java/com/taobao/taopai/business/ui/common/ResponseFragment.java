/*
 * Plain-fragment counterpart of ResponseDialogFragment with the same delivery path. sendResult
 * merges the "extras" Bundle from the arguments into the intent, creating an intent if none was
 * given. It then calls the target fragment's onActivityResult with the target request code. When
 * there is no target, it calls the host activity's onActivityResult with the "request-code"
 * argument instead.
 */
package com.taobao.taopai.business.ui.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Fragment with ability to convey its result to its target Fragment or Activity.
 */
public class ResponseFragment extends Fragment {

	private void sendResultToActivity(int which, Intent data) {
		int requestId = getArguments().getInt("request-code");
		OnActivityResult activity = (OnActivityResult) getActivity();
		activity.onActivityResult(requestId, which, data);
	}

	private boolean sendResultToFragment(int which, Intent data) {
		Fragment targetFragment = getTargetFragment();
		if (null == targetFragment) {
			return false;
		}

		int targetRequestCode = getTargetRequestCode();
		targetFragment.onActivityResult(targetRequestCode, which, data);
		return true;
	}

	public void sendResult(int extra, Intent data) {
		Bundle extras = getArguments().getBundle("extras");
		if (null != extras) {
			if (null == data) {
				data = new Intent();
			}
			data.putExtras(extras);
		}
		if (!sendResultToFragment(extra, data)) {
			sendResultToActivity(extra, data);
		}
	}
}

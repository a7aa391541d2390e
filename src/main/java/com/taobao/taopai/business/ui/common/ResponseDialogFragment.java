/*
 * Base dialog fragment that returns a result code and an optional intent to whoever requested it.
 * It also applies a style and theme passed in its arguments. sendResult tries the target fragment
 * first and falls back to the host activity, using the request code stored by
 * FragmentBuilder.get(OnActivityResult, int). The nested Builder writes dialog-style and
 * dialog-theme, which onCreate reads back.
 */
package com.taobao.taopai.business.ui.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public class ResponseDialogFragment extends DialogFragment {

	private void sendResultToActivity(int which, Intent data) {
		int requestId = getArguments().getInt("request-code");
		// This cast requires the host activity to implement OnActivityResult whenever no target
		// fragment was set.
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (null == args) {
			return;
		}

		int style = args.getInt("dialog-style", 0);
		int theme = args.getInt("dialog-theme", 0);
		// A theme of 0 means none was chosen, so setStyle is not called even when a non-zero style
		// was given.
		if (0 != theme) {
			setStyle(style, theme);
		}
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

	public abstract static class Builder<T extends ResponseDialogFragment>
		extends FragmentBuilder<T> {

		private int style = 0;
		private int theme = 0;

		@Override
		public void fillArguments(Bundle extras) {
			super.fillArguments(extras);

			/*
			 * Dialog style and theme resource ID
			 */
			extras.putInt("dialog-style", style);
			extras.putInt("dialog-theme", theme);
		}

		public Builder<T> setStyle(int style, int theme) {
			this.style = style;
			this.theme = theme;
			return this;
		}
	}
}

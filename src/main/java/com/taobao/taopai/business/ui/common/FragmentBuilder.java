/*
 * Abstract base that builds a fragment with an argument Bundle. The fragment is either aimed at a
 * target fragment or carries a request code for an activity implementing OnActivityResult.
 * Subclasses supply newFragment and extend fillArguments. Values given to putExtra are nested
 * under "extras", and sendResult later copies them into the result intent.
 */
package com.taobao.taopai.business.ui.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class FragmentBuilder<F extends Fragment> {

	private Bundle extras;

	private void ensureExtras() {
		if (null == extras) {
			extras = new Bundle();
		}
	}

	public void fillArguments(Bundle bundle) {
		if (null != extras) {
			bundle.putBundle("extras", extras);
		}
	}

	public F get(OnActivityResult activity, int requestCode) {
		Bundle args = new Bundle();
		fillArguments(args);
		args.putInt("request-code", requestCode);

		F fragment = newFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public FragmentBuilder<F> putExtra(String key, int value) {
		ensureExtras();
		extras.putInt(key, value);
		return this;
	}

	public F get(Fragment fragment, int requestId) {
		Bundle args = new Bundle();
		fillArguments(args);

		F instance = newFragment();
		instance.setArguments(args);
		instance.setTargetFragment(fragment, requestId);
		return instance;
	}

	public abstract F newFragment();
}

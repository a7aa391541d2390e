/*
 * Fragment base class that writes one error-level log line in each lifecycle callback it
 * overrides, tagged with the runtime subclass name, so subclasses get this tracing just by
 * extending it.
 */
package com.quanoto.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LifecycleLogFragment extends Fragment {
	/**
	 * Shared log tag for every subclass; the class name inside each message tells the fragments
	 * apart.
	 */
	static final String TAG = "BaseFragment";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getClass() resolves to the concrete subclass, so each line names the actual fragment
		// rather than this base class.
		Log.e(TAG, getClass().getSimpleName() + "--------> onActivityCreated()");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e(TAG, getClass().getSimpleName() + "--------> onAttach()");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e(TAG, getClass().getSimpleName() + "--------> onCreateView()");
		// Delegates to the base Fragment, so subclasses that build their own view must override
		// this method.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(TAG, getClass().getSimpleName() + "--------> onDestroy()");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.e(TAG, getClass().getSimpleName() + "--------> onDestroyView()");
	}

	@Override
	public void onDetach() {
		Log.e(TAG, getClass().getSimpleName() + "--------> onDetach()");
		super.onDetach();
	}

	@Override
	public void onPause() {
		Log.e(TAG, getClass().getSimpleName() + "--------> onPause()");
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.e(TAG, getClass().getSimpleName() + "--------> onResume()");
		super.onResume();
	}

	@Override
	public void onStop() {
		Log.e(TAG, getClass().getSimpleName() + "--------> onStop()");
		super.onStop();
	}
}

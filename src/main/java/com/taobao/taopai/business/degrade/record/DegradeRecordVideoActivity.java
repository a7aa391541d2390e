/*
 * Hosts the fallback video recording screen by building its parameters from the launch intent and
 * adding a recording fragment that fills the content area. Activity results and the back key are
 * passed to that fragment. Requests for the audio system service are answered by the application
 * context instead of the activity's own context.
 */
package com.taobao.taopai.business.degrade.record;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.taobao.taopai.business.bizrouter.BaseControllerActivity;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.util.KitKatCompat;

public class DegradeRecordVideoActivity extends BaseControllerActivity {
	private DrabelorParams mDrabelorParams;
	private DegradeRecordVideoFragment mFragment;

	/**
	 * Uses the serialized params extra when present; otherwise, if the intent has a data URI,
	 * parses the params from that URI. Both paths run the same compatibility step and mark the
	 * params as the degraded mode.
	 */
	private void initDrabelorParams(Intent intent) {
		if (intent.getSerializableExtra("drabelor_enter_param") == null && intent.getData() != null) {
			mDrabelorParams = DrabelorParams.from(intent.getData());
			KitKatCompat.downgrading(mDrabelorParams);
			mDrabelorParams.isDegradeDrabelor = true;
		} else {
			mDrabelorParams = (DrabelorParams) intent.getSerializableExtra("drabelor_enter_param");
			KitKatCompat.downgrading(mDrabelorParams);
			mDrabelorParams.isDegradeDrabelor = true;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mFragment != null) {
			mFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
    public void onCreate(final Bundle savedInstanceState) {
		final Intent intent = getIntent();
		initDrabelorParams(intent);
		// Clearing the saved state before super.onCreate means nothing is restored, so a new
		// fragment is built from the intent every time.
		if (savedInstanceState != null) {
			savedInstanceState.clear();
		}
		super.onCreate(savedInstanceState);
		// Stores the prepared params back on the intent under another key, so the fragment gets
		// them through its arguments.
		intent.putExtra("pissaro_drabelor_param", mDrabelorParams);
		mFragment = new DegradeRecordVideoFragment();
		mFragment.setArguments(intent.getExtras());
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled by the fragment's processBack and consumed, so the activity never
		// finishes on its own here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mFragment.processBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(
				new ContextWrapper(newBase) {
					@Override
					public Object getSystemService(String name) {
						// Only the audio service is looked up through the application context;
						// every other service comes from the wrapped base context.
						if ("audio".equals(name)) {
							return getApplicationContext().getSystemService(name);
						}
						return super.getSystemService(name);
					}
				}
		);
	}
}
